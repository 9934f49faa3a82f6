package com.example.fxjsdk;

/**
 * The host's install and session ids, written into the H5 page's cookies once a user is logged in.
 */
public class InstallInfo {
    public String aid;
    public String deviceId;
    public String iid;
    public String sessionId;
    public String installId;
    public String ttreq;
    public String odinTt;
    public String sidGuard;
    public String sidTt;
    public String uidTt;
}

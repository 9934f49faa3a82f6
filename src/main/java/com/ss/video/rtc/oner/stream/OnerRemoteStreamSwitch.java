package com.ss.video.rtc.oner.stream;

import com.ss.video.rtc.oner.OnerDefines;

/**
 * A remote stream switched between its video descriptions (or to audio only), and why.
 */
public class OnerRemoteStreamSwitch {
    public String userId;
    public String streamId;
    public int beforeVideoIndex;
    public int afterVideoIndex;
    public boolean beforeVideoEnable;
    public boolean afterVideoEnable;
    public OnerDefines.OnerFallbackOrRecoverReason reason;
}

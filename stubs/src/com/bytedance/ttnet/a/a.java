// Stand-in for the in-house TTNet SDK (not served): a.a = the app-info adapter the Cronet engine asks
// for ids and versions (the app registers it with org.chromium.d / org.chromium.c). No Cronet engine
// runs here, so nothing asks it.
package com.bytedance.ttnet.a;

public abstract class a {
    public abstract void sendAppMonitorEvent(String serviceName, String json);

    public abstract boolean loggerDebug();

    public abstract String getIId();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public abstract String getUpdateVersionCode();

    public abstract String getManifestVersionCode();

    public abstract String getAbVersion();

    public abstract String getAbClient();

    public abstract String getAbFlag();

    public abstract String getAbFeature();

    public abstract String getUUID();

    public abstract String getOpenUdid();

    public abstract String getCarrierRegion();
}

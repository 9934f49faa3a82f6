package com.example.fxjsdk.adapter;

/**
 * What the H5 page may learn about the host app and the device (JS "appInfo").
 */
public interface AppInfo {
    String getAppName();

    String getAid();

    String getAppVersion();

    int getVersionCode();

    String getNetType();

    String getOsVersion();

    String getInstallId();

    String getDeviceId();

    String getUserId();

    int getStatusBarHeight();

    boolean isConcaveScreen();
}

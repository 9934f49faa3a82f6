/*
 * Stand-in for the in-house common params SDK (not served): channel and version the app reports,
 * used in the common request parameters, and the app's settings callback.
 */
package com.ss.android.common.params;

import com.ss.android.common.settings.CommonSettings;

public final class CommonParams {
    private static volatile CommonSettings.Callback sProvider;
    private static volatile String sChannel;
    private static volatile String sVersionName;
    private static volatile int sVersionCode;

    private CommonParams() {
    }

    public static void setProvider(CommonSettings.Callback provider) {
        sProvider = provider;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setVersion(String versionName, int versionCode) {
        sVersionName = versionName;
        sVersionCode = versionCode;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }
}

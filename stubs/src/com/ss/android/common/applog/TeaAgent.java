/*
 * Stand-in for the in-house app event log SDK (not served): the agent facade over AppLog.
 */
package com.ss.android.common.applog;

public final class TeaAgent {
    private TeaAgent() {
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    /** Registers a listener for log configuration updates (there are none without a server). */
    public static void setConfigUpdateListener(AppLog.ConfigUpdateListener listener) {
        AppLog.addConfigUpdateListener(listener);
    }
}

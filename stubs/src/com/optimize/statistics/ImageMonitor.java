/*
 * Stand-in for the in-house image monitoring SDK (not served): holds the listener that image
 * results are reported to.
 */
package com.optimize.statistics;

public final class ImageMonitor {
    private static volatile MonitorListener monitorListener;

    private ImageMonitor() {
    }

    public static void setMonitorListener(MonitorListener listener) {
        monitorListener = listener;
    }

    static MonitorListener getMonitorListener() {
        return monitorListener;
    }
}

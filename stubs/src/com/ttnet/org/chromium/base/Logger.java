// Stand-in for the in-house TTNet SDK's Cronet logger (not served): the level is only kept (no Cronet
// engine runs here).
package com.ttnet.org.chromium.base;

public final class Logger {
    private static volatile int level;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}

// Stand-in for the in-house TTNet SDK (not served): host-monitor log level (kept; the stand-in does
// not monitor hosts).
package com.bytedance.ttnet.hostmonitor;

public final class Logger {
    private static volatile LogLevel level = LogLevel.INFO;

    private Logger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel == null ? LogLevel.INFO : logLevel;
    }

    public enum LogLevel {
        DEBUG, INFO
    }
}

// Stand-in for the in-house RPC SDK (not served): the RPC log; lines at or above the set level go to
// android.util.Log.
package com.bytedance.rpc.log;

import android.util.Log;

public final class RpcLogger {
    private static volatile LogLevel level = LogLevel.INFO;

    private RpcLogger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel == null ? LogLevel.INFO : logLevel;
    }

    public static void log(LogLevel at, String message) {
        if (at.ordinal() >= level.ordinal()) {
            Log.println(at.ordinal() >= LogLevel.WARN.ordinal() ? Log.WARN : Log.DEBUG, "Rpc", message);
        }
    }
}

/*
 * Stand-in for the in-house APM SDK (not served): internal APM log, passed on to android.util.Log.
 */
package com.bytedance.apm.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

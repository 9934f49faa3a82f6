/*
 * Stand-in for the in-house APM SDK (not served): APM debug log, passed on to android.util.Log.
 */
package com.bytedance.apm.logging;

import android.util.Log;

public final class ApmLogger {
    private ApmLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

/*
 * Stand-in for the in-house APM SDK (not served): reports APM-internal problems. Nothing is
 * uploaded; the report is logged.
 */
package com.bytedance.services.apm.api;

import android.util.Log;

public final class ApmReporter {
    private ApmReporter() {
    }

    public static void report(String message) {
        Log.w("ApmReporter", String.valueOf(message));
    }

    public static void report(Throwable throwable, String message) {
        Log.w("ApmReporter", String.valueOf(message), throwable);
    }
}

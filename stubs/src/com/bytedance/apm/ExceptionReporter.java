/*
 * Stand-in for the in-house APM SDK (not served): reports APM-internal exceptions. Nothing is
 * uploaded; the exception is logged.
 */
package com.bytedance.apm;

import android.util.Log;

public final class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    private ExceptionReporter() {
    }

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable, String tag) {
        Log.w("ExceptionReporter", tag, throwable);
    }
}

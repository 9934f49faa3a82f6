/*
 * Stand-in for the in-house base log library (not served): the app's rule for whether debug
 * logging is on.
 */
package com.bytedance.frameworks.baselib.log;

import android.content.Context;

public final class LogSettings {
    public interface DebugChecker {
        boolean isDebugEnabled(Context context);
    }

    private static volatile DebugChecker sDebugChecker;

    private LogSettings() {
    }

    public static void setDebugChecker(DebugChecker checker) {
        sDebugChecker = checker;
    }
}

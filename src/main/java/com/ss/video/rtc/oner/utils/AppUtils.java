/*
 * Keeps a debuggable flag for the app, read from the application flags.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    /**
     * False until synIsDebug succeeds.
     */
    private static boolean sIsDebug;

    /**
     * Reads whether the app is debuggable.
     */
    public static void synIsDebug(Context context) {
        // A null context or application info leaves the flag as it was, not reset.
        if (context != null && context.getApplicationInfo() != null) {
            sIsDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebug() {
        return sIsDebug;
    }
}

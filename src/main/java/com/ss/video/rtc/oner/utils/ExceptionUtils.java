/*
 * Turns a throwable into its full stack-trace text, for logging.
 */
package com.ss.video.rtc.oner.utils;

import android.util.Log;

public class ExceptionUtils {
    public static String stackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}

// Stand-in for the Byte RTC SDK's base library (not served): its log (a = error, b = info,
// c = warning), to android.util.Log.
package com.ss.video.rtc.base.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void a(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void b(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void c(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}

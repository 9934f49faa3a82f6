// Stand-in for the in-house RTC SDK (not served): the SDK's log, to android.util.Log.
package com.ss.video.rtc.engine.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

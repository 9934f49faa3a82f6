package com.ss.android.classroom.base.log;

import android.util.Log;

/**
 * Static classroom logging under two sets of names (d/i/w/e and debug/info/warn/error, plus log =
 * info and logError = error); every line goes through ClassRoomLog.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String msg) {
        ClassRoomLog.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        ClassRoomLog.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        ClassRoomLog.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        ClassRoomLog.error(tag, msg);
    }

    public static void e(String tag, Throwable t, String msg) {
        ClassRoomLog.error(tag, t, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t, String msg) {
        e(tag, t, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, Throwable t, String msg) {
        e(tag, t, msg);
    }
}

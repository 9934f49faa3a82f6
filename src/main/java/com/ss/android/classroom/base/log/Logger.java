package com.ss.android.classroom.base.log;

/**
 * The short-named classroom log (log = info), through ClassRoomLog like Logger2.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        ClassRoomLog.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        ClassRoomLog.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        ClassRoomLog.error(tag, msg);
    }

    public static void error(String tag, Throwable t, String msg) {
        ClassRoomLog.error(tag, t, msg);
    }
}

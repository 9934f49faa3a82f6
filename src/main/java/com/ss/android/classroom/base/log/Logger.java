/*
 * Every call ends in ClassRoomLog's debug, info, warn or error. The long names, log and logError
 * only forward to d, i, w and e, so a change to one of those changes both sets of names. Text
 * messages pass through format first. The Throwable variants log msg as given.
 */
package com.ss.android.classroom.base.log;

/**
 * Static classroom logging under two sets of names (d/i/w/e and debug/info/warn/error, plus log =
 * info and logError = error); every line goes through ClassRoomLog. A message with arguments is a
 * String.format pattern ("version %d").
 */
public final class Logger {
    private Logger() {
    }

    /**
     * Returns msg unchanged when there are no arguments or no pattern, and also when the pattern
     * does not fit the arguments. For example, e("T", "version %d", "x") logs the literal "version
     * %d" rather than throwing from the logging call.
     */
    private static String format(String msg, Object[] args) {
        if (args == null || args.length == 0 || msg == null) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            return msg;
        }
    }

    public static void error(String tag, Throwable t, String msg) {
        e(tag, t, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        ClassRoomLog.debug(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        ClassRoomLog.info(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        ClassRoomLog.warn(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        ClassRoomLog.error(tag, format(msg, args));
    }

    /**
     * Takes no format arguments, so percent signs in msg are logged literally.
     */
    public static void e(String tag, Throwable t, String msg) {
        ClassRoomLog.error(tag, t, msg);
    }

    public static void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        w(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logError(String tag, Throwable t, String msg) {
        e(tag, t, msg);
    }
}

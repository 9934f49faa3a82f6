/*
 * Stand-in for the in-house common utility SDK (not served): log helper that writes to
 * android.util.Log when the configured level lets the message through.
 */
package com.bytedance.common.utility;

import android.util.Log;

/**
 * Filters logging by one static minimum level, which starts at WARN, so a call reaches
 * android.util.Log only when sLevel is at or below that call's level; each one-argument overload
 * logs under the tag "Logger".
 */
public final class Logger {
    private static volatile int sLevel = Log.WARN;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static int getLogLevel() {
        return sLevel;
    }

    /** True when debug messages are logged, i.e. the level is DEBUG or lower. */
    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void v(String msg) {
        v("Logger", msg);
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String msg) {
        d("Logger", msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        i("Logger", msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        w("Logger", msg);
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String msg) {
        e("Logger", msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /** Reports an unexpected throwable; it is logged with its stack trace, never rethrown. */
    public static void throwException(Throwable tr) {
        if (tr != null) {
            Log.e("Logger", "unexpected exception", tr);
        }
    }
}

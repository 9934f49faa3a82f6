package com.dalvolin.bifrost.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logging for the speed-up engine, through android.util.Log. Debug lines are written only while
 * the app is debuggable.
 */
public final class Logger {
    private static volatile boolean debuggable;

    private Logger() {
    }

    public static void init(Context context) {
        debuggable = context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Marks the start of a new session in the log. */
    public static void prepare() {
        info(Utils.getTag(), "---- session start ----");
    }

    public static void debug(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String stackTraceOf(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

/*
 * Sends every message both to logcat at the matching level and, when one is set, to a LoggerSink.
 * The sink gets a level number from 1 to 4, the message prefixed with its tag, and any exception.
 */
package com.ss.video.rtc.oner.utils;

import android.util.Log;

/**
 * The engine's log: to android.util.Log, and to the sink the engine sets (which hands the lines to
 * the app's handler).
 */
public class OnerLogUtil {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Null means messages go to logcat only.
     */
    private static volatile LoggerSink sLoggerSink;
    private static volatile String sLogDir;

    public interface LoggerSink {
        void onLoggerMessage(int level, String msg, Exception exception);
    }

    public static void setLoggerSink(LoggerSink sink) {
        sLoggerSink = sink;
    }

    public static void setLogDir(String dir) {
        sLogDir = dir;
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message print as "null" instead of reaching Log with null.
        Log.d(tag, String.valueOf(msg));
        sink(LEVEL_DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        sink(LEVEL_INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        sink(LEVEL_WARNING, tag, msg, null);
    }

    public static void w(String tag, String msg, Exception e) {
        Log.w(tag, String.valueOf(msg), e);
        sink(LEVEL_WARNING, tag, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        sink(LEVEL_ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
        sink(LEVEL_ERROR, tag, msg, e);
    }

    /**
     * Reads the volatile field once into a local, so a setLoggerSink(null) on another thread
     * between the check and the call cannot cause a NullPointerException. For example, tag "Oner"
     * and msg "ready" reach the sink as "Oner: ready".
     */
    private static void sink(int level, String tag, String msg, Exception e) {
        LoggerSink sink = sLoggerSink;
        if (sink != null) {
            sink.onLoggerMessage(level, tag + ": " + msg, e);
        }
    }
}

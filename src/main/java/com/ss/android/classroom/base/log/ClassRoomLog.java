/*
 * Every level method funnels into write(), which prints to logcat first and then appends a
 * timestamped copy to the file, opening and closing it per line under a class-wide lock so lines
 * from several threads do not mix. Until init runs, only logcat gets lines, and debug lines are
 * not filtered because release starts false.
 */
package com.ss.android.classroom.base.log;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classroom log: every line goes to logcat and, once init has named a directory, is appended to
 * classroom.log there. In a release build (release = true) debug lines are left out.
 */
public final class ClassRoomLog {
    private static volatile File logFile;
    private static volatile boolean release;

    private ClassRoomLog() {
    }

    public static void init(Application app, boolean isRelease, String dir) {
        release = isRelease;
        if (dir != null) {
            File folder = new File(dir);
            // If the folder exists or can be made, the file is set; otherwise logFile keeps what
            // it held, null on the first init.
            if (folder.isDirectory() || folder.mkdirs()) {
                logFile = new File(folder, "classroom.log");
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (!release) {
            write(Log.DEBUG, "D", tag, msg, null);
        }
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, "I", tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, "W", tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg, null);
    }

    public static void error(String tag, Throwable t, String msg) {
        write(Log.ERROR, "E", tag, msg, t);
    }

    static void write(int priority, String level, String tag, String msg, Throwable t) {
        // A null msg prints as "null"; with a throwable, the stack trace follows on new lines.
        String text = t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t);
        Log.println(priority, String.valueOf(tag), text);
        // Reads the volatile field once so the null check and the write use the same file.
        File file = logFile;
        if (file == null) {
            return;
        }
        synchronized (ClassRoomLog.class) {
            try (Writer out = new FileWriter(file, true)) {
                // Each line reads "MM-dd HH:mm:ss.SSS L/tag: text"; a fresh formatter per line
                // avoids sharing SimpleDateFormat, which is not thread-safe.
                out.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + text + "\n");
            } catch (IOException ignored) {
                // the log is best effort; logcat already has the line
            }
        }
    }
}

package com.ss.android.ex.base.log;

import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.net.UnknownHostException;

public final class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared buffer for stringifyAll; guarded by synchronizing on it.
     */
    private static final StringBuilder builder = new StringBuilder();

    /**
     * Keeps each entry under the platform log's per-message size limit.
     */
    private static final int LOG_CHUNK_SIZE = 4000;

    /**
     * Logs the message line by line, each line in chunks of at most {@code LOG_CHUNK_SIZE} characters.
     */
    public static void printLog(int priority, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(priority), tag, msg}, null, changeQuickRedirect,
                true, 13343).isSupported) {
            return;
        }
        // msg must not be null; an empty msg logs nothing.
        int length = msg.length();
        for (int i = 0; i < length; ) {
            int newline = msg.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            // do-while so an empty line is still logged as an empty entry: "ab\n\ncd" logs "ab",
            // "", "cd".
            do {
                // A 9000-character line logs as 4000, 4000, then 1000 characters.
                int end = Math.min(newline, i + LOG_CHUNK_SIZE);
                Log.println(priority, tag, msg.substring(i, end));
                i = end;
            } while (i < newline);
            // Steps past the '\n' itself; a trailing newline adds no empty entry.
            i++;
        }
    }

    public static String stringifyAll(Object... message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 13344);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null array, an empty array (falls through to the end) and a lone null element all give
        // "null".
        if (message == null) {
            return "null";
        }

        if (message.length == 1) {
            return message[0] == null ? "null" : stringify(message[0]);
        }
        if (message.length > 1) {
            // The shared builder is reused, so only one thread may build at a time. Items are
            // joined with no separator: ("a", 1) gives "a1".
            synchronized (builder) {
                builder.setLength(0);
                for (Object item : message) {
                    builder.append(stringify(item));
                }
                return builder.toString();
            }
        }
        return "null";
    }

    private static String stringify(Object item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 13346);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (item == null) {
            return "null";
        }
        // Throwables render as full stack traces, which may be empty (see stackTraceToString).
        if (item instanceof Throwable) {
            return stackTraceToString((Throwable) item);
        }
        // Arrays, including primitive and nested ones, render element by element: new int[]{1, 2}
        // gives "[1,2]", an empty array gives "[]".
        if (item.getClass().isArray()) {
            //遍历拼接
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            int length = Array.getLength(item);
            for (int index = 0; index < length; index++) {
                Object current = Array.get(item, index);
                sb.append(stringify(current));
                sb.append(',');
            }
            // Drop the trailing comma; skipped for an empty array so the '[' stays.
            if (length > 0) {
                sb.setLength(sb.length() - 1);
            }
            sb.append(']');
            return sb.toString();
        }
        return item.toString();
    }

    /**
     * Returns the string representation of the {@code stackTrace}.
     */
    public static String stackTraceToString(Throwable t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 13347);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null, and any throwable whose cause chain holds an UnknownHostException, both give "".
        if (t == null) {
            return "";
        }

        // No stack trace when the cause chain contains an UnknownHostException
        for (Throwable throwable = t; throwable != null; throwable = throwable.getCause()) {
            if (throwable instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        appendStackTrace(t, writer);
        writer.flush();
        return stringWriter.toString();
    }

    /**
     * Appends the stack trace for this Throwable to the specified {@link Appendable}. This is an
     * implementation of {@link Throwable#printStackTrace}
     * except that frames that are shared with the "enclosing" exception, i.e. {@link
     * Throwable#getCause()} are not included.
     *
     * @param t The Throwable to include enclosing frames for.
     * @param appendable The appendable to append the stack frame to.
     */
    public static void appendStackTrace(Throwable t, Appendable appendable) {
        if (PatchProxy.proxy(new Object[]{t, appendable}, null, changeQuickRedirect, true, 13348).isSupported) {
            return;
        }
        try {
            // We pass null as the enclosing stack frames to include all for this exception.
            appendThrowable(t, appendable, "", null);
        } catch (IOException e) {
            // The PrintWriter used by stackTraceToString never throws IOException; another
            // Appendable's IOException surfaces as an AssertionError without the original as
            // cause.
            throw new AssertionError();
        }
    }

    /**
     * Appends zero or more stack frames to the specified {@link Appendable}. Exclude the set of
     * frames specified
     * in the enclosing argument.
     *  @param frames The frames that should be appended.
     * @param enclosingFrames The frames from the enclosing stack frame used to filter the stack
     *     frames to output.
     * @param output The output to write to.
     * @param prefix A string to prefix all output lines with.
     */
    private static void appendFrames(StackTraceElement[] frames,
            StackTraceElement[] enclosingFrames, Appendable output, String prefix) throws IOException {
        if (PatchProxy.proxy(new Object[]{frames, enclosingFrames, output, prefix}, null, changeQuickRedirect,
                true, 13349).isSupported) {
            return;
        }
        // Null frames append nothing, not even the "... more" line.
        if (frames != null) {
            int duplicates = 0;
            if (enclosingFrames != null) {
                duplicates = countCommonFrames(frames, enclosingFrames);
            }
            for (int i = 0; i < (frames.length - duplicates); i++) {
                output.append(prefix);

                output.append("\tat ");

                output.append(frames[i].toString());
                output.append("\n");
            }
            if (duplicates > 0) {
                output.append(prefix);

                output.append("\t... ");
                output.append(Integer.toString(duplicates));
                output.append(" more\n");
            }
        }
    }

    /**
     * Counts equal frames from the tail of both arrays. Example: frames [f, g, run, main] against
     * enclosing [h, run, main] gives 2, so appendFrames prints f and g, then "\t... 2 more".
     */
    private static int countCommonFrames(StackTraceElement[] frames,
            StackTraceElement[] enclosingFrames) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frames, enclosingFrames}, null, changeQuickRedirect, true, 13350);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();

        }
        int duplicates = 0;
        int numEncloseFrames = enclosingFrames.length;
        int numFrames = frames.length;

        // Count backwards from end of frames and enclosingFrames
        // until they have a different frame
        while ((--numFrames >= 0) && (--numEncloseFrames >= 0)) {
            // Stops at the first mismatch or when either array runs out; matches further up are
            // not counted.
            if (!enclosingFrames[numEncloseFrames].equals(frames[numFrames])) {
                break;
            }
            duplicates++;
        }
        return duplicates;
    }

    private static void appendThrowable(Throwable t, Appendable output, String prefix,
            StackTraceElement[] enclosingFrames) throws IOException {
        if (PatchProxy.proxy(new Object[]{t, output, prefix, enclosingFrames}, null, changeQuickRedirect, true, 13351).isSupported) {
            return;
        }
        // Output mirrors Throwable.printStackTrace: the header line, "\tat" frames, then
        // suppressed exceptions and causes.
        output.append(t.toString());
        output.append("\n");
        StackTraceElement[] frames = t.getStackTrace();
        appendFrames(frames, enclosingFrames, output, prefix);
        // getSuppressed exists only from API 19, so older devices omit suppressed exceptions.
        if (Build.VERSION.SDK_INT >= 19) {
            // Print suppressed exceptions indented one level deeper.
            Throwable[] suppressed = t.getSuppressed();
            if (suppressed != null) {
                for (Throwable s : suppressed) {
                    output.append(prefix);

                    output.append("\tSuppressed: ");
                    // Suppressed exceptions are indented one tab deeper and elide frames shared
                    // with this throwable.
                    appendThrowable(s, output, prefix + "\t", frames);
                }
            }
        }

        Throwable cause = t.getCause();
        if (cause != null) {
            output.append(prefix);

            output.append("Caused by: ");
            // Causes keep the same prefix and elide frames they share with this throwable, ending
            // in "... N more".
            appendThrowable(cause, output, prefix, frames);
        }
    }
}

/*
 * Stand-in for the in-house common util SDK (not served): the current process's name and whether
 * it belongs to this app.
 */
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils {
    private static volatile String sProcessName;

    private ProcessUtils() {
    }

    /** Name of the current process, or null when it cannot be found. */
    public static String getCurProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
                // fall through to /proc
            }
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        if (name != null && !name.isEmpty()) {
            sProcessName = name;
        }
        return name;
    }

    public static String getProcessName(Context context) {
        return getCurProcessName(context);
    }

    /**
     * Whether app start-up should run here: in every process of this app, and also when the
     * name cannot be found.
     */
    public static boolean shouldInitProcess(Context context) {
        String name = getCurProcessName(context);
        if (name == null || context == null) {
            return true;
        }
        String pkg = context.getPackageName();
        return name.equals(pkg) || name.startsWith(pkg + ":");
    }

    /** Whether this is the app's main process (named like the package). */
    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return context != null && (name == null || name.equals(context.getPackageName()));
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, "UTF-8").trim() : null;
        } catch (Throwable t) {
            return null;
        }
    }
}

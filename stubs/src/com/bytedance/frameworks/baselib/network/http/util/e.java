// Stand-in for the in-house network base library (not served): util.e = process checks.
// b(context): this is the app's main process; a(context): this is one of the app's other processes
// (name "<package>:<suffix>").
package com.bytedance.frameworks.baselib.network.http.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class e {
    private e() {
    }

    public static boolean b(Context context) {
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean a(Context context) {
        String name = processName(context);
        return name != null && name.startsWith(context.getPackageName() + ":");
    }

    private static String processName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}

/*
 * Stand-in for the in-house common util SDK (not served): main-process check and the app's
 * cache directory.
 */
package com.ss.android.common.util;

import android.content.Context;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /** Absolute path of the app's internal cache directory, or null. */
    public static String getCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }
}

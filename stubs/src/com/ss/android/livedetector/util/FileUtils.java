/*
 * Stand-in for the in-house liveness-detection SDK (not served): getDirectory gives (and creates)
 * a named folder under the app's external files dir, or its internal files dir when there is none.
 */
package com.ss.android.livedetector.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

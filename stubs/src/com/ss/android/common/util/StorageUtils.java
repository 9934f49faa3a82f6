/*
 * Stand-in for the in-house common util SDK (not served): directory sizes and removal.
 */
package com.ss.android.common.util;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** Total bytes of the files under dir; subdirectories are counted when recursive. */
    public static long getDirectorySize(File dir, boolean recursive) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0L;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    size += child.length();
                } else if (recursive) {
                    size += getDirectorySize(child, true);
                }
            }
        }
        return size;
    }

    /** The app's private data directory (parent of files/ and cache/), or null. */
    public static String getAppDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File files = context.getFilesDir();
        File parent = files == null ? null : files.getParentFile();
        return parent == null ? null : parent.getAbsolutePath();
    }

    /** Deletes a file or a directory with everything under it. */
    public static boolean deletePath(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}

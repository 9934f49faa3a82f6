package com.ss.android.ex.base.legacy.common.ui;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache directories (internal and external). AppCacheManager runs clean() on a
 * worker thread when the cache has grown too large.
 */
public class CacheCleanDialog {

    private final Context context;

    public CacheCleanDialog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void clean() {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}

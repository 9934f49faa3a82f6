/*
 * Stand-in for the in-house update SDK (not served): the update module's SharedPreferences store.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This stub keeps one process-wide instance, built from the application context on the first call.
 * Later calls ignore their context, and writes use apply(), so they reach disk asynchronously.
 */
public final class UpdatePreferences {
    private static volatile UpdatePreferences instance;

    private final SharedPreferences prefs;

    private UpdatePreferences(Context context) {
        prefs = context.getSharedPreferences("update_preferences_stub", Context.MODE_PRIVATE);
    }

    public static UpdatePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdatePreferences.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new UpdatePreferences(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

/*
 * Wraps a private SharedPreferences file behind a lazily built singleton. While no Context has
 * been given, reads return the caller's default and writes are dropped.
 */
package com.ss.video.rtc.oner.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's own preferences file.
 */
public class RtcPreferences {
    private static final String NAME = "oner_rtc_preference";
    /**
     * The field is volatile so that the unlocked first check in instance() sees a fully built
     * object.
     */
    private static volatile RtcPreferences sInstance;
    private final SharedPreferences mPreferences;

    private RtcPreferences(Context context) {
        mPreferences = context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static RtcPreferences instance(Context context) {
        // This is double-checked locking. It also rebuilds an instance that was created with a
        // null Context, so a later call with a real Context replaces the one that does nothing.
        if (sInstance == null || sInstance.mPreferences == null) {
            synchronized (RtcPreferences.class) {
                if (sInstance == null || sInstance.mPreferences == null) {
                    // The Context is used only to open the file and is not kept.
                    sInstance = new RtcPreferences(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences == null ? defValue : mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (mPreferences != null) {
            // apply() writes in the background, so a read right afterwards in the same process
            // already sees the new value.
            mPreferences.edit().putString(key, value).apply();
        }
    }
}

/*
 * Wraps one SharedPreferences instance with typed put and get overloads. Each Enum overload turns
 * its key into a String with toString() and delegates to the String version. A single editor is
 * created in the constructor and reused by every put. Each put commits synchronously, so the value
 * is on disk before put returns.
 */
package com.ss.android.ex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android dead simple SharedPrefsHelper
 */
public class SharedPrefsHelper {

    private final Context context;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public SharedPrefsHelper(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        // The editor is shared across all puts; since each put commits right away, no change waits
        // for a later write.
        this.editor = prefs.edit();
    }

    public SharedPrefsHelper(Context context, String prefsName) {
        // MODE_PRIVATE limits access to the named preferences file to the calling app.
        this(context, context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
    }

    public void put(String key, boolean val) {
        editor.putBoolean(key, val);
        // commit blocks until the disk write finishes, and its success flag is discarded here and
        // in the other puts.
        editor.commit();
    }

    public void put(Enum key, boolean val) {
        put(key.toString(), val);
    }

    public void put(String key, int val) {
        editor.putInt(key, val);
        editor.commit();
    }

    public void put(String key, long val) {
        editor.putLong(key, val);
        editor.commit();
    }

    public void put(Enum key, int val) {
        put(key.toString(), val);
    }

    public void put(Enum key, long val) {
        put(key.toString(), val);
    }

    public void put(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }

    public void put(Enum key, String val) {
        put(key.toString(), val);
    }

    public boolean get(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public boolean get(Enum key, boolean defaultVal) {
        return get(key.toString(), defaultVal);
    }

    public int get(String key, int defaultVal) {
        int intData = defaultVal;
        try {
            // Only the int getter guards against a type mismatch: a key that holds another type,
            // for example a String, yields defaultVal instead of throwing. The boolean, long and
            // String getters let ClassCastException propagate.
            intData = prefs.getInt(key, defaultVal);
        } catch (ClassCastException e) {
            // stored value is not an int, fall back to the default
        }

        return intData;
    }

    public int get(Enum key, int defaultVal) {
        return get(key.toString(), defaultVal);
    }

    public long get(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    public long get(Enum key, long defaultVal) {
        return get(key.toString(), defaultVal);
    }

    public String get(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public String get(Enum key, String defaultVal) {
        return get(key.toString(), defaultVal);
    }
}

/*
 * Stand-in for the in-house common util SDK (not served): key/value settings meant to be shared
 * across processes, kept here in the "multi_process_config" SharedPreferences.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class MultiProcessSharedProvider {
    private static final String PREFS = "multi_process_config";

    private MultiProcessSharedProvider() {
    }

    public static SharedClient getSharedClient(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new SharedClient(app.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS));
    }

    public static final class SharedClient {
        private final SharedPreferences prefs;

        SharedClient(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public int getInt(String key, int defaultValue) {
            try {
                return prefs.getInt(key, defaultValue);
            } catch (ClassCastException e) {
                return defaultValue;
            }
        }

        public String getString(String key, String defaultValue) {
            try {
                return prefs.getString(key, defaultValue);
            } catch (ClassCastException e) {
                return defaultValue;
            }
        }

        public SharedEditor edit() {
            return new SharedEditor(prefs.edit());
        }
    }

    public static final class SharedEditor {
        private final SharedPreferences.Editor editor;

        SharedEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SharedEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public SharedEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public SharedEditor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public SharedEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public SharedEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /** Saves the changes. */
        public void apply() {
            editor.apply();
        }
    }
}

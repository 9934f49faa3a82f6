/*
 * Stand-in for the in-house push SDK (not served): null-safe Intent extra readers that return the
 * default when the intent or the extra is missing or unreadable.
 */
package com.ss.android.push;

import android.content.Intent;

public final class a {
    private a() {
    }

    public static boolean a(Intent intent, String name, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long a(Intent intent, String name, long defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}

/*
 * Stand-in for the in-house red-badge SDK (not served): red-badge settings kept in
 * SharedPreferences — a(boolean) the notification flag, a(String) the badge state JSON.
 */
package com.ss.android.newmedia.redbadge.b;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    private static volatile a instance;

    private final SharedPreferences prefs;

    private a(Context context) {
        prefs = context.getSharedPreferences("red_badge_settings_stub", Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void a(boolean flag) {
        prefs.edit().putBoolean("notify_flag", flag).apply();
    }

    public void a(String state) {
        prefs.edit().putString("badge_state", state).apply();
    }
}

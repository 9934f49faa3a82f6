/*
 * Stand-in for the in-house red-badge SDK (not served): launcher badge control. No launcher badge
 * is drawn; a() (show) and b() (hide) keep the state in SharedPreferences.
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.content.SharedPreferences;

public final class b_2 {
    private static volatile b_2 instance;

    private final SharedPreferences prefs;

    private b_2(Context context) {
        prefs = context.getSharedPreferences("red_badge_stub", Context.MODE_PRIVATE);
    }

    public static b_2 a(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    instance = new b_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void a() {
        prefs.edit().putBoolean("shown", true).apply();
    }

    public void b() {
        prefs.edit().putBoolean("shown", false).apply();
    }
}

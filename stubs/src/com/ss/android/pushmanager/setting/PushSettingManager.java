/*
 * Stand-in for the in-house push SDK (not served): the user's push switch, kept in
 * SharedPreferences.
 */
package com.ss.android.pushmanager.setting;

import android.content.Context;

public final class PushSettingManager {
    private static final String PREFS = "push_setting_stub";
    private static final PushSettingManager INSTANCE = new PushSettingManager();

    private PushSettingManager() {
    }

    public static PushSettingManager getInstance() {
        return INSTANCE;
    }

    /** On until the user switches it off. */
    public boolean isPushEnabled(Context context) {
        return context == null
                || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("push_enabled", true);
    }

    public void setPushEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("push_enabled", enabled).apply();
    }
}

/*
 * Stand-in for the in-house push SDK (not served): push settings from the server. applySettings
 * keeps the last applied settings JSON in SharedPreferences.
 */
package com.bytedance.push;

import android.content.Context;

import org.json.JSONObject;

public final class MotivationOrderStatusSwitchMap {
    private static final String PREFS = "push_settings_stub";
    private static final MotivationOrderStatusSwitchMap INSTANCE = new MotivationOrderStatusSwitchMap();

    private MotivationOrderStatusSwitchMap() {
    }

    public static MotivationOrderStatusSwitchMap getInstance() {
        return INSTANCE;
    }

    public void applySettings(Context context, JSONObject settings) {
        if (context == null || settings == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("settings", settings.toString()).apply();
    }
}

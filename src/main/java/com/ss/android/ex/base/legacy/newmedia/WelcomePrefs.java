package com.ss.android.ex.base.legacy.newmedia;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.ex.context.AppEnvironment;

/**
 * What the splash keeps about its welcome dialog: consent, notify and remind choices, and the
 * one-time ask to rate the app.
 */
public class WelcomePrefs {
    private static final String PREFS = "welcome_prefs";
    private static final WelcomePrefs INSTANCE = new WelcomePrefs();

    public static WelcomePrefs getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isWelcomeConfirmed(Context context) {
        return prefs(context).getBoolean("welcome_confirmed", false);
    }

    public static void setWelcomeConfirmed(Context context, boolean confirmed) {
        prefs(context).edit().putBoolean("welcome_confirmed", confirmed).apply();
    }

    public static boolean isNotifyEnabled(Context context) {
        return prefs(context).getBoolean("notify_enabled", true);
    }

    public static boolean isRemindChecked(Context context) {
        return prefs(context).getBoolean("remind_checked", false);
    }

    public static void setRemindChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("remind_checked", checked).apply();
    }

    public boolean isRateAppEnabled() {
        return prefs(AppEnvironment.getAppContext()).getBoolean("rate_app_enabled", false);
    }

    public boolean isRateAppAsked() {
        return prefs(AppEnvironment.getAppContext()).getBoolean("rate_app_asked", false);
    }

    public void setRateAppAsked(boolean asked) {
        prefs(AppEnvironment.getAppContext()).edit().putBoolean("rate_app_asked", asked).apply();
    }

    /**
     * The ask was stored before the market opened; nothing more to keep.
     */
    public void onReturnFromMarket(Context context) {
    }

    /**
     * The app initialises itself at process start (ProcessInitializer); nothing more starts here.
     */
    public void startInit(Context context) {
    }
}

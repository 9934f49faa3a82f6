package com.ss.android.ex.base.legacy.theme;

/**
 * The app has one (day) theme: switching is off.
 */
public class ThemeSwitchSupport {
    public static boolean isEnabled() {
        return false;
    }
}

package com.ss.android.ex.base.legacy.theme;

/**
 * Maps a theme to its night twin; the app has no night themes, so each theme maps to itself.
 */
public class ThemeMapper {
    public static int mapTheme(int resId) {
        return resId;
    }
}

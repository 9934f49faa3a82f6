package com.ss.android.ex.base.legacy.theme;

/**
 * Maps a dimen to its theme twin; the app has one theme, so each dimen maps to itself.
 */
public class DimenResolver {
    public static int resolve(int dimenRes) {
        return dimenRes;
    }
}

/*
 * Stand-in for the in-house common util SDK (not served): ROM checks.
 */
package com.ss.android.common.util;

public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return f.c();
    }
}

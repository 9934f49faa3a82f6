/*
 * Stand-in for the in-house common utility SDK (not served): commits SharedPreferences edits
 * asynchronously.
 */
package com.bytedance.common.utility.c;

import android.content.SharedPreferences;

public final class a {
    private a() {
    }

    public static void a(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}

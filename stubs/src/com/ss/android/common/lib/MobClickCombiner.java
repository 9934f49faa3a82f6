/*
 * Stand-in for the in-house page analytics SDK (not served): page shown/hidden, recorded like
 * {@link com.ss.android.common.b.b} (never sent).
 */
package com.ss.android.common.lib;

import android.app.Activity;

public final class MobClickCombiner {
    private MobClickCombiner() {
    }

    public static void onResume(Activity activity) {
        com.ss.android.common.b.b.a(activity);
    }

    public static void onPause(Activity activity) {
        com.ss.android.common.b.b.b(activity);
    }
}

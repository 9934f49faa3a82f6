/*
 * Stand-in for the in-house common util SDK (not served): dp to px with the system display
 * density.
 */
package com.ss.android.common.util;

import android.content.res.Resources;

public final class UIUtils {
    private UIUtils() {
    }

    public static float dip2Px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

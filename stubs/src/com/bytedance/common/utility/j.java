/*
 * Stand-in for the in-house common utility SDK (not served): dp to px under its shipped short
 * name.
 */
package com.bytedance.common.utility;

import android.content.Context;

public final class j {
    private j() {
    }

    public static float a(Context context, float dp) {
        return DimensionUtils.dipToPx(context, dp);
    }
}

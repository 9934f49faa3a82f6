/*
 * Stand-in for the in-house React Native container SDK (not served): small helpers.
 */
package com.bytedance.react.utils;

import android.content.Context;

public final class Tools {
    private Tools() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

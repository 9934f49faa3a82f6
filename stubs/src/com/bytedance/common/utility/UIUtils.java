/*
 * Stand-in for the in-house common utility SDK (not served): small view helpers.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class UIUtils {
    private UIUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return DimensionUtils.dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DimensionUtils.getScreenWidth(context);
    }

    /** The colour with its alpha replaced (0-255). */
    public static int setColorAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        k.a(view, visibility);
    }
}

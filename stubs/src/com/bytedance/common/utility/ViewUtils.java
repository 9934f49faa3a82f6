/*
 * Stand-in for the in-house common utility SDK (not served): view helpers and text ellipsizing
 * (same work as the short-named {@link k}).
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public final class ViewUtils {
    /** Result of {@link #ellipsizeText}: the text to show and its width. */
    public static final class EllipsizeResult {
        public String text;
        public int width;
    }

    /** Shared result holder for callers on the UI thread. */
    public static final EllipsizeResult ellipsizeResult = new EllipsizeResult();

    private ViewUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return DimensionUtils.dipToPx(context, dp);
    }

    public static int floatToInt(float value) {
        return k.a(value);
    }

    public static void ellipsizeText(String text, int maxWidth, Paint paint, int ellipsisWidth,
                                     EllipsizeResult out) {
        if (out == null) {
            return;
        }
        k.a result = new k.a();
        k.a(text, maxWidth, paint, ellipsisWidth, result);
        out.text = result.a;
        out.width = result.b;
    }

    public static void setViewBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        k.a(view, visibility);
    }

    public static void setVisibility(View view, int visibility) {
        k.a(view, visibility);
    }
}

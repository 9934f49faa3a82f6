/*
 * Stand-in for the in-house common utility SDK (not served): dp to px conversion and screen size
 * from the context's display metrics.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to px by multiplying by the context's display density; with a null context the
 * density falls back to 1 and the screen width and height to 0.
 */
public final class DimensionUtils {
    /** Told when screen metrics change; the app installs an empty one. */
    public interface UpdateCallback {
    }

    private static volatile UpdateCallback sUpdateCallback;

    private DimensionUtils() {
    }

    public static void setUpdateCallback(UpdateCallback callback) {
        sUpdateCallback = callback;
    }

    public static float dipToPx(Context context, float dp) {
        return dp * density(context);
    }

    public static float dip2Px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dpToPixel(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    static float density(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 1f : dm.density;
    }

    static DisplayMetrics metrics(Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }
}

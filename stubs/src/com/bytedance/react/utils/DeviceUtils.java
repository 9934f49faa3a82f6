/*
 * Stand-in for the in-house React Native container SDK (not served): device measures.
 */
package com.bytedance.react.utils;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The system's status bar height in px; 25dp when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return height > 0 ? height : (int) Tools.dip2px(context, 25);
    }
}

/*
 * Stand-in for the in-house common resources library (not served): resource lookups.
 */
package com.ss.android.common.resources;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }
}

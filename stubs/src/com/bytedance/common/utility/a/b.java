/*
 * Stand-in for the in-house common utility SDK (not served): reads values from the application's
 * manifest meta-data under its shipped short names (a string, b int).
 */
package com.bytedance.common.utility.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class b {
    private b() {
    }

    /** String meta-data value, or null when absent. */
    public static String a(Context context, String key) {
        Bundle meta = metaData(context);
        if (meta == null || !meta.containsKey(key)) {
            return null;
        }
        Object value = meta.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Integer meta-data value, or 0 when absent or not a number. */
    public static int b(Context context, String key) {
        Bundle meta = metaData(context);
        if (meta == null) {
            return 0;
        }
        Object value = meta.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    private static Bundle metaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}

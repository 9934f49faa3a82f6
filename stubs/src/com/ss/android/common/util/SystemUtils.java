/*
 * Stand-in for the in-house common util SDK (not served): app store page and permission check
 * helpers.
 */
package com.ss.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** Opens the package's page in an app store; false when none is installed. */
    public static boolean openMarket(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** True where permissions are granted at install time (before Android 6). */
    public static boolean shouldSkipPermissionCheck() {
        return Build.VERSION.SDK_INT < 23;
    }
}

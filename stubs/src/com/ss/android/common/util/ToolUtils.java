/*
 * Stand-in for the in-house common util SDK (not served): the launch intent of an installed
 * package.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public final class ToolUtils {
    private ToolUtils() {
    }

    /** The package's launcher intent (with NEW_TASK), or null when it has none. */
    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

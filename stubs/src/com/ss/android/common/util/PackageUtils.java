/*
 * Stand-in for the in-house common util SDK (not served): launch intent of a package.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return ToolUtils.getLaunchIntentForPackage(context, packageName);
    }
}

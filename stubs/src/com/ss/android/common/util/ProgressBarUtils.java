/*
 * Stand-in for the in-house common util SDK (not served): a ProgressBar's indeterminate drawable.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

public final class ProgressBarUtils {
    private ProgressBarUtils() {
    }

    public static Drawable getIndeterminateDrawable(Context context, ProgressBar progressBar) {
        return progressBar == null ? null : progressBar.getIndeterminateDrawable();
    }
}

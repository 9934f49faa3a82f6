/*
 * Stand-in for the in-house common utility SDK (not served): dp to px and view size updates under
 * their shipped short names.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class m {
    /** Passed as a size to leave it unchanged. */
    private static final int KEEP = -3;

    private m() {
    }

    /** dp to px. */
    public static float a(Context context, float dp) {
        return DimensionUtils.dipToPx(context, dp);
    }

    /** Sets the view's layout width and height; -3 leaves that size as it is. */
    public static void a(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (width != KEEP) {
            lp.width = width;
        }
        if (height != KEEP) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }
}

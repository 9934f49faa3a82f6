/*
 * Sets a view's padding side by side, where -3 keeps that side's current value, and skips the call
 * when nothing would change; also returns the real metrics of the default display. The padding
 * values given are handed to View.setPadding as they are.
 */
package com.ss.android.ex.base.legacy.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.context.AppEnvironment;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once, when the class is first used, from the app context's display metrics.
     */
    private static final float density = AppEnvironment.getAppContext().getResources().getDisplayMetrics().density;

    public static void setPadding(View view, int dpLeft, int dpTop, int dpRight, int dpBottom) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(dpLeft), new Integer(dpTop), new Integer(dpRight), new Integer(dpBottom)}, null, changeQuickRedirect, true, 13043).isSupported) {
            return;
        } else if (view == null) {
            return;
        } else {
            int padLeft = view.getPaddingLeft();
            int padTop = view.getPaddingTop();
            int padRight = view.getPaddingRight();
            int padBottom = view.getPaddingBottom();

            // -3 keeps the current padding on that side
            final int left = dpLeft == -3 ? padLeft : dpLeft;
            final int top = dpTop == -3 ? padTop : dpTop;
            final int right = dpRight == -3 ? padRight : dpRight;
            final int bottom = dpBottom == -3 ? padBottom : dpBottom;
            // Skips the call when all four sides already match; for example setPadding(view, -3,
            // 8, -3, -3) on a view padded 4,4,4,4 applies 4,8,4,4.
            if (padLeft == left && padTop == top && padRight == right && padBottom == bottom) return;
            view.setPadding(left, top, right, bottom);
        }
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13049);
        if (result.isSupported) {
            return (DisplayMetrics) result.result;
        } else if (context == null) {
            return null;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            // getRealMetrics covers the whole display, including areas taken by system bars,
            // unlike getMetrics.
            manager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
    }


}

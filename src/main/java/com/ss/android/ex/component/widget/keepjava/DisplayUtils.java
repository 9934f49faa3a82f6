/*
 * Converts dp and sp values to pixels with the system display metrics, returns a context's display
 * metrics (falling back to the system's), and rewrites a view's margins in pixels while keeping
 * any side passed as -3.
 */
package com.ss.android.ex.component.widget.keepjava;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dp转px
     */
    static float dpToPx(float dpValue) {
        // When PatchProxy reports the call as supported, its result replaces the conversion.
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{
                new Float(dpValue)}, null, changeQuickRedirect, true, 24436);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // Uses the system resources' metrics, not any context's, so the result follows the system
        // density: at density 2.0, 16dp gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    static float spToPx(float spValue) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{
                new Float(spValue)}, null, changeQuickRedirect, true, 24437);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // Sp also scales by the font scale: at density 2.0 and font scale 1.15, 14sp gives 32.2px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The display metrics of the context's resources (the system's when context is null).
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Sets the view's margins in pixels; -3 keeps that side's current margin. A view without
     * margin layout params is left alone.
     */
    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        // A null view, or one whose params carry no margins, is skipped without error.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // For example, updateLayoutMargin(v, 8, -3, 8, -3) sets left and right to 8px and keeps
        // top and bottom.
        params.setMargins(left == -3 ? params.leftMargin : left, top == -3 ? params.topMargin : top,
                right == -3 ? params.rightMargin : right, bottom == -3 ? params.bottomMargin : bottom);
        // Reassigning the params applies the new margins and requests a new layout.
        view.setLayoutParams(params);
    }
}

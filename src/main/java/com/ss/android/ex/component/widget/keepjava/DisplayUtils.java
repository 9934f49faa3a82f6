package com.ss.android.ex.component.widget.keepjava;

import android.content.res.Resources;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Converts with the system resources' display metrics, not those of a particular context.
 */
public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dp转px
     */
    static float dpToPx(float dpValue) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{
                new Float(dpValue)}, null, changeQuickRedirect, true, 24436);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // For example, 10dp at density 2.0 gives 20px.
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
        // Scales by scaledDensity, so the font size setting applies. For example, 10sp at
        // scaledDensity 3.0 gives 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }


}

/*
 * Converts dp values to pixels by multiplying by the display density from the context's resources,
 * as a rounded int or an unrounded float, after first letting PatchProxy intercept the call.
 */
package com.ss.android.ex.toolkit.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static int dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dp)}, null, patchRedirect, true, 25916);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dp)}, null, patchRedirect, true, 25919);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        return context.getResources().getDisplayMetrics().density * dp;
    }
}

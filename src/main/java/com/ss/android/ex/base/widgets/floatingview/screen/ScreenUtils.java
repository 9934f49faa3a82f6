/*
 * Static helpers that read the screen's pixel width and height from a context's display metrics,
 * each able to be redirected through PatchProxy.
 */
package com.ss.android.ex.base.widgets.floatingview.screen;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14992);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // -1 marks failure: it is returned when reading the metrics throws, for example on a null
        // context.
        int screenWidth = -1;
        try {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14993);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // As with the width, a -1 result means the lookup threw and is not a real height.
        int screenHeight = -1;
        try {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }
}

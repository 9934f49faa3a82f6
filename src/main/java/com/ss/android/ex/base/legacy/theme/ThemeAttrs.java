/*
 * Reads the background resource of the ClickableBorderless style for ThemeResolver's modern
 * strategy. On Lollipop and later, a static map also pairs the light, transparent and video themes
 * with their night variants; below Lollipop the map stays null.
 */
package com.ss.android.ex.base.legacy.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;

public class ThemeAttrs {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * This is evaluated once at class load and decides whether nightThemeMap is built.
     */
    private static final boolean useModernApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private static SparseArray<Integer> nightThemeMap;

    static {
        if(useModernApi) {
            nightThemeMap = new SparseArray<Integer>();
            nightThemeMap.put(R.style.Theme_Light_NoActionBar, R.style.Theme_Night_NoActionBar);
            nightThemeMap.put(R.style.Theme_Transparent, R.style.Theme_Night_Transparent);
            nightThemeMap.put(R.style.Theme_Video, R.style.Theme_Night_Video);
        } else {
            nightThemeMap = null;
        }
    }

    private static int getThemeAttrResId(Context context, int styleId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Integer(styleId)}, null, patchRedirect, true, 13259);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Zero means not found; it is returned when the context is null, styleId is not positive,
        // or the style has no background resource.
        int result = 0;
        if(context != null && styleId > 0) {
            // The one-entry attribute array makes index 0 the background attribute read below.
            TypedArray typedArray = context.obtainStyledAttributes(styleId, new int[]{android.R.attr.background});
            if(typedArray != null) {
                result = typedArray.getResourceId(0, result);
                // The TypedArray is recycled only after getResourceId has read from it.
                typedArray.recycle();
            }
        }
        return result;
    }

    static int getClickableResId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 13263);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getThemeAttrResId(context, R.style.ClickableBorderless);
    }
}

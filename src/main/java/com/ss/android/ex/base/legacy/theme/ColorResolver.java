/*
 * Maps a default-theme color resource id to its night counterpart through the shared
 * nightColorMap, and reads the resulting color. resolveThemeId takes its night flag from
 * DialogHelper.shouldShowDialog, which as shown returns false, so it gives back its input
 * unchanged. getThemeColor passes the mapped id to ContextCompat.getColor.
 */
package com.ss.android.ex.base.legacy.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class ColorResolver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keys are default-theme ids and values are their night ids. The map is public and mutable;
     * when it is null or empty, or lacks the key, mapNightId keeps the given id.
     */
    public static HashMap<Integer, Integer> nightColorMap;

    /**
     * 根据当前主题获取对应的colorRes
     * @param colorRes 默认主题的colorRes
     * @return 解析后的colorRes
     */
    public static int resolveThemeId(int colorRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorRes)}, null, patchRedirect, true, 13253);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        boolean night = DialogHelper.shouldShowDialog();
        return mapNightId(colorRes, night);
    }

    /**
     * 获取默认主题的colorRes对应的night版本colorRes
     * @param colorRes 默认主题的colorRes
     * @param night 对应night版本
     * @return 对应night版本colorRes
     */
    public static int mapNightId(int colorRes, boolean night) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(colorRes), new Byte(night ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 13254);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: with night false, id 5 returns 5 even if the map holds 5 to 9; with night true
        // the same call returns 9.
        if(!night) {
            return colorRes;
        }
        if(nightColorMap!=null && !nightColorMap.isEmpty()) {
            Integer innerColorRes = nightColorMap.get(colorRes);
            if (innerColorRes!=null) {
                colorRes = innerColorRes;
            }
        }
        return colorRes;
    }

    public static int getThemeColor(Context context, int colorRes, boolean night) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(colorRes), new Byte(night ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 13255);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ContextCompat.getColor(context, mapNightId(colorRes, night));
    }
}

/*
 * Chooses a strategy once, at class load, that turns a requested style id into the theme resource
 * to use. getThemeResId always asks for style 0, so below Lollipop the result is 0. On Lollipop
 * and later it is the ClickableBorderless background resource from ThemeAttrs, or 0 when that
 * lookup finds nothing. The invert flag is passed along, but neither strategy reads it.
 */
package com.ss.android.ex.base.legacy.theme;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ThemeResolver {
    public static ChangeQuickRedirect patchRedirect;

    interface ThemeStrategy {
        int resolve(Context context, int normalStyleId, boolean invert);
    }

    /**
     * Package-visible and not final; only the static block below assigns it.
     */
    static ThemeStrategy strategy;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            strategy = new LegacyThemeStrategy();
        } else {
            strategy = new ModernThemeStrategy();
        }
    }

    public static int getThemeResId(Context context, boolean invert) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(invert ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 13238);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return strategy.resolve(context, 0, invert);
    }

    static class LegacyThemeStrategy implements ThemeStrategy {

        /**
         * 低版本不做处理，直接返回传入的styleId
         * @param context context
         * @param normalStyleId 需求返回的styleId
         * @param invert 是否返回nightThemeId
         * @return 传入的styleId
         */
        @Override
        public int resolve(Context context, int normalStyleId, boolean invert) {
            return normalStyleId;
        }
    }

    static class ModernThemeStrategy extends LegacyThemeStrategy{
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public int resolve(Context context, int normalStyleId, boolean invert) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(normalStyleId), new Byte(invert ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13248);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            int resId = ThemeAttrs.getClickableResId(context);
            // Example: a lookup result of 0 falls back to the legacy strategy, which returns
            // normalStyleId unchanged, so getThemeResId yields 0.
            return resId <= 0 ? super.resolve(context, normalStyleId, invert) : resId;
        }
    }
}

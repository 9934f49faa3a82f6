/*
 * Turns a non-negative count into a short display string, using 万 for ten-thousands and 亿 for
 * hundred-millions, with int and long overloads that share the same thresholds. Each overload
 * first defers to PatchProxy when it reports isSupported.
 */
package com.ss.android.ex.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 数量格式化
 * <pre>
 * negative number => ""
 * number in [0,10000), keep as is.
 * 1231 => 1231
 * number in [10000,100000), keep the first decimal.
 * 18635 => 1.9万
 * number in [100000, 1 0000 0000), drop the decimal part.
 * 821220 => 82万
 * number in [1 0000 0000, 10 0000 0000), keep the first decimal.
 * 565443580 => 5.7亿
 * number not less than 10 0000 0000, drop the decimal part.
 * 4178544358  => 41亿
 * </pre>
 */

public class CountFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatCount(int count) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 14650);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }if (count < 0) {
            return "";
        } else if (count < 10000) {
            return count + "";
        } else if (count < 100000) {
            return NumberUtils.trimTrailingZeros(NumberUtils.roundToFloatWithScale(count * 1d / 10000,
                    1) + "") + "万";
        } else if (count < 100000000) {
            return count / 10000 + "万";
        } else if (count < 1000000000) {
            return NumberUtils.trimTrailingZeros(NumberUtils.roundToFloatWithScale(count * 1d / 100000000, 1) + "") + "亿";
        } else {
            // The largest int, 2147483647, gives 2147483647 / 100000000 = 21, so this overload
            // never exceeds "21亿".
            return count / 100000000 + "亿";
        }
    }

    public static String formatCount(long count) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(count)}, null, changeQuickRedirect, true, 14651);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }if (count < 0) {
            return "";
        } else if (count < 10000) {
            return count + "";
        } else if (count < 100000) {
            return NumberUtils.trimTrailingZeros(NumberUtils.roundToFloatWithScale(count * 1d / 10000,
                    1) + "") + "万";
        } else if (count < 100000000) {
            // The cast applies to count before dividing. It loses nothing because this branch only
            // sees values below 100000000.
            return (int) count / 10000 + "万";
        } else if (count < 1000000000) {
            return NumberUtils.trimTrailingZeros(NumberUtils.roundToFloatWithScale(count * 1d / 100000000, 1) + "") + "亿";
        } else {
            // Here the quotient is cast instead, e.g. 4178544358 / 100000000 = 41.
            return (int) (count / 100000000) + "亿";
        }
    }
}

/*
 * Small helpers for Base64 decoding to a UTF-8 string and for integer or float percentages of a
 * part over a total.
 */
package com.ss.android.ex.base.legacy.common.utils;

import android.util.Base64;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;

public class CommonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String decodeBase64(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 13021);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input, and any decoding failure, give an empty string rather than null.
        if (!StringUtils.isEmpty(code)) {
            try {
                byte[] decodeFrom = Base64.decode(code, Base64.DEFAULT);
                return new String(decodeFrom, StandardCharsets.UTF_8);
            } catch (Throwable throwable) {
            }
        }
        return "";
    }

    public static int percent(long cur, long total) {
        // Truncates toward zero and is not clamped: 3 of 8 gives 37, 12 of 8 gives 150, and a
        // total of 0 or less gives 0.
        return total > 0 ? (int) (1.0 * cur / total * 100) : 0;// 内部直接对参数乘以100所以乘以1.0防止值太大溢出
    }

    public static float percentAsFloat(long cur, long total) {
        // Same arithmetic without truncation, so 3 of 8 gives 37.5.
        return total > 0 ? (float) (1.0 * cur / total * 100) : 0;// 内部直接对参数乘以100所以乘以1.0防止值太大溢出
    }
}

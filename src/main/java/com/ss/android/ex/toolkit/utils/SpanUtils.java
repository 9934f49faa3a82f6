package com.ss.android.ex.toolkit.utils;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Each method spans the whole string. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later
 * at either end is not styled.
 */
public class SpanUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SpannableString boldText(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 26014);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        SpannableString spannableString = new SpannableString(str);
        // StyleSpan(1) is Typeface.BOLD. A null str throws before any span is set.
        spannableString.setSpan(new StyleSpan(1), 0, str.length(), 33);
        return spannableString;
    }

    public static SpannableString boldSizedColorText(String str, int textSize, int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(textSize), new Integer(color)}, null, changeQuickRedirect, true, 26016);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StyleSpan(1), 0, str.length(), 33);
        // AbsoluteSizeSpan with a single int argument takes pixels, not dp or sp.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, str.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), 33);
        return spannableString;
    }

    public static SpannableString coloredText(String str, int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(color)}, null, changeQuickRedirect, true, 26018);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        // Only this method accepts null, treating it as an empty string with a zero-length span.
        if (str == null) {
            str = "";
        }
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), 33);
        return spannableString;
    }

    public static SpannableString coloredSizedText(String str, int color, int textSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(color), new Integer(textSize)}, null, changeQuickRedirect, true, 26019);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        // Same spans as boldSizedColorText without bold. The color argument comes before the size
        // here.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, str.length(), 33);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, str.length(), 33);
        return spannableString;
    }
}

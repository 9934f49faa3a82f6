/*
 * Builds SpannableStrings where one set of styles covers the whole text: bold, a text size in
 * pixels through AbsoluteSizeSpan, a foreground color, or a mix of these. Every method first asks
 * PatchProxy through changeQuickRedirect. When the proxy reports isSupported, the method returns
 * the proxy's result without building anything. Spans use SPAN_EXCLUSIVE_EXCLUSIVE, so characters
 * later inserted at either edge do not take on the style. The methods keep no state and do not
 * depend on each other.
 */
package com.ss.android.ex.toolkit.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpanUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SpannableString boldText(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 26014);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        SpannableString spannableString = new SpannableString(text);
        // A null text throws before any span is set.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Three spans share the range 0 to length, and each sets a different attribute, so their order
     * does not matter. textSize is in pixels, so 42 draws 42 px text on any screen density. text
     * must not be null.
     */
    public static SpannableString boldSizedColorText(String text, int textSize, int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, new Integer(textSize), new Integer(color)}, null, changeQuickRedirect, true, 26016);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString coloredText(String text, int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, new Integer(color)}, null, changeQuickRedirect, true, 26018);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        // Only this method maps null to an empty string, so null gives an empty result instead of
        // an exception.
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Uses the same spans as coloredText plus a size span, but has no null guard, so null text
     * throws. The parameter order is color then textSize, the reverse of boldSizedColorText.
     */
    public static SpannableString coloredSizedText(String text, int color, int textSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, new Integer(color), new Integer(textSize)}, null, changeQuickRedirect, true, 26019);
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

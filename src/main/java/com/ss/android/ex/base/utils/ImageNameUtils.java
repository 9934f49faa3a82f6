/*
 * Builds an image file name from an image address and a size by appending ~WIDTHxHEIGHT.png,
 * returning the empty string when the address is null or empty.
 */
package com.ss.android.ex.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageNameUtils {
    public static ChangeQuickRedirect quickRedirect;

    public static String buildImageFileName(String imageUrl, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageUrl, new Integer(width), new Integer(height)}, null, quickRedirect, true, 14702);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The address is kept whole, slashes included: a/b.jpg with 100 and 200 gives
        // a/b.jpg~100x200.png.
        if (!TextUtils.isEmpty(imageUrl)) {
            return new StringBuilder(imageUrl)
                    .append("~").append(width).append("x").append(height)
                    .append(".png").toString();
        } else {
            return "";
        }
    }
}

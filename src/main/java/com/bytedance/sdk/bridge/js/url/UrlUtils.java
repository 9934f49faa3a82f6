/*
 * Null-safe URL string checks; each method first asks the patch proxy whether a replacement
 * implementation handles the call and returns that result if so, otherwise running the local
 * logic.
 */
package com.bytedance.sdk.bridge.js.url;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isEmpty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 8782);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : str == null || str.length() == 0;
    }

    public static boolean isHttpUrl(String sourceUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceUrl}, null, changeQuickRedirect, true, 8783);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !isEmpty(sourceUrl) && (sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://"));
    }
}

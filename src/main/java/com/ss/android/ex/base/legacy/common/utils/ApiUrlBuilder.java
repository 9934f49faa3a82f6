/*
 * Builds an API URL by appending path as-is to the fixed https base, so path must bring its own
 * leading slash, then returns whatever NetworkDebug.resolveBaseUrl makes of it.
 */
package com.ss.android.ex.base.legacy.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.network.NetworkDebug;

public class ApiUrlBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String buildUrl(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 12984);
        if (result.isSupported) {
            return (String) result.result;
        }
        return NetworkDebug.resolveBaseUrl("https://api.example" + path);
    }
}

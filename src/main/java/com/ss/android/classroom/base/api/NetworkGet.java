/*
 * Performs one GET request for a full url. The url goes through h.a along with an empty params
 * map, and the returned pair supplies a base url, which picks an INetworkApi through
 * RetrofitUtils.a, and the url passed on to doGet. doGet also gets the caller's timeout, headers
 * and cache flag. A null return means no request was made.
 */
package com.ss.android.classroom.base.api;

import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.h;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Runs a GET request through the network API; returns null for an empty url or when no API is available.
 */
public class NetworkGet {
    public static ChangeQuickRedirect patchRedirect;

    public static w<String> get(int timeout, String urlOriginal, LinkedList<com.bytedance.retrofit2.a.b> headers,
                                boolean enableCache) throws Exception {
        // When PatchProxy reports the call as supported, its result is returned and nothing below
        // runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[] {new Integer(timeout), urlOriginal, headers,
                new Byte(enableCache ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 10001);
        if (result.isSupported) {
            return (w<String>) result.result;
        }
        if (StringUtils.isEmpty(urlOriginal)) {
            return null;
        }
        // The same map object given to h.a is later passed to doGet, so any entries h.a places in
        // it reach the request.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Pair<String, String> urls = h.a(urlOriginal, params);
        if (urls == null) {
            return null;
        }
        String baseUrl =urls.first;
        String url = urls.second;
        INetworkApi networkApi = RetrofitUtils.a(baseUrl, INetworkApi.class);
        // The response stays null when RetrofitUtils.a yields no API. Callers therefore get null
        // in three cases: an empty url, a null pair and no API. Exceptions raised by the doGet
        // chain propagate through throws Exception.
        w<String> response = null;
        if (networkApi != null) {
            response = networkApi.doGet(enableCache, timeout, url, params, headers, null).a();
        }
        return response;
    }
}

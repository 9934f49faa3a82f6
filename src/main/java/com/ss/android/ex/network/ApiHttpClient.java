/*
 * Routes NetworkClient's GET, form-POST and raw-body POST calls through Retrofit services. Each
 * call splits the full URL into two parts: a base URL, used to get an ICommonApi service from
 * RetrofitUtils, and a path with query, passed as the relative url. Header maps become lists of b
 * name-value pairs. Calls run synchronously with retry count -1, and when trackParams is present
 * its a flag is passed as smoothUrl. The two POST methods wrap every failure in
 * CommonHttpException, while GET lets exceptions propagate unchanged.
 */
package com.ss.android.ex.network;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.a.b;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiHttpClient extends com.bytedance.common.utility.NetworkClient {
    public static ChangeQuickRedirect quickRedirect;

    private static List<b> toRequestParams(Map<String, String> headers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                headers
        }, null, quickRedirect, true, 25275);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Null headers give a null list rather than an empty one, and entries keep the map's
        // iteration order.
        if (headers == null) {
            return null;
        }
        List<b> lst = new ArrayList<b>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            lst.add(new b(entry.getKey(), entry.getValue()));
        }
        return lst;
    }

    private static Pair<String, String> splitUrl(String url) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                url
        }, null, quickRedirect, true, 25276);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        // Without a host the base URL is empty, even when a scheme is present.
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme);
                sb.append("://");
            }

            sb.append(host);

            // Uri.getPort returns -1 when the URL names no port, so only an explicit port is
            // appended.
            if (port > 0) {
                sb.append(':');
                sb.append(port);
            }
        }

        String baseUrl = sb.toString();
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        if (query != null) {
            path += "?" + query;
        }
        return new Pair<String, String>(baseUrl, path);
    }

    @Override
    public String a(String url, Map<String, String> headers, com.bytedance.common.utility.NetworkClient.a trackParams) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                url, headers, trackParams
        }, this, quickRedirect, false, 25277);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Pair<String, String> pair = splitUrl(url);
        String baseUrl = pair.first;
        String path = pair.second;

        ICommonApi service = RetrofitUtils.a(baseUrl, ICommonApi.class);
        List<b> paramsList = toRequestParams(headers);
        // The result comes synchronously from the call chain, and any exception, including an HTTP
        // error, reaches the caller unwrapped.
        String result = service.get(-1, path, paramsList,
                trackParams != null && trackParams.a).a().e();
        return result;
    }

    @Override
    public String a(String urlString,
                      List<Pair<String, String>> params, Map<String, String> headers,
                      com.bytedance.common.utility.NetworkClient.a trackParams) throws CommonHttpException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                urlString, params, headers, trackParams
        }, this, quickRedirect, false, 25278);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            Pair<String, String> pair = splitUrl(urlString);
            String baseUrl = pair.first;
            String path = pair.second;

            ICommonApi service = RetrofitUtils.a(baseUrl, ICommonApi.class);
            List<b> paramsList = toRequestParams(headers);
            // LinkedHashMap keeps form fields in the given order; a repeated name keeps its first
            // position but takes the last value.
            Map<String, String> paramMap = new LinkedHashMap<String, String>();
            if (params != null) {
                for (Pair<String, String> p : params) {
                    paramMap.put(p.first, p.second);
                }
            }

            String result = service.postForm(-1, path, paramMap,
                    paramsList, trackParams != null && trackParams.a).a().e();
            return result;

        } catch (Exception e) {

            // HTTP errors keep their status code, and any other failure is reported with status 0.
            if (e instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getMessage());
            }
        }
    }

    @Override
    public String a(String urlString, byte[] content,
                      Map<String, String> headers, com.bytedance.common.utility.NetworkClient.a trackParams) throws CommonHttpException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                urlString, content, headers, trackParams
        }, this, quickRedirect, false, 25279);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            Pair<String, String> pair = splitUrl(urlString);
            String baseUrl = pair.first;
            String path = pair.second;

            ICommonApi service = RetrofitUtils.a(baseUrl, ICommonApi.class);
            String contentType = null;
            // Content-Type is removed from the caller's header map, so this call changes that map.
            // The value is sent as the body's type instead of as a header. If the map is
            // unmodifiable, remove throws, and this ends up as a CommonHttpException with status
            // 0.
            if (headers != null) {
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            }
            List<b> paramsList = toRequestParams(headers);
            String result = service.postData(-1, path, new com.bytedance.retrofit2.d.e(contentType, content),
                    paramsList, trackParams != null && trackParams.a).a().e();
            return result;

        } catch (Exception e) {
            // Uses the same mapping as the form POST: the status code from HttpResponseException,
            // otherwise 0.
            if (e instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new CommonHttpException(0, e.getMessage());
            }
        }
    }
}

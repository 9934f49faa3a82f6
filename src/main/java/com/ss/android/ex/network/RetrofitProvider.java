/*
 * Creates Retrofit service objects and keeps one q instance for each resolved base URL.
 * createService resolves the URL through NetworkDebug, and getRetrofit returns the cached q or
 * builds a new one. buildRetrofit configures each new q with the interceptor and converter chain,
 * which includes CommonParamsInterceptor. Cache entries are only added, never removed, so each
 * distinct URL keeps its instance.
 */
package com.ss.android.ex.network;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.b.c;
import com.bytedance.retrofit2.q;
import com.bytedance.ttnet.c.b;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.account.token.d;
import com.ss.android.ex.network.converter.ConverterFactory;
import com.ss.android.ex.network.interceptor.ReferenceTimeInterceptorFactory;

import java.util.HashMap;
import java.util.Map;

public final class RetrofitProvider {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The cache is keyed by the URL after NetworkDebug resolution, so a debug host gets its own
     * entry.
     */
    private static final Map<String, q> retrofitCache = new HashMap<String, q>();

    /**
     * The lock also covers the cache in getRetrofit, which has no lock of its own; getRetrofit is
     * only called from here. While NetworkDebug has a debug host, the url's host is replaced by it.
     */
    public static synchronized <S> S createService(String url, Class<S> serviceClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                url, serviceClass
        }, null, quickRedirect, true, 25269);
        if (proxy.isSupported) {
            return (S) proxy.result;
        }
        return RetrofitUtils.a(getRetrofit(NetworkDebug.resolveBaseUrl(url)), serviceClass);
    }

    private static q getRetrofit(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                url
        }, null, quickRedirect, true, 25270);
        if (proxy.isSupported) {
            return (q) proxy.result;
        }
        // An empty URL is neither built nor cached, and null is passed on to RetrofitUtils.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        q retrofit = retrofitCache.get(url);
        if (retrofit != null) {
            return retrofit;
        }
        // The built q is stored, so later calls with the same URL return this instance.
        retrofit = buildRetrofit(url);
        retrofitCache.put(url, retrofit);
        return retrofit;
    }

    private static q buildRetrofit(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                url
        }, null, quickRedirect, true, 25271);
        if (proxy.isSupported) {
            return (q) proxy.result;
        }
        // Building holds the RetrofitUtils class lock, so it never overlaps other code
        // synchronized on that class. Factories are added in the order shown, from the
        // reference-time interceptor factory to the converter factory.
        synchronized (RetrofitUtils.class) {
            return new q.a()
                    .a(url)
                    .a(new ReferenceTimeInterceptorFactory())
                    .a(new b())
                    .a(new CommonParamsInterceptor())
                    .a(new d())
                    .a(new c())
                    .a(new ConverterFactory())
                    .a();
        }
    }
}

// Stand-in for the in-house TTNet SDK (not served): RetrofitUtils.a(retrofit, service) makes a
// service from a Retrofit (null retrofit gives null); a(baseUrl, service) does the same with a
// Retrofit for that base url built (once per base url) with the TTNet client, String/raw and Gson
// converters.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.q;

import java.util.HashMap;
import java.util.Map;

public final class RetrofitUtils {
    private static final Map<String, q> RETROFITS = new HashMap<String, q>();

    private RetrofitUtils() {
    }

    public static <S> S a(q retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.a(service);
    }

    /** null for a null or empty base url. */
    public static synchronized <S> S a(String baseUrl, Class<S> service) {
        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }
        q retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new q.a()
                    .a(baseUrl)
                    .a(new com.bytedance.ttnet.c.b())
                    .a(new com.bytedance.frameworks.baselib.network.http.b.c())
                    .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a.a())
                    .a();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit.a(service);
    }
}

// Stand-in for the in-house TTNet SDK (not served): generic calls whose path arrives per call
// (callers split a full url with com.bytedance.frameworks.baselib.network.http.util.h first).
// The int (@n) travels with the request; the extra info (@d) comes back in the request info.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.b.f;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.b_2;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    @h
    b_2<String> doGet(@a boolean addCommonParams, @n int maxTryCount, @ab String url,
            @z Map<String, String> queries, @l List<com.bytedance.retrofit2.a.b> headers, @d Object extraInfo);

    @g
    @s
    b_2<String> doPost(@n int maxTryCount, @ab String url, @z Map<String, String> queries,
            @f Map<String, String> fields, @l List<com.bytedance.retrofit2.a.b> headers, @d Object extraInfo);

    @s
    b_2<String> postBody(@n int maxTryCount, @ab String url, @z Map<String, String> queries,
            @com.bytedance.retrofit2.b.b com.bytedance.retrofit2.d.h body, @l List<com.bytedance.retrofit2.a.b> headers);
}

/*
 * Declares the Retrofit-style calls that ApiHttpClient issues. Each call takes a retry count, a
 * relative url and a list of b name-value headers, and returns a b_2 call. ApiHttpClient uses get,
 * postForm and postData. For each one it passes -1 as the retry count, the path and query from its
 * URL split as url, and trackParams.a as smoothUrl.
 */
package com.ss.android.ex.network;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.b.a;
import com.bytedance.retrofit2.b.aa;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.n;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.z;

import java.util.List;
import java.util.Map;

public interface ICommonApi {

    @s
    com.bytedance.retrofit2.b_2<String> postData(@n int retryCount, @ab String url,
                       @com.bytedance.retrofit2.b.b com.bytedance.retrofit2.d.h body,
                       @l List<b> headers, @a boolean smoothUrl);

    @aa
    @com.bytedance.retrofit2.b.h
    com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.d.g> getStream(@a boolean smoothUrl, @n int retryCount,
                                             @ab String url,
                                             @z(a = true) Map<String, String> params,
                                             @l List<b> headers, @d Object trackKey);

    @com.bytedance.retrofit2.b.h
    com.bytedance.retrofit2.b_2<String> get(@n int retryCount, @ab String url,
                  @l List<b> headers, @a boolean smoothUrl);

    @com.bytedance.retrofit2.b.g
    @s
    com.bytedance.retrofit2.b_2<String> postForm(@n int retryCount, @ab String url,
                       @com.bytedance.retrofit2.b.f Map<String, String> params,
                       @l List<b> headers, @a boolean smoothUrl);

    @aa
    @com.bytedance.retrofit2.b.g
    @s
    com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.d.g> postStream(@n int retryCount, @ab String url,
                                              @z Map<String, String> query,
                                              @com.bytedance.retrofit2.b.f(a = true) Map<String, String> params,
                                              @l List<b> headers,
                                              @d Object trackKey);
}

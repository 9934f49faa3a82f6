// Stand-in for the in-house Retrofit fork (not served): c.a = an interceptor that sees each request
// before the client and the response after it; c.a.a_2 = the chain handed to it (a() = the request,
// a(request) = go on with that request and return the response, whose body is not yet converted).
package com.bytedance.retrofit2.c;

import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;

public interface a {
    w<?> intercept(a_2 chain) throws Exception;

    interface a_2 {
        c a();

        w<?> a(c request) throws Exception;
    }
}

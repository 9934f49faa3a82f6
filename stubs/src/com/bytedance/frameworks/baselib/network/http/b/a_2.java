// Stand-in for the in-house network base library (not served): a_2 = base of request-rewriting
// interceptors: a subclass turns each request into the one that is sent (a(request)), then the chain
// goes on with it.
package com.bytedance.frameworks.baselib.network.http.b;

import com.bytedance.retrofit2.w;

public abstract class a_2 implements com.bytedance.retrofit2.c.a {
    public abstract com.bytedance.retrofit2.a.c a(com.bytedance.retrofit2.a.c request);

    @Override
    public w<?> intercept(com.bytedance.retrofit2.c.a.a_2 chain) throws Exception {
        com.bytedance.retrofit2.a.c request = a(chain.a());
        return chain.a(request != null ? request : chain.a());
    }
}

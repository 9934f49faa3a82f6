// Stand-in for the in-house Retrofit fork (not served): a.a = the HTTP client seen by Retrofit
// (turns a request into a raw exchange, a.e); a.a.a_2 = a provider of such clients, asked once per
// call. The default client is com.bytedance.ttnet.c.c (OkHttp).
package com.bytedance.retrofit2.a;

import java.io.IOException;

public interface a {
    e a(c request) throws IOException;

    interface a_2 {
        a a();
    }
}

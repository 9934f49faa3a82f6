// Stand-in for the in-house Retrofit fork (not served): readable name of the call response (w).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.d;

public class SsResponse<T> extends w<T> {
    public SsResponse(d raw, T body) {
        super(raw, body);
    }

    public T body() {
        return e();
    }
}

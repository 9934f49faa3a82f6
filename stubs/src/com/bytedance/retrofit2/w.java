// Stand-in for the in-house Retrofit fork (not served): w = the response of a call: the raw
// response plus the converted body. Instances made by the calls are SsResponse (the readable name).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.d;

public class w<T> {
    private final d raw;
    private final T body;

    public w(d raw, T body) {
        if (raw == null) {
            throw new NullPointerException("raw");
        }
        this.raw = raw;
        this.body = body;
    }

    /** The raw response (url, status, headers, undecoded body). */
    public d a() {
        return raw;
    }

    /** HTTP status code. */
    public int b() {
        return raw.b();
    }

    /** True for a 2xx status. */
    public boolean d() {
        return raw.f();
    }

    /** The converted body (null when not converted). */
    public T e() {
        return body;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}

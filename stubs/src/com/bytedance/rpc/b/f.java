// Stand-in for the in-house RPC SDK (not served): b.f = the transport request of one call
// (method, url, headers, body bytes).
package com.bytedance.rpc.b;

import java.util.Map;

public final class f {
    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;

    public f(String method, String url, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String a() {
        return method;
    }

    public String b() {
        return url;
    }

    public Map<String, String> c() {
        return headers;
    }

    public byte[] d() {
        return body;
    }
}

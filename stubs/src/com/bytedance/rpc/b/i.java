// Stand-in for the in-house RPC SDK (not served): b.i = the transport response of one call:
// a() = the body text (null when empty), b() = the response headers.
package com.bytedance.rpc.b;

import java.util.Map;

public final class i {
    private final String body;
    private final Map<String, String> headers;

    public i(String body, Map<String, String> headers) {
        this.body = body;
        this.headers = headers;
    }

    public String a() {
        return body;
    }

    public Map<String, String> b() {
        return headers;
    }
}

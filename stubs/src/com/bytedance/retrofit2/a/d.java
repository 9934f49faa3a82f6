// Stand-in for the in-house Retrofit fork (not served): a.d = the raw HTTP response a client
// returns (url, status, reason, headers, undecoded body).
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.d.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d {
    private final String url;
    private final int status;
    private final String reason;
    private final List<b> headers;
    private final g body;

    public d(String url, int status, String reason, List<b> headers, g body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers == null
                ? Collections.<b>emptyList()
                : Collections.unmodifiableList(new ArrayList<b>(headers));
        this.body = body;
    }

    /** The url that answered (after redirects). */
    public String a() {
        return url;
    }

    /** HTTP status code. */
    public int b() {
        return status;
    }

    /** HTTP reason phrase. */
    public String c() {
        return reason;
    }

    /** Response headers (read-only). */
    public List<b> d() {
        return headers;
    }

    /** The undecoded body, or null. */
    public g e() {
        return body;
    }

    /** First header with this name (case-insensitive), or null. */
    public b a(String name) {
        if (name == null) {
            return null;
        }
        for (b header : headers) {
            if (name.equalsIgnoreCase(header.a())) {
                return header;
            }
        }
        return null;
    }

    /** True for a 2xx status. */
    public boolean f() {
        return status >= 200 && status < 300;
    }

    @Override
    public String toString() {
        return status + " " + reason + " " + url;
    }
}

// Stand-in for the in-house Retrofit fork (not served): a.c = the request an interface method call
// produces (method, full url, headers, body) plus what travels with it; c.a is its builder.
package com.bytedance.retrofit2.a;

import com.bytedance.retrofit2.d.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final h body;
    private final boolean addCommonParams;
    private final Object extraInfo;
    private final int maxTryCount;
    private final boolean streaming;

    c(a builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = Collections.unmodifiableList(new ArrayList<b>(builder.headers));
        this.body = builder.body;
        this.addCommonParams = builder.addCommonParams;
        this.extraInfo = builder.extraInfo;
        this.maxTryCount = builder.maxTryCount;
        this.streaming = builder.streaming;
    }

    /** HTTP method, e.g. "GET". */
    public String a() {
        return method;
    }

    /** The full url, query included. */
    public String b() {
        return url;
    }

    /** The request headers (read-only). */
    public List<b> c() {
        return headers;
    }

    /** The extra-info object given through @d, or null. */
    public Object d() {
        return extraInfo;
    }

    /** The body, or null. */
    public h e() {
        return body;
    }

    /** Whether the installed network callback adds its common query params (@a, default true). */
    public boolean f() {
        return addCommonParams;
    }

    /** The int given through @n, or -1. */
    public int g() {
        return maxTryCount;
    }

    /** Whether the response body is handed on as a stream (@aa). */
    public boolean h() {
        return streaming;
    }

    /** A builder that starts from this request. */
    public a i() {
        return new a(this);
    }

    /** The full url (same as b()). */
    public String j() {
        return url;
    }

    /**
     * Header value lookup (first match, case-insensitive), or null.
     */
    public String a(String name) {
        for (b header : headers) {
            if (header.a() != null && header.a().equalsIgnoreCase(name)) {
                return header.b();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static final class a {
        String method = "GET";
        String url;
        List<b> headers = new ArrayList<b>();
        h body;
        boolean addCommonParams = true;
        Object extraInfo;
        int maxTryCount = -1;
        boolean streaming;

        public a() {
        }

        a(c request) {
            this.method = request.method;
            this.url = request.url;
            this.headers = new ArrayList<b>(request.headers);
            this.body = request.body;
            this.addCommonParams = request.addCommonParams;
            this.extraInfo = request.extraInfo;
            this.maxTryCount = request.maxTryCount;
            this.streaming = request.streaming;
        }

        /** Sets the full url. */
        public a a(String url) {
            this.url = url;
            return this;
        }

        /** Replaces all headers. */
        public a a(List<b> headers) {
            this.headers = headers == null ? new ArrayList<b>() : new ArrayList<b>(headers);
            return this;
        }

        /** Sets method and body. */
        public a method(String method, h body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public a addCommonParams(boolean addCommonParams) {
            this.addCommonParams = addCommonParams;
            return this;
        }

        public a extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public a maxTryCount(int maxTryCount) {
            this.maxTryCount = maxTryCount;
            return this;
        }

        public a streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public c a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new c(this);
        }
    }
}

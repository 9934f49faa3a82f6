// Stand-in for the in-house network base library (not served): util.h.a(url, queries) splits a url
// into (scheme://host[:port], path) and puts its query parameters (decoded) into queries.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

public final class h {
    private h() {
    }

    /** null for a url that does not parse or has no host. */
    public static Pair<String, String> a(String url, Map<String, String> queries) {
        if (url == null) {
            return null;
        }
        URI uri;
        try {
            uri = new URI(url.trim());
        } catch (Exception e) {
            return null;
        }
        if (uri.getHost() == null) {
            return null;
        }
        StringBuilder base = new StringBuilder();
        if (uri.getScheme() != null) {
            base.append(uri.getScheme()).append("://");
        }
        base.append(uri.getRawAuthority());
        String path = uri.getRawPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        String query = uri.getRawQuery();
        if (query != null && queries != null) {
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                queries.put(decode(name), decode(value));
            }
        }
        return new Pair<String, String>(base.toString(), path);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}

// Stand-in for the in-house network base library (not served): the class the tree calls
// com.bytedance.frameworks.baselib.network.http.e (renamed e_2 here: a class may not share its name
// with the package http.e). Holds the network callback TTNetInit installs (common params), the
// user agent and the cookie switch that the TTNet client (com.bytedance.ttnet.c.c) applies.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class e_2 {
    private static volatile com.bytedance.frameworks.baselib.network.http.e.b<?> networkCallback;
    private static volatile String userAgent;
    private static volatile boolean cookiesEnabled;

    private e_2() {
    }

    public static void setNetworkCallback(com.bytedance.frameworks.baselib.network.http.e.b<?> callback) {
        networkCallback = callback;
    }

    public static com.bytedance.frameworks.baselib.network.http.e.b<?> getNetworkCallback() {
        return networkCallback;
    }

    /** Puts the common params into the map (through the installed callback; nothing without one). */
    public static void a(Map<String, String> params, boolean isApi) {
        com.bytedance.frameworks.baselib.network.http.e.b<?> callback = networkCallback;
        if (callback != null && params != null) {
            callback.a(params, isApi);
        }
    }

    /** The url with the common query params added when add is true (unchanged without a callback). */
    public static String a(String url, boolean add, Object extraInfo) {
        com.bytedance.frameworks.baselib.network.http.e.b<?> callback = networkCallback;
        if (!add || callback == null || url == null) {
            return url;
        }
        String result = callback.a(url, true);
        return result != null ? result : url;
    }

    /** Sets the User-Agent sent when a request has none (null clears it). */
    public static void a(String userAgent) {
        e_2.userAgent = userAgent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /** Whether requests send and store cookies through java.net.CookieHandler.getDefault(). */
    public static void b(boolean enabled) {
        cookiesEnabled = enabled;
    }

    public static boolean isCookiesEnabled() {
        return cookiesEnabled;
    }
}

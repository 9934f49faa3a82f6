// Stand-in for the in-house network base library (not served): HttpUtils.setUserAgent.
package com.bytedance.frameworks.baselib.network.http;

public final class HttpUtils {
    private HttpUtils() {
    }

    /** Sets the User-Agent sent when a request has none (null clears it). */
    public static void setUserAgent(String userAgent) {
        e_2.a(userAgent);
    }
}

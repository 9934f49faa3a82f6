/*
 * Stand-in for the in-house page router SDK (not served): a route being opened: a() the url, b()
 * its route part "//host/path" (no scheme or query), c() the url as first given, h() the intent
 * that carries the extras.
 */
package com.bytedance.router;

import android.content.Intent;

public class b_2 {
    private final String url;
    private final String originUrl;
    private final Intent intent;

    b_2(String url, Intent intent) {
        this.url = url;
        this.originUrl = url;
        this.intent = intent;
    }

    /** The url. */
    public String a() {
        return url;
    }

    /** "//host/path" of the url. */
    public String b() {
        return h.routeOf(url);
    }

    /** The url as it was given. */
    public String c() {
        return originUrl;
    }

    /** The intent with the route's extras. */
    public Intent h() {
        return intent;
    }
}

/*
 * Stand-in for the in-house sign-in SDK (not served): what the app registered at start-up
 * (com.ss.android.account.c_2.a(...)). Everything works without it; the base URL then falls back
 * to a placeholder and user objects are plain com.ss.android.account.b_2.a.
 */
package com.bytedance.sdk.account.local;

import android.content.Context;

public final class Setup {

    static final String DEFAULT_BASE_URL = "https://passport.invalid";

    private static volatile com.ss.android.b config;
    private static volatile com.ss.android.account.a.a.a userInfoProvider;

    private Setup() {
    }

    public static void setConfig(com.ss.android.b value) {
        config = value;
    }

    public static com.ss.android.b getConfig() {
        return config;
    }

    public static void setUserInfoProvider(com.ss.android.account.a.a.a value) {
        userInfoProvider = value;
    }

    /** The registered base URL without a trailing slash, or the placeholder when none is set. */
    public static String baseUrl() {
        com.ss.android.b c = config;
        String url = c != null ? c.a() : null;
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The registered context, if any. */
    public static Context context() {
        com.ss.android.b c = config;
        return c != null ? c.b() : null;
    }

    /** A fresh user object from the registered provider (or the default one), filled from data. */
    public static com.bytedance.sdk.account.h.a newUserInfo(org.json.JSONObject data) {
        com.ss.android.account.a.a.a provider = userInfoProvider;
        com.bytedance.sdk.account.h.a info = provider != null ? provider.a() : null;
        if (info == null) {
            info = new com.ss.android.account.b_2.a();
        }
        info.a(data);
        return info;
    }
}

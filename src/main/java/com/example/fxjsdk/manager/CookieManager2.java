package com.example.fxjsdk.manager;

/**
 * Cookies a page set through JS "setCookies" ({"domain": ..., "cookies": {name: value}}), kept
 * until the next H5 page has written them into its cookie store.
 */
public class CookieManager2 {
    private static String cookieJson;

    public static synchronized void setCookies(String json) {
        cookieJson = json;
    }

    public static synchronized String getCookieJson() {
        return cookieJson;
    }

    /** Forgets the cookies once written, unless newer ones arrived meanwhile. */
    public static synchronized void onCookiesSynced(String json) {
        if (json != null && json.equals(cookieJson)) {
            cookieJson = null;
        }
    }
}

/*
 * Serves as the java.net cookie handler for an HTTP stack, keeping all cookies in Android's
 * WebView cookie store so that HTTP requests and WebViews share them. put parses each Set-Cookie
 * header with OkHttp's Cookie.parse and stores the cookie for the response URL. Cookies whose
 * domain appears in a static rule table are also copied to each listed domain. get returns a
 * single Cookie header built from the WebView store, unless the request asks for no cookies. One
 * singleton instance holds the store for its whole life.
 */
package com.ss.android.ex.base.legacy.newmedia;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public final class OosCookieManager extends CookieManager {

    // A cookie set for a key domain is also written for each of the listed domains.
    private static final Map<String, List<DomainUrl>> domainRules;

    static {
        // Each key maps to target domains. A target's URL is the http form of its domain, with a
        // port added when one is given.
        Map<String, List<DomainUrl>> rules = new HashMap<>();

        rules.put("learnapp.example",
                  Collections.unmodifiableList(Arrays.asList(new DomainUrl("apihost.example"),
                                                             new DomainUrl("partnerhost.example"),
                                                             new DomainUrl("10.224.10.87", 9987))));
        rules.put(".learnapp.example",
                  Collections.unmodifiableList(Arrays.asList(new DomainUrl(".apihost.example"),
                                                             new DomainUrl(".partnerhost.example"),
                                                             new DomainUrl("10.224.10.87", 9987))));

        // The map and every list are wrapped as unmodifiable, so the rules cannot change after the
        // class loads.
        domainRules = Collections.unmodifiableMap(rules);
    }

    /**
     * Map key lookup is case-sensitive, so both spellings are tried; if a map carries both, both
     * lists are processed.
     */
    private static final String[] setCookieHeaders = {"Set-Cookie", "set-cookie"};
    /**
     * get and put read and write only this WebView store and never call the superclass methods.
     */
    private final android.webkit.CookieManager webCookieManager;

    private static OosCookieManager instance;

    private OosCookieManager(android.webkit.CookieManager webCookieManager) {
        this.webCookieManager = webCookieManager;
    }

    /**
     * The first call's argument is kept, even when it is null, and later arguments are ignored. A
     * null store makes get and put return early.
     */
    public static synchronized OosCookieManager getInstance(android.webkit.CookieManager webCookieManager) {
        if (instance == null) {
            instance = new OosCookieManager(webCookieManager);
        }

        return instance;
    }

    public void clearCookies()
    {
        if (null != webCookieManager) {
            // Removing every cookie from the WebView store also empties what get returns
            // afterwards.
            webCookieManager.removeAllCookie();
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        logDebug("get cookie");
        if (uri == null || webCookieManager == null) {
            logDebug("get cookie uri == null || mCookieMgr == null");
            return Collections.emptyMap();
        }

        // A request header X-SS-No-Cookie with the value true stops cookies from being attached to
        // that request.
        if (hasNoCookieHeader(requestHeaders)) {
            logDebug("get cookie isSSNoCookie(requestHeaders)");
            return Collections.emptyMap();
        }

        logDebug("get  getCookieHeaders(uri)");
        return getCookieHeaders2(uri);

    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        logDebug("put cookie");
        if (uri == null || responseHeaders == null || webCookieManager == null) {
            logDebug("put cookie uri == null || responseHeaders == null || mCookieMgr == null");
            return;
        }

        logDebug("put cookie set_cookie ? " + (responseHeaders.get("set-cookie") != null));
        logDebug("put cookie Set-Cookie ? " + (responseHeaders.get("Set-Cookie") != null));

        final HttpUrl httpUrl = HttpUrl.get(uri);
        final String httpUrlString = httpUrl.toString();

        for (final String headerField : setCookieHeaders) {
            List<String> headers = responseHeaders.get(headerField);
            if (headers == null || headers.isEmpty()) continue;

            for (String header : headers) {
                if (TextUtils.isEmpty(header)) {
                    continue;
                }

                logDebug("put cookie match url: " + httpUrl);
                // Cookie.parse returns null for a header it cannot accept for this URL, such as a
                // malformed one; such headers are skipped.
                Cookie cookie = Cookie.parse(httpUrl, header);
                if (cookie == null) {
                    continue;
                }
                // The cookie is first stored for the response URL itself, and only then copied to
                // any mapped domains.
                webCookieManager.setCookie(httpUrlString, cookie.toString());

                replaceCookie(cookie);
            }
        }

    }

    private Map<String, List<String>> getCookieHeaders2(URI uri)
    {
        // The WebView store returns all matching cookies as one semicolon-separated string, so
        // that string becomes the single Cookie header value; null or empty yields no header.
        String cookie = webCookieManager.getCookie(uri.toString());
        if (null != cookie && cookie.length() > 0) {
            return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
        }

        return Collections.emptyMap();
    }


    private void replaceCookie(final Cookie cookie) {
        logDebug("replaceCookie :" + cookie.domain());

        // Rules are keyed on the exact string from domain(); the forms with and without a leading dot
        // are separate keys, so both are listed.
        final List<DomainUrl> urls = domainRules.get(cookie.domain());
        // A cookie whose domain has no rule stays stored only for the response URL.
        if (null == urls || urls.size() <= 0) {
            logDebug("replaceCookie urls == null || urls.size() <= 0");
            return;
        }

        // One builder is reused: each pass changes only domain(...) before building, so every copy
        // keeps the other fields of the original.
        final Cookie.Builder builder = toBuilder(cookie);
        // Each entry receives the copy at its own URL and with its own domain; an entry built with
        // a port gets a URL that includes that port.
        for (DomainUrl url : urls) {
            logDebug("replaceCookie for url set cookie:" + url);
            builder.domain(url.domain);
            webCookieManager.setCookie(url.url, builder.build().toString());
        }

    }

    /**
     * Copies name, value, expiry, path, domain, and the secure and httpOnly flags. A host-only
     * cookie keeps host-only matching through hostOnlyDomain.
     */
    private static Cookie.Builder toBuilder(final Cookie cookie) {
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(cookie.name()).value(cookie.value()).expiresAt(cookie.expiresAt()).path(cookie.path());  // with name, value, expiresAt, path
        builder = cookie.hostOnly() ? builder.hostOnlyDomain(cookie.domain()) : builder.domain(cookie.domain());       // with host-only domain

        // with flags
        if (cookie.secure()) {
            builder = builder.secure();
        }
        if (cookie.httpOnly()) {
            builder = builder.httpOnly();
        }

        return builder;
    }


    /**
     * Only the exact header name X-SS-No-Cookie is checked, and any value equal to true, ignoring
     * case, returns true. Example: values ["false", "TRUE"] give true; a null map or a missing key
     * gives false.
     */
    private static boolean hasNoCookieHeader(final Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }

        final List<String> values = headers.get("X-SS-No-Cookie");
        if (values == null) {
            return false;
        }

        for (String value : values) {
            if ("true".equalsIgnoreCase(value)) {
                return true;
            }
        }

        return false;
    }

    private static class DomainUrl {

        private final String domain;
        private final String url;

        private DomainUrl(String domain) {
            // -1 marks that there is no port.
            this(domain, -1);
        }

        private DomainUrl(String domain, int port) {
            this.domain = domain;
            this.url = "http://" + domain + (port < 0? "" : ":" + port);
        }

        @Override
        public String toString() {
            return ("domain:" + domain + "   url:" + url );
        }
    }



    private void logDebug(String msg) {
        // Every message is logged at error level under one fixed tag, including messages from
        // normal paths.
        Log.e("oos_cookie_handler", msg);
    }
}

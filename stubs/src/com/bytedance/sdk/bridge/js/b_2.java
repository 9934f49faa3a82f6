/*
 * Stand-in for the in-house JS bridge SDK (not served): per-WebView bridge management.
 * a(webView) lets the page call the app; a(module, webView) / b(module, webView) add / remove a
 * module for that WebView only; a(url) tells a bridge URL and a(webView, url) handles it.
 * See BridgeDispatcher for the protocol.
 */
package com.bytedance.sdk.bridge.js;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.BridgeDispatcher;

public final class b_2 {
    private b_2() {
    }

    public static void a(WebView view) {
        BridgeDispatcher.attach(view);
    }

    public static void a(Object module, WebView view) {
        BridgeDispatcher.register(module, view);
    }

    public static void b(Object module, WebView view) {
        BridgeDispatcher.unregister(module, view);
    }

    public static boolean a(String url) {
        return BridgeDispatcher.isBridgeUrl(url);
    }

    public static void a(WebView view, String url) {
        BridgeDispatcher.handleUrl(view, url);
    }
}

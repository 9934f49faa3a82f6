/*
 * Stand-in for the in-house JS bridge SDK (not served): a(event, params, webView) sends an event
 * such as "view.onPageVisible" to the page (see BridgeDispatcher for the message).
 */
package com.bytedance.sdk.bridge.js.spec;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.BridgeDispatcher;

import org.json.JSONObject;

public final class JsbridgeEventHelper {
    private JsbridgeEventHelper() {
    }

    public static void a(String event, JSONObject params, WebView view) {
        BridgeDispatcher.sendEvent(view, event, params);
    }
}

/*
 * Stand-in for the in-house JS bridge SDK (not served): a WebView that wants to know the URL of the
 * page being started.
 */
package com.bytedance.sdk.bridge.js.webview;

public interface a {
    void setPageStartUrl(String url);
}

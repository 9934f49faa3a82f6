package com.example.fxjsdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * JS "disableHistory": while history is disabled for a page, going back from that page closes the
 * H5 screen instead of stepping back through the web view's history.
 */
public class BackHistoryHandler {
    private final WebView webView;
    private String disabledUrl;

    public BackHistoryHandler(WebView webView) {
        this.webView = webView;
    }

    public void disableHistory(String url) {
        disabledUrl = url;
    }

    public void enableHistory(String url) {
        if (disabledUrl != null && (url == null || TextUtils.equals(url, disabledUrl))) {
            disabledUrl = null;
        }
    }

    /**
     * @param reason 1 = the page's back button, 3 = any other way back
     * @return true when the back was handled here (the screen was closed)
     */
    public boolean handleBack(int reason) {
        if (disabledUrl == null || !TextUtils.equals(disabledUrl, webView.getUrl())) {
            return false;
        }
        Context context = webView.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }
}

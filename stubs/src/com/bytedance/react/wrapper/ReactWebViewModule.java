/*
 * Stand-in for the in-house React Native container SDK (not served): the H5 page of a link
 * sslocal://webview?url=<page>&<options>. The web view loads <page>; the other query parameters
 * are the page options (WebViewInfo). A link without a url parameter has no WebViewInfo.
 */
package com.bytedance.react.wrapper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ReactWebViewModule {
    private final WebView webView;
    private final WebViewInfo info;

    public ReactWebViewModule(Activity activity, String link) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Uri uri = link == null ? null : Uri.parse(link);
        String page = uri != null && uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        if (TextUtils.isEmpty(page)) {
            info = null;
        } else {
            info = new WebViewInfo(uri);
            webView.loadUrl(page);
        }
    }

    public View getView() {
        return webView;
    }

    public WebViewInfo getWebViewInfo() {
        return info;
    }

    /** Steps back in the page history; false when there is none. */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The page options: query parameters of the link. Flags accept 1/0 and true/false. */
    public static class WebViewInfo {
        private final Uri uri;

        WebViewInfo(Uri uri) {
            this.uri = uri;
        }

        public String getString(String key) {
            return uri.getQueryParameter(key);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = uri.getQueryParameter(key);
            if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
                return true;
            }
            if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
                return false;
            }
            return defaultValue;
        }

        public int getInt(String key, int defaultValue) {
            try {
                return Integer.parseInt(uri.getQueryParameter(key));
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }
}

/*
 * Routes a URL to a WebView through a bridge chosen once, at class load, by API level. On 19 and
 * newer, javascript: URLs are run with evaluateJavascript, with loadUrl as a fallback; older
 * devices always use loadUrl. Both paths ignore a null WebView and swallow any error thrown while
 * loading.
 */
package com.bytedance.sso.lark;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    static LegacyWebViewBridge bridge;

    static {
        // API 19 is the first level with WebView.evaluateJavascript, which KitKatWebViewBridge
        // calls.
        if (Build.VERSION.SDK_INT >= 19) {
            bridge = new KitKatWebViewBridge();
        } else {
            bridge = new LegacyWebViewBridge();
        }
    }

    public static void loadUrl(WebView webView, String url) {
        if (PatchProxy.proxy(new Object[]{webView, url}, null, changeQuickRedirect, true, 8910).isSupported) {
            return;
        }
        bridge.loadUrl(webView, url);
    }

    private static class LegacyWebViewBridge {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void loadUrl(WebView target, String url) {
            if (PatchProxy.proxy(new Object[]{target, url}, this, changeQuickRedirect, false, 8911).isSupported) {
                return;
            }
            if (target == null) {
                return;
            }

            try {
                target.loadUrl(url);
            } catch (Throwable throwable) {
            }
        }
    }

    @TargetApi(19)
    private static class KitKatWebViewBridge extends LegacyWebViewBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void loadUrl(WebView target, final String url) {
            if (PatchProxy.proxy(new Object[]{target, url}, this, changeQuickRedirect, false, 8912).isSupported) {
                return;
            }
            if (target == null) {
                return;
            }

            boolean status = false;

            // Only javascript: URLs are evaluated, with a null callback, so the script's result is
            // dropped. For example, "javascript:f()" is evaluated, while an http URL or a null url
            // goes straight to loadUrl.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    target.evaluateJavascript(url, null);
                    status = true;
                } catch (Throwable throwable) {
                    // status starts false and is set true only after a successful evaluation, so
                    // any throwable leads to the loadUrl fallback below.
                    if (throwable instanceof IllegalStateException) {
                        status = false;
                    }
                }
            } else {
                status = false;
            }

            // Fall back to loadUrl when the script was not evaluated
            if (!status) {
                try {
                    target.loadUrl(url);
                } catch (Throwable throwable) {
                }
            }
        }
    }
}

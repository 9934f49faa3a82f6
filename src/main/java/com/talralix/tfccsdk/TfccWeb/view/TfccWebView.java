/*
 * Hosts a platform WebView in a FrameLayout that implements the jsbridge IWebView interface,
 * turning on JavaScript and DOM storage and replacing the user agent with a fixed string.
 * JavaScript prompt calls go to a settable handler, or are cancelled when none is set. Pages load
 * with an extra header map once one is set, and loading a real page URL resets the stored load
 * flags. It can also animate back to the top and tear the inner view down.
 */
package com.talralix.tfccsdk.TfccWeb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.apkfuns.jsbridge.common.IWebView;
import com.talralix.tfccsdk.TfccWeb.PromptHandler;
import com.talralix.tfccsdk.TfccWeb.PromptResultWrapper;

import java.util.Map;

/**
 * 修改后的webview
 */
public class TfccWebView extends FrameLayout implements IWebView {

    private PromptHandler promptHandler;

    private String url;

    private WebView webView;

    /**
     * Load-state flags reset by loadUrl for each page URL; in this class only loaded is set again,
     * by markFinished.
     */
    private boolean loaded = false;

    private boolean errored = false;

    private boolean stopped = false;

    private Map<String, String> headerParams;

    public TfccWebView(Context context) {
        super(context);
        this.initWebView(context);
    }

    public TfccWebView(Context context, AttributeSet set) {
        super(context, set);
        this.initWebView(context);
    }

    @SuppressWarnings("deprecation")
    private void initWebView(Context context) {
        webView = new WebView(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setDomStorageEnabled(true);
        // 显示纵向滚动条
        webView.setVerticalScrollBarEnabled(true);
        // 设置UserAgent
        webView.getSettings().setUserAgentString("CaijingTfcc/1.0.0");

        addView(webView);
        webView.setWebChromeClient(new WebChromeClient() {

            // 监听JS的prompt方法
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                if (promptHandler != null) {
                    promptHandler.onPrompt(message, new PromptResultWrapper(result));
                } else {
                    // With no handler, cancelling makes the page's prompt() call return null.
                    result.cancel();
                }
                // Returning true stops the default prompt dialog; the wrapped result is left to
                // the handler, if set, to confirm or cancel, and is cancelled otherwise.
                return true;
            }
        });
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        // A null map is ignored, so headers once set cannot be cleared here and go with every
        // later load.
        if (headerParams != null) {
            this.headerParams = headerParams;
        }
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public void loadUrl(String url) {
        // Empty and javascript URLs leave the stored URL and flags untouched, so injecting script
        // does not count as a new page.
        if (!(TextUtils.isEmpty(url) || url.startsWith("javascript"))) {
            errored = false;
            stopped = false;
            loaded = false;
            this.url = url;
        }
        // Headers go with every load once set, javascript URLs included.
        if (headerParams != null) {
            webView.loadUrl(url, headerParams);
        } else {
            webView.loadUrl(url);
        }
    }

    public void setPromptResult(PromptHandler promptHandler) {
        this.promptHandler = promptHandler;
    }

    public void markFinished() {
        this.loaded = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void scrollToTop() {
        // Animates scrollY from the current offset to 0 over 200 ms; from 1500 px that averages
        // 7.5 px per ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
        anim.setDuration(200).start();
    }

    public void destroyWebView() {
        if (webView != null) {
            // 先从父容器中移除WebView
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Loading stops before the clearing steps; destroy comes last because a destroyed
            // WebView may not be used.
            webView.stopLoading();
            // 中止任何可能正在运行的JavaScript
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }


}

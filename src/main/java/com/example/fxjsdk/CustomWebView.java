/*
 * Wraps a platform WebView in a FrameLayout that implements the jsbridge IWebView interface,
 * turning on JavaScript and DOM storage and handing JavaScript prompt calls to a settable handler.
 * Pages load with an extra header map once one has been set, and loading a real page URL resets
 * the stored load flags. Callers finish with destroyWebView, which detaches and tears down the
 * inner view.
 */
package com.example.fxjsdk;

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

import java.util.Map;

/**
 * 修改后的webview
 */
public class CustomWebView extends FrameLayout implements IWebView {

    private FxPromptHandler promptHandler;

    private String url;

    private WebView webView;

    /**
     * Load-state flags, reset by loadUrl for each page URL; in this class only loaded is set
     * again, by markFinished.
     */
    private boolean loaded = false;

    private boolean errored = false;

    private boolean stopped = false;
    //添加头文件
    private Map<String, String> headerParams;

    public CustomWebView(Context context) {
        super(context);
        this.initWebView(context);
    }

    public CustomWebView(Context context, AttributeSet set) {
        super(context, set);
        this.initWebView(context);
    }

    @SuppressWarnings("deprecation")
    private void initWebView(Context context) {
        webView = new WebView(context);
        // getSettings reads from webView, so it must be created before these calls.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setDomStorageEnabled(true);
        // 显示纵向滚动条
        webView.setVerticalScrollBarEnabled(true);
        addView(webView);
        webView.setWebChromeClient(new WebChromeClient() {

            // 监听JS的prompt方法
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // The handler receives the message and a wrapper around result; the default value
                // and page URL are not passed on.
                if (promptHandler != null) {
                    promptHandler.onPrompt(message, new FxPromptResult(result));
                }
                return true;
            }
        });
    }
    /**
     * 头部添加参数
     * */
    public void setHeaderParams(Map<String, String> headerParams){
        // A null map is ignored, so headers once set cannot be cleared here and go with every
        // later load.
        if(headerParams != null){
            this.headerParams  = headerParams;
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
        // Empty and javascript URLs leave the stored URL and flags untouched, so e.g.
        // loadUrl("javascript:f()") after a page keeps loaded as it was.
        if (!(TextUtils.isEmpty(url) || url.startsWith("javascript"))) {
            errored = false;
            stopped = false;
            loaded = false;
            this.url = url;
        }
        // Headers are sent on every load once set, javascript URLs included.
        if (headerParams != null) {
            webView.loadUrl(url,headerParams);
        }else {
            webView.loadUrl(url);

        }
    }

    public void setPromptResult(FxPromptHandler promptHandler) {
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

/*
 * Shows a page in a WebView, picking either a fixed agreement page by type or a caller-given URL
 * and title from the launching intent. The two static start methods build those intents. Lifecycle
 * callbacks forward pause, resume and destroy to the WebView, and the back key walks web history
 * before leaving the screen.
 */
package com.ss.android.ex.parent.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.android.ex.parent.R;

public class WebActivity extends BaseActivity2 {

    private WebView webView;
    private String title;
    private String webUrl;
    private int agreementType;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonVisible(true);
        setContentView(R.layout.base_activity_web);

        webView = (WebView) findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // An agreement type in the intent takes priority, and the URL and title extras are then
        // never read.
        agreementType = getIntent().getIntExtra("key_agreement_type", -1);
        // Only types 1, 2 and 3 map to a page; any other value other than -1 loads nothing and
        // leaves the title unchanged.
        if (agreementType != -1) {
            if (agreementType == 2) {
                webView.loadUrl("https://www.app.example/mobile/agreement/privacy");
                titleBar.setTitle("隐私政策");
            } else if (agreementType == 3) {
                webView.loadUrl("https://www.app.example/mobile/agreement/course-service");
                titleBar.setTitle("课程服务协议");
            } else if (agreementType == 1) {
                webView.loadUrl("https://www.app.example/mobile/agreement/protocol");
                titleBar.setTitle("用户协议");
            }
        } else {
            // webUrl is only stored on this path, so onErrorRetry can reload only pages opened
            // with start.
            webUrl = getIntent().getStringExtra("web_url");
            if (!TextUtils.isEmpty(webUrl)) {
                webView.loadUrl(webUrl);
            }

            title = getIntent().getStringExtra("key_title");
            if (!TextUtils.isEmpty(title)) {
                // The title is set only when non-empty and the title bar exists.
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }
        }


        // The client is installed after loadUrl has been called.
        webView.setWebViewClient(new ExWebViewClient(this));
    }

    /**
     * A null context is ignored and nothing is launched.
     */
    public static void start(Context context, String title, String webUrl) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("key_title", title);
            intent.putExtra("web_url", webUrl);
            context.startActivity(intent);
        }
    }

    public static void startAgreement(Context context, int type) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("key_agreement_type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the base teardown, so the view must not be used afterwards.
        webView.destroy();
    }

    @Override
    public void onErrorRetry(View view) {
        super.onErrorRetry(view);
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates web history while any exists and consumes the key; only then does the
        // default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

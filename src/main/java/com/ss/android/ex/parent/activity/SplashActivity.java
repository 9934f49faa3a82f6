/*
 * Shows a splash layout while a React Native bundle preloads, then opens either the React screen
 * or a web fallback page and finishes itself. The fallback address is built once in onCreate and
 * read by both preload callbacks, so it must be assigned before preload starts.
 */
package com.ss.android.ex.parent.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.bytedance.react.PreLoadListener;
import com.bytedance.react.ReactNativeService;
import com.ss.android.ex.parent.R;

public class SplashActivity extends Activity implements PreLoadListener{

    private String fallBackUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String h5Url = "https://www.baidu.com";
        // The page URL is encoded once here, and the whole fallback URL is encoded again when
        // onSuccess embeds it as a query value of the React launch URL.
        fallBackUrl = "sslocal://webview?url=" + Uri.encode(h5Url) + "&hide_bar=1&hide_back_btn=1&disable_web_progressView=1";
        setContentView(R.layout.splash_activity);
        ReactNativeService.preload(getApplication(), "RnExParent", "index", "RnExParent", this);
    }

    @Override
    public void onSuccess() {
        // If the activity is already finishing when preload completes, the callback launches
        // nothing.
        if (!isFinishing()) {
            String url = "sslocal://react?channelName=RnExParent&bundleName=index&moduleName=RnExParent&fallbackUrl=" + Uri.encode(fallBackUrl);
            ReactNativeService.startReactActivity(this, url);
            finish();
        }
    }

    @Override
    public void onError(Exception e) {
        if (!isFinishing()) {
            ReactNativeService.startFallBackActivity(this, fallBackUrl);
            finish();
        }
    }
}

/*
 * Stand-in for the apkfuns JsBridge library (not served): the web view the bridge talks to.
 */
package com.apkfuns.jsbridge.common;

import android.content.Context;

public interface IWebView {
    void loadUrl(String url);

    Context getContext();
}

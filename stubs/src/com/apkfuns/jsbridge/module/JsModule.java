/*
 * Stand-in for the apkfuns JsBridge library (not served): a group of methods callable from JS.
 * The bridge sets mContext / mWebView when it is injected into a web view.
 */
package com.apkfuns.jsbridge.module;

import android.content.Context;

import com.apkfuns.jsbridge.common.IWebView;

public abstract class JsModule {
    public Context mContext;
    public IWebView mWebView;

    /** Name of the JS sub-object holding this module's methods; empty = on the bridge object itself. */
    public abstract String getModuleName();

    public final Context getContext() {
        return mContext;
    }

    public final IWebView getWebView() {
        return mWebView;
    }
}

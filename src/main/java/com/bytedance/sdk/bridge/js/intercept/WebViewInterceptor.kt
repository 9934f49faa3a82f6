package com.bytedance.sdk.bridge.js.intercept

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * A hook the InterceptorDispatcher consults for WebView URL loads and page starts.
 */
interface WebViewInterceptor {

    /**
     * Returns true when it handled the URL itself, so the WebView must not load it.
     */
    fun shouldIntercept(view: WebView, url: String): Boolean

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
}

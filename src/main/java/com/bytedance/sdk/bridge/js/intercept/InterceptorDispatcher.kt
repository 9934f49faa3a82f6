/*
 * Forwards WebView URL checks and page-start events to the interceptors held by
 * InterceptorRegistry. While the registry is disabled it does nothing, and URLs are reported as
 * not handled.
 */
package com.bytedance.sdk.bridge.js.intercept

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * Dispatches WebView events to the registered interceptors.
 */
object InterceptorDispatcher {

    fun shouldIntercept(view: WebView, url: String): Boolean {
        if (!InterceptorRegistry.isEnabled()) return false

        var handled = false
        for (interceptor in InterceptorRegistry.getInterceptors()) {
            // Because || short-circuits, later interceptors are not asked once one returns true.
            // An empty list yields false.
            handled = handled || interceptor.shouldIntercept(view, url)
        }
        return handled
    }

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (!InterceptorRegistry.isEnabled()) return

        for (interceptor in InterceptorRegistry.getInterceptors()) {
            interceptor.onPageStarted(view, url, favicon)
        }
    }
}

package com.bytedance.sdk.bridge.js.intercept

/**
 * Registry holding the WebView interceptors and whether they are enabled.
 */
object InterceptorRegistry {

    /**
     * Starts disabled with an empty list. The getter returns this list itself, not a copy.
     */
    private var interceptors: List<WebViewInterceptor> = ArrayList()
    private var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled

    fun getInterceptors(): List<WebViewInterceptor> = interceptors
}

/*
 * Sends any route whose a() text starts with "http" to the "//common_webview" page, with
 * routeIntent.c() as extra_web_url. Opening always reports true.
 */
package com.ss.android.ex.parent.configuration.router

import android.content.Context
import com.bytedance.router.b_2
import com.ss.android.ex.base.moduleapis.PageRouter

/**
 * http链接用WebView打开
 */
class HttpRouteHandler : com.bytedance.router.b.a {
    override fun a(context: Context?, routeIntent: b_2?): Boolean {
        PageRouter.buildRoute(
            context,
            "//common_webview"
        ).a("extra_web_url", routeIntent?.c()).a()
        return true
    }

    override fun a(routeIntent: b_2?): Boolean {
        return if (routeIntent == null) {
            false
        } else {
            routeIntent.a().startsWith("http")
        }
    }
}

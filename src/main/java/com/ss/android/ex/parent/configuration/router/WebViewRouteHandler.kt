/*
 * The match method never claims a route. It only adds a CommonStatistics entry under
 * EXTRA_LOG_STAT when the intent lacks one. The open method sends routeIntent.c() to
 * "//common_webview" as extra_web_url and returns true.
 */
package com.ss.android.ex.parent.configuration.router

import android.content.Context
import com.bytedance.router.b_2
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.beans.CommonStatistics
import java.io.Serializable

/**
 * WebView容器
 *
 */
class WebViewRouteHandler : com.bytedance.router.b.a {
    override fun a(context: Context?, routeIntent: b_2?): Boolean {
        PageRouter.buildRoute(context, "//common_webview").a(
            "extra_web_url",
            routeIntent?.c()
        ).a()
        return true
    }

    // 补充统计参数，不拦截
    override fun a(routeIntent: b_2?): Boolean {
        // An EXTRA_LOG_STAT that is already present is left as it is, so the statistics are added
        // at most once.
        if (routeIntent != null && !routeIntent.h().hasExtra("EXTRA_LOG_STAT")) {
            routeIntent.h().putExtra("EXTRA_LOG_STAT", CommonStatistics.create() as Serializable)
        }
        return false
    }
}

/*
 * Configures the router through three h.a calls, then registers four handlers in this order:
 * WebView, teacher course, http and edit address.
 */
package com.ss.android.ex.parent.configuration.router

import android.app.Application
import com.bytedance.router.h

/**
 * 路由注册
 *
 */
object RouterConfigurator {
    /**
     * 初始化路由
     */
    fun init(application: Application) {
        h.a("snssdk1277")
        h.a(application)
        h.a(false)
        h.a(WebViewRouteHandler())
        h.a(TeacherCourseRouteHandler())
        h.a(HttpRouteHandler())
        h.a(EditAddressRouteHandler())
    }
}

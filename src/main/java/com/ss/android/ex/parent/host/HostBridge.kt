/*
 * Reads the url parameter of a native call and opens it through PageRouter. A missing or empty url
 * returns false without opening anything.
 */
package com.ss.android.ex.parent.host

import android.app.Activity
import com.ss.android.ex.base.moduleapis.PageRouter
import org.json.JSONObject

/**
 * H5 通过 app.callNative 交给宿主处理的动作：带 url 时按路由打开对应页面。
 */
object HostBridge {
    fun handle(activity: Activity, params: JSONObject): Boolean {
        val url = params.optString("url")
        if (url.isNullOrEmpty()) {
            return false
        }
        PageRouter.openRoute(activity, url)
        return true
    }
}

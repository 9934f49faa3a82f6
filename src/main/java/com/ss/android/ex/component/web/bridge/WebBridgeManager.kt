/*
 * Keeps one eagerly created WebBridgeManager whose mutable handler holds the JsBridgeHandler set
 * by WebBridgeRegistrar.registerHandler. getInstance returns that instance unless a patch supplies
 * another.
 */
package com.ss.android.ex.component.web.bridge

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WebBridgeManager private constructor() {
    /**
     * Null until registerHandler runs, and a later registration replaces the earlier one.
     */
    var handler: JsBridgeHandler? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val instance: WebBridgeManager = WebBridgeManager()
        fun getInstance(): WebBridgeManager {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23734)
            if (result.isSupported) {
                return result.result as WebBridgeManager
            }
            return instance
        }
    }
}

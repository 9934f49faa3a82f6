/*
 * Sets up the web bridge. enableDebug toggles WebView content debugging, passes the flag and fixed
 * values through a builder chain, makes the init call with the "app" list and then registers the
 * bridge objects. registerHandler separately stores a JsBridgeHandler in the WebBridgeManager
 * singleton. Each function first defers to PatchProxy.
 */
package com.ss.android.ex.component.web.bridge

import android.webkit.WebView
import com.bytedance.sdk.bridge.i
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.web.bridge.app.AppBridgeModule
import com.ss.android.ex.component.web.bridge.app.ImageBridge
import java.util.Arrays

object WebBridgeRegistrar {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * This is the only caller of registerMethods, so it must run, with true or false, before any
     * bridge object is registered.
     */
    fun enableDebug(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 23735).isSupported) {
            return
        }
        // This static setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(enable)
        com.bytedance.sdk.bridge.e.b.a(com.bytedance.sdk.bridge.b_2.a()
                .a(enable)
                .a("nativeapp")
                .b(false)
                .a(true)
                .a())
        // The list holds only "app", the same prefix as the "app.share" name on ShareBridge.share.
        i.b.a(Arrays.asList("app"), BridgeInitCallback(), null)
        registerMethods()
    }

    /**
     * Works independently of enableDebug and overwrites any handler stored earlier.
     */
    fun registerHandler(handler: JsBridgeHandler) {
        if (PatchProxy.proxy(arrayOf<Any>(handler), this, changeQuickRedirect, false, 23736).isSupported) {
            return
        }
        WebBridgeManager.getInstance().handler = handler
    }

    private fun registerMethods() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23737).isSupported) {
            return
        }

        // Each call registers new instances of these three objects, in this order.
        com.bytedance.sdk.bridge.e.b.a(AppBridgeModule())
        com.bytedance.sdk.bridge.e.b.a(ShareBridge())
        com.bytedance.sdk.bridge.e.b.a(ImageBridge())
    }

    /**
     * Created only in enableDebug, with a new instance on each call.
     */
    class BridgeInitCallback internal constructor() : i.a {

    }
}

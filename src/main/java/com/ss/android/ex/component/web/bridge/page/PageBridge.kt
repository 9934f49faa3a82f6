/*
 * Passes page-level view requests and a login request from web content to a PageHost, then answers
 * through bridgeContext.a with a BridgeResults success or failure. setHost must be called before
 * requests arrive: while host is null, every method except exitPage reports failure. Each method
 * first offers the call to the Robust PatchProxy and only continues when no patch handles it.
 * Exceptions thrown along the way are caught, and their message becomes the failure text.
 */
package com.ss.android.ex.component.web.bridge.page

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.JsonUtil
import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.c
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.d
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.component.web.bridge.utils.BridgeResults
import org.json.JSONObject

class PageBridge {

    /**
     * Nullable, so calling setHost(null) makes later host-backed calls fail instead of reaching
     * the host.
     */
    private var host: PageHost? = null

    fun setHost(host: PageHost?) {
        this.host = host
    }

    companion object {
        // Hot-patch redirect filled in by Robust
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @c(a = "view.setMenuIcon", b = "public")
    fun setMenuIcon(@b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "icon_type") data: String?) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(bridgeContext, data), this,
            changeQuickRedirect, false, 23770
        )
        // A supported proxy result means a patch ran in place of this body, so the method returns
        // without calling the host or bridgeContext.a itself.
        if (proxyResult.isSupported) {
            return
        }
        var error: String
        try {
            // Comparing host?.setMenuIcon(...) with true sends a null host and a false return down
            // the same failure path.
            if (host?.setMenuIcon(data) == true) {
                bridgeContext.a(BridgeResults.success("success"))
                return
            } else {
                error = "set icon error"
            }
        } catch (e: Exception) {
            // A null exception message falls back to "error", so the failure text is never null.
            error = e.message ?: "error"
        }
        // Reached on both the false-return path and the exception path. The success path has
        // already returned, so each call sends exactly one result.
        bridgeContext.a(BridgeResults.failure(error))
    }

    @c(a = "view.setMenuText", b = "public")
    fun setMenuText(@b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "text") data: String?) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(bridgeContext, data), this,
            changeQuickRedirect, false, 23771
        )
        if (proxyResult.isSupported) {
            return
        }
        var error: String
        try {
            ExLog.logH5("setMenuText bridge :$data")
            if (host?.setMenuText(data)  == true) {
                bridgeContext.a(BridgeResults.success("success"))
                return
            } else {
                error = "set text error"
            }
        } catch (e: Exception) {
            error = e.message ?: "error"
        }
        bridgeContext.a(BridgeResults.failure(error))
    }

    @c(a = "view.setTitleBarColor", b = "public")
    fun setTitleBarColor(
        @b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "title_bar_color") titleBarColor: String?,
        @com.bytedance.sdk.bridge.a.d(a = "light_title_bar") whiteIndicator: Int,
        @com.bytedance.sdk.bridge.a.d(a = "show_divider") showDivider: Int
    ) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(bridgeContext, titleBarColor, whiteIndicator, showDivider),
            this,
            changeQuickRedirect,
            false,
            23772
        )
        if (proxyResult.isSupported) {
            return
        }
        var error: String
        try {
            ExLog.logH5("title_bar_color:$titleBarColor")
            // Rejects a null or empty color string or a negative light_title_bar. show_divider is
            // not checked.
            if (StringUtils.isEmpty(titleBarColor) || whiteIndicator < 0) {
                error = "title_bar_color and white_indicator can not be empty"
            } else if (bridgeContext.d() != null) {
                // Color.parseColor accepts forms such as "#FF0000" (giving 0xFFFF0000) and throws
                // IllegalArgumentException for strings it cannot read, such as "#F00". The catch
                // below turns that exception's message into the failure.
                var color: Int= Color.parseColor(titleBarColor)
                ExLog.logH5("title_bar_color:$color")
                ExLog.logH5("title_bar_color:${host == null}")
                // Only the value 1 maps to true. For example, light_title_bar 1 with show_divider
                // 0 calls the host with (color, true, false).
                if (host?.setTitleBarColor(color,whiteIndicator == 1,showDivider == 1)  == true) {
                    bridgeContext.a(BridgeResults.success("success"))
                    return
                } else {
                    error = "set title bar color error"
                }
            } else {
                error = "activity is null"
            }
        } catch (e: Exception) {
            error = e.message ?: "error"
            ExLog.logH5("title_bar_color eroor :$error")
        }
        bridgeContext.a(BridgeResults.failure(error))
    }

    @c(a = "view.setTitle", b = "public")
    fun setTitle(@b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "title") data: String?) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(bridgeContext, data), this,
            changeQuickRedirect, false, 23773
        )
        if (proxyResult.isSupported) {
            return
        }
        var error: String
        try {
            if (host?.setTitle(data)   == true) {
                bridgeContext.a(BridgeResults.success("success"))
                return
            } else {
                error = "set text error"
            }
        } catch (e: Exception) {
            error = e.message ?: "error"
        }
        bridgeContext.a(BridgeResults.failure(error))
    }

    @c(a = "view.setFullscreen", b = "public")
    fun setFullscreen(@b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "fullscreen") fullscreenNo: Int) {
        // The fullscreen integer reaches the host unchanged. No range check happens here.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(bridgeContext, fullscreenNo), this,
            changeQuickRedirect, false, 23774)
        if (proxyResult.isSupported) return
        var error: String
        try {
            ExLog.logH5("bridge setFullscreen:$fullscreenNo")
            if (host?.setFullscreen(fullscreenNo) == true) {
                bridgeContext.a(BridgeResults.success("success"))
                return
            } else {
                error = "set fullscreen error"
            }
        } catch (e: Exception) {
            error = e.message ?: "error"
            ExLog.logH5("bridge setFullscreen error:$error")
        }
        bridgeContext.a(BridgeResults.failure(error))
    }

    @c(a = "view.exitPage", b = "public")
    fun exitPage(@b bridgeContext: d) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(bridgeContext),
            this, changeQuickRedirect, false, 23775
        )
        if (proxyResult.isSupported) {
            return
        }
        var error: String
        try {
            // Does not use host. It succeeds only when bridgeContext.d() returns an
            // AppCompatActivity, which is finished before success is sent; any other value, null
            // included, fails.
            val activity = bridgeContext.d()
            if (activity is AppCompatActivity) {
                activity.finish()
                bridgeContext.a(BridgeResults.success("success"))
                return
            } else {
                error = "Context not Activity"
            }
        } catch (e: Exception) {
            error = e.message ?: "error"
        }
        bridgeContext.a(BridgeResults.failure(error))
    }


    /**
     * register == 1 becomes the host's Boolean flag, and position is passed through unchanged.
     */
    @c(a = "app.login", b = "public")
    fun login(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "register") register: Int,
        @com.bytedance.sdk.bridge.a.d(a = "position") position: String
    ) {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(bridgeContext, register, position), this,
            changeQuickRedirect, false, 23776)
        if (proxyResult.isSupported) return
        var error: String
        try {
            // Reports "result" 1 when login went through, 0 when it was cancelled
            var callback: (cancel: Boolean) -> Unit = { cancel ->
                val data = JSONObject()
                JsonUtil.put(data, "result", if (cancel) 0 else 1)
                bridgeContext.a(BridgeResult.b.a(data, "success"))
            }
            // When the host returns true, this method sends nothing itself. The only reply then
            // comes from the callback, so a host that never invokes it leaves the call unanswered.
            if (host?.login(register == 1, position,callback) == true) {
                return
            } else {
                error = "call login error"
            }
        } catch (e: Exception) {
            // Unlike the view methods, a null exception message here becomes "unknown error".
            error = e.message ?: "unknown error"
        }
        bridgeContext.a(BridgeResults.failure(error))
    }
}

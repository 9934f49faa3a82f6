/*
 * Builds the BridgeResult values that the bridge methods send back. failure and success pass their
 * message to createResult with codes 0 and 1, and createResult picks a BridgeResult.b factory by
 * code. successWithData hands its JSON object straight to BridgeResult.b.a with the message
 * "success". Each entry point first tries the Robust PatchProxy and, when the patch handles the
 * call, returns the patch's result cast to BridgeResult.
 */
package com.ss.android.ex.component.web.bridge.utils

import com.bytedance.sdk.bridge.model.BridgeResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

/**
 * Builds bridge results.
 */
object BridgeResults {

    // Hot-patch redirect filled in by Robust
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null


    private fun createResult(msg: String?, code: Int): BridgeResult {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(msg, code), this, changeQuickRedirect, false, 23781
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as BridgeResult
        }
        // Codes 1 and 0 both call BridgeResult.b.a, but with the arguments in opposite order, so
        // the argument types decide which overload runs. Any other unlisted code falls back to the
        // code-0 form. Example: success("ok") gives code 1 and then b.a(JSONObject(), "ok").
        val result = when (code) {
            -1 -> BridgeResult.b.c(msg, JSONObject())
            1 -> BridgeResult.b.a(JSONObject(), msg)
            0 -> BridgeResult.b.a(msg, JSONObject())
            -2 -> BridgeResult.b.b(msg, JSONObject())
            -3 -> BridgeResult.b.d(msg, JSONObject())
            else -> BridgeResult.b.a(msg, JSONObject())
        }
        return result
    }

    @JvmStatic
    fun failure(message: String?): BridgeResult {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(message),
            null,
            changeQuickRedirect,
            true,
            23782
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as BridgeResult
        }
        return createResult(message, 0)
    }

    @JvmStatic
    fun success(message: String): BridgeResult {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(message),
            null,
            changeQuickRedirect,
            true,
            23787
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as BridgeResult
        }
        return createResult(message, 1)
    }

    @JvmStatic
    fun successWithData(data: JSONObject?): BridgeResult {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(data),
            null,
            changeQuickRedirect,
            true,
            23790
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as BridgeResult
        }
        return BridgeResult.b.a(data, "success")
    }
}

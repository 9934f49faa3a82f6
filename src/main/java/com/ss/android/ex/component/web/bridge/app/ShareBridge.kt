/*
 * Exposes two bridge calls that turn a JSON parameter object into a ShareInfo and hand it to the
 * ShareBridgeHandler set through setShareHandler. setShareInfo is synchronous and returns success
 * or failure based on the handler's share call. showSharePanel reports its outcome later through a
 * ShareCallback, or at once when the handler refuses or is absent. Until a non-null handler is
 * set, both calls report failure. Both bridge methods and the callback first let a Robust patch
 * take over through PatchProxy.
 */
package com.ss.android.ex.component.web.bridge.app

import com.bytedance.common.utility.JsonUtil
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.d
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.component.web.bridge.ShareBridgeHandler
import com.ss.android.ex.component.web.bridge.utils.BridgeResults
import org.json.JSONObject

class ShareBridge {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until setShareHandler is called. With a null handler, the ?. calls below compare
     * unequal to true, and both bridge methods treat that as failure.
     */
    private var shareHandler: ShareBridgeHandler? = null

    fun setShareHandler(shareHandler: ShareBridgeHandler?){
        this.shareHandler = shareHandler
    }

    /**
     * Returns success only when the handler's share returns true. A null params, a false result, a
     * missing handler, or an exception from ShareInfo.extract or share each become a failure
     * result.
     */
    @com.bytedance.sdk.bridge.a.c(a = "app.setShareInfo", b = "public", c = "SYNC")
    fun setShareInfo(@com.bytedance.sdk.bridge.a.d(a = "__all_params__") params: JSONObject?): BridgeResult {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(params), this, patchRedirect, false, 23767)
        if (patchResult.isSupported) {
            return patchResult.result as BridgeResult
        }
        return try {
            if (params != null) {
                val shareInfo = ShareInfo()
                shareInfo.extract(params)
                if (shareHandler?.share(shareInfo) == true) {
                    BridgeResults.success("success")!!
                } else {
                    BridgeResults.failure("share info error")!!
                }
            } else {
                BridgeResults.failure("params is null")!!
            }
        } catch (e: Exception) {
            BridgeResults.failure(e.message ?: "unknown error")!!
        }
    }

    /**
     * When shareWithCallback returns true, this returns without sending anything, leaving
     * ShareCallback to send the result later. Every other path sends a failure to bridgeContext.a
     * immediately.
     */
    @com.bytedance.sdk.bridge.a.c(a = "app.showSharePanel", b = "public")
    fun showSharePanel(
            @com.bytedance.sdk.bridge.a.b bridgeContext: d,
            @com.bytedance.sdk.bridge.a.d(a = "__all_params__") params: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, params), this, patchRedirect, false, 23768).isSupported) {
            return
        }
        try {
            if (params != null) {
                val shareInfo = ShareInfo()
                shareInfo.extract(params)
                if (shareHandler?.shareWithCallback(shareInfo, ShareCallback(bridgeContext)) == true) {
                    return
                } else {
                    bridgeContext.a(BridgeResults.failure("share not ready")!!)
                }
            } else {
                bridgeContext.a(BridgeResults.failure("params is null")!!)
            }
        } catch (e: Exception) {
            bridgeContext.a(BridgeResults.failure(e.message ?: "unknown error")!!)
        }
    }

    /**
     * Holds the bridge context of one showSharePanel call. When the share finishes, it builds JSON
     * with succeed as 1 or 0 and the platform name, and passes it with the message "success"
     * through BridgeResult.b.a to bridgeContext.a. A failed share therefore still carries the
     * "success" message, with succeed set to 0.
     */
    class ShareCallback(private val bridgeContext: d): ShareResultListener {
        companion object{ @JvmField var patchRedirect: ChangeQuickRedirect? = null }

        override fun onShareResult(success: Boolean, platform: String?) {
            // The Boolean reaches the patch as a Byte, 1 or 0.
            if (PatchProxy.proxy(
                            arrayOf<Any?>((if (success) 1 else 0).toByte(), platform),
                            this,
                            patchRedirect,
                            false,
                            23769
                    ).isSupported
            ) {
                return
            }
            val json = JSONObject()
            JsonUtil.put(json, "succeed", if (success) 1 else 0)
            JsonUtil.put(json, "platform", platform)
            bridgeContext.a(BridgeResult.b.a(json, "success"))
        }

    }
}

/*
 * Handles a share request from web content. share checks ContextFlagUtils.isFeatureEnabled, fills
 * a ShareInfo from the request JSON and hands it to doShare. doShare validates the info, looks up
 * IShareService and starts the share with a ShareResultCallback bound to the same bridgeContext.
 * Errors before that hand-off are answered at once with a failure result, and the share outcome
 * arrives later through the callback.
 */
package com.ss.android.ex.component.web.bridge

import com.bytedance.common.utility.StringUtils
import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.d
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.moduleapis.share.IShareService
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.component.web.bridge.utils.BridgeResults
import com.ss.android.ex.toolkit.utils.ContextFlagUtils
import org.json.JSONObject

class ShareBridge {

    @com.bytedance.sdk.bridge.a.c(a = "app.share", b = "public")
    fun share(@b bridgeContext: d, @com.bytedance.sdk.bridge.a.d(a = "__all_params__") jsonObject: JSONObject?) {
        // Each method here first offers its arguments to PatchProxy and returns without running
        // its own body when the result isSupported.
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, jsonObject), this, changeQuickRedirect, false, 23740).isSupported) {
            return
        }

        var errorStr: String? = null
        val activity = bridgeContext.d()
        try {
            if (!ContextFlagUtils.isFeatureEnabled(activity)) {
                errorStr = "activity not active"
            } else {
                val info = ShareInfo()
                info.context = bridgeContext
                // context is set before extract runs so that doShare's null check sees it;
                // jsonObject may be null here.
                info.extract(jsonObject)
                doShare(bridgeContext, info)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from extract or doShare, including the invalid-params check, land here,
            // and a null message becomes "unknown error".
            errorStr = e.message ?: "unknown error"
        }

        // Reached only after a failed feature check or a caught exception, so errorStr is set on
        // every path here. A successful hand-off returned earlier.
        bridgeContext.a(BridgeResults.failure(errorStr)!!)
    }

    @Throws(Exception::class)
    private fun doShare(bridgeContext: d, info: ShareInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, info), this, changeQuickRedirect, false, 23741).isSupported) {
            return
        }
        // Throws without sharing when info, its platform, or its context is missing.
        if (info == null || StringUtils.isEmpty(info.platform) || info.context == null
                || info.context.d() == null) {
            throw IllegalArgumentException("invalid share params")
        }
        val shareService = com.bytedance.news.common.service.manager.ServiceManager.getService(IShareService::class.java)

        // A new callback per call ties the eventual result to this request's bridgeContext.
        shareService.shareNow(info.context.d(), info, ShareResultCallback(bridgeContext))
    }

    /**
     * Turns a finished share into a JSON result and passes it to the bridgeContext captured when
     * the share started.
     */
    class ShareResultCallback internal constructor(private val bridgeContext: d) : ShareResultListener {

        override fun onShareResult(succeed: Boolean, platform: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (succeed) 1 else 0).toByte(), platform), this, changeQuickRedirect, false, 23742).isSupported) {
                return
            }
            val jsonObject = JSONObject()
            // succeed is written as 1 or 0, so a success gives {"succeed":1,"platform":p}; the
            // result is labelled "success" even when succeed is 0, so callers must read this
            // field.
            com.bytedance.common.utility.JsonUtil.put(jsonObject, "succeed", if (succeed) 1 else 0)
            com.bytedance.common.utility.JsonUtil.put(jsonObject, "platform", platform)
            bridgeContext.a(BridgeResult.b.a(jsonObject, "success"))
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

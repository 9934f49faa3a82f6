/*
 * Exposes native handlers that the web slide page calls by name, each getting a bridge context and
 * named parameters. Most handlers log, may forward to the ClassRoomSlideHandler given at
 * construction, then pass a BridgeUtil success result to the context, or an error result when an
 * exception is thrown. fetch_url with GET runs a request through StringHttpService. Its reply is
 * parsed as JSON, shown to ClassRoomBridgeDispatcher so a file-status reply can raise a page
 * change, and then returned. The courseware handler forwards only errCode and errTips and passes
 * nothing to the context.
 */
package com.ss.android.ex.classroom.slide

import com.bytedance.rpc.RpcException
import com.bytedance.rpc.a.a
import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.a.c
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.d
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_COURSEWARE_COURSEWARE
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_PPT_LOAD_MEDIA
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_PPT_PAUSE_MEDIA
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_PPT_PLAY_MEDIA
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_PPT_STOP_MEDIA
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_SEND_MONITOR
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_SEND_PPT_MSG
import com.ss.android.ex.classroom.slide.ClassRoomBridgeConstant.Companion.BRIDGE_NAME_SEND_TRACK
import org.json.JSONException
import org.json.JSONObject

class ClassRoomBridgeModule(private val slideHandler: ClassRoomSlideHandler) {
    /**
     * Holds no state, so one instance serves every reply of this module.
     */
    private val dispatcher = ClassRoomBridgeDispatcher()

    /**
     * web 端发起的普通网络请求
     */
    @c(a = "fetch_url", b = "public", c = "ASYNC")
    fun fetchUrl(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "url") url: String?,
        @com.bytedance.sdk.bridge.a.d(a = "method") method: String?,
        @com.bytedance.sdk.bridge.a.d(a = "data") data: JSONObject
    ) {
        Logger.info("ClassRoomBridgeModule", "fetchUrl $url method $method data $data")
        // A null url skips the whole call, and bridgeContext is then never given a result.
        url?.let {
            // The match is case-sensitive: "get" or "Get" falls to the empty else branch, which
            // also leaves bridgeContext without a result.
            when(method) {
                // 目前只有GET 请求
                "GET" -> {
                    get(bridgeContext, url, data)
                }
                else -> {

                }
            }
        }
    }

    /**
     * data is handed on unchanged, and bridgeContext is completed from the callback, not before
     * this method returns.
     */
    private fun get(bridgeContext: d, baseUrl: String, data: JSONObject) {
        StringHttpService.get(baseUrl, data, object : a<String> {
            override fun onSuccess(response: String?) {
                Logger.info("ClassRoomBridgeModule", "get onSuccess: $response")
                // A null body makes onSuccess do nothing, so bridgeContext gets no result in that
                // case.
                response?.let {
                    // A body that is not a JSON object, such as "[1,2]" or "ok", throws here.
                    val jsonObject = try {
                        JSONObject(response)
                    } catch (e: JSONException) {
                        Logger.error("ClassRoomBridgeModule", e, "get parse error")
                        bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("fetch url error ${e.message}"))
                        // This is a non-local return out of onSuccess through the inline let, so a
                        // parse failure yields only the error result and skips dispatch.
                        return
                    }
                    // Every parsed reply reaches the dispatcher, which filters by URL itself. A
                    // file-status reply therefore raises its event before the result below is
                    // passed on.
                    dispatcher.dispatchBridgeFetchSuccess(baseUrl, jsonObject)
                    bridgeContext.a(BridgeResult.b.a(jsonObject, "success"))
                }
            }

            // Request failures reach the context as an error result carrying the exception
            // message.
            override fun onFailure(error: RpcException) {
                Logger.error("ClassRoomBridgeModule", error, "get onFailure")
                bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("fetch url error ${error.message}"))
            }
        })
    }

    @c(a = BRIDGE_NAME_SEND_PPT_MSG, b = "public", c = "ASYNC")
    fun sendPptMsg(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "content") content: String,
        @com.bytedance.sdk.bridge.a.d(a = "msg_type") msgType: Int
    ) {
        try {
            // content arrives as a JSON string, not an object. A malformed string throws here
            // before anything is forwarded, and the catch turns that into an error result.
            val json = JSONObject(content)
            Logger.info("ClassRoomBridgeModule", "sendPptMsg $json")
            // An exception from the handler is caught too, so bridgeContext gets the error result
            // instead of success.
            slideHandler.sendPPTMsg(msgType, json)
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("send ppt msg error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_SEND_TRACK, b = "public", c = "ASYNC")
    fun sendTrack(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "event") event: String?,
        @com.bytedance.sdk.bridge.a.d(a = "params") parmas: JSONObject
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "sendTrack")
            // TODO: 补齐埋点定义 & 打点
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("send ppt msg error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_SEND_MONITOR, b = "public", c = "ASYNC")
    fun sendMonitor(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "event") event: String?,
        @com.bytedance.sdk.bridge.a.d(a = "headers") headers: JSONObject,
        @com.bytedance.sdk.bridge.a.d(a = "params") parmas: JSONObject
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "sendMonitor")
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("send ppt msg error ${e.message}"))
        }
    }


    @c(a = BRIDGE_NAME_PPT_LOAD_MEDIA, b = "public", c = "ASYNC")
    fun pptLoadMedia(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "id") id: String
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "pptLoadMedia")
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("ppt load media error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_PPT_PLAY_MEDIA, b = "public", c = "ASYNC")
    fun pptPlayMedia(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "id") id: String
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "pptPlayMedia: $id")
            // The id goes to the handler unchanged. Success is passed only if playMedia returns
            // without throwing.
            slideHandler.playMedia(id)
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("ppt play media error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_PPT_PAUSE_MEDIA, b = "public", c = "ASYNC")
    fun pptPauseMedia(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "id") id: String
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "pptPauseMedia $id")
            // Same pattern as play: success is passed only after pauseMedia returns normally.
            slideHandler.pauseMedia(id)
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("ppt pause media error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_PPT_STOP_MEDIA, b = "public", c = "ASYNC")
    fun pptStopMedia(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "id") id: String
    ) {
        try {
            Logger.info("ClassRoomBridgeModule", "pptStopMedia")
            // Same pattern again: if stopMedia throws, the error result replaces success.
            slideHandler.stopMedia(id)
            val result = BridgeUtil.createSuccessEmptyDataResult("success")
            bridgeContext.a(result)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeContext.a(BridgeUtil.createErrorEmptyDataResult("ppt stop media error ${e.message}"))
        }
    }

    @c(a = BRIDGE_NAME_COURSEWARE_COURSEWARE, b = "public", c = "ASYNC")
    fun onCourseWareContentFetch(
        @b bridgeContext: d,
        @com.bytedance.sdk.bridge.a.d(a = "url") url: String?,
        @com.bytedance.sdk.bridge.a.d(a = "errCode") errCode: Int,
        @com.bytedance.sdk.bridge.a.d(a = "errTips") errTips: String?,
        @com.bytedance.sdk.bridge.a.d(a = "duration") duration: Long
    ) {
        Logger.info("ClassRoomSlideWrapper", "onCourseWareContentFetch")
        // A null errTips becomes "" because the handler's parameter is non-null. Unlike the other
        // handlers, bridgeContext is given no result here.
        slideHandler.onSlideLoadResult(errCode, errTips ?: "")
    }
}

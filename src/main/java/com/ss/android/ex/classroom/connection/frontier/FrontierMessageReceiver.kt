/*
 * Receives frontier traffic. Message payloads are decoded from UTF-8 JSON into
 * Common.ChannelResponse and passed to the callback. Connection events go to an optional state
 * listener, which ClassRoomConnection sets through FrontierConnection.
 */
package com.ss.android.ex.classroom.connection.frontier

import com.bytedance.common.wschannel.app.a
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.google.gson.Gson
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.connection.ChannelMessageResponseCallback
import com.tt.exkid.Common

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import org.json.JSONObject

/**
 * 内部接收器
 */
internal class FrontierMessageReceiver(private val callback: ChannelMessageResponseCallback) : a {
    private val gson = Gson()
    var stateListener: FrontierConnectStateListener? = null

    override fun onReceiveMsg(wsChannelMsg: WsChannelMsg) {
        Logger.log(
            TAG, "onReceiveMsg(接收到消息) ${wsChannelMsg.channelId} ${wsChannelMsg.logId} ${wsChannelMsg.payload.size}"
        )
        // Gson returns null for an empty payload and throws on malformed JSON, so the callback can
        // receive null.
        val response: Common.ChannelResponse? = gson.fromJson(
            String(
                wsChannelMsg.payload,
                Charset.forName(StandardCharsets.UTF_8.name())
            ), Common.ChannelResponse::class.java
        )
        callback.onGetMessage(response)
    }

    override fun onReceiveConnectEvent(connectEvent: com.bytedance.common.wschannel.event.a, err: JSONObject?) {
        Logger.log(TAG, "onReceiveConnectEvent(长连接状态变化) $connectEvent $err")
        // Events that arrive before a listener is set are only logged.
        stateListener?.run {
            this.onFrontierConnectChanged(connectEvent)
        }
    }

    companion object{
        private const val TAG = "FrontierMessageReceiver"
    }
}

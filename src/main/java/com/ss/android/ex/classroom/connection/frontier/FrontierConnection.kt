/*
 * Wraps the frontier long-connection channel for the classroom. init wraps the response callback
 * in a FrontierMessageReceiver and passes that receiver, together with the application, to c_2.a.
 * setConnectStateListener writes into that receiver, so it can only run after init. connect,
 * disconnect, isConnected and sendMsg all act on the channel keyed by FrontierKeys.CHANNEL_ID.
 */
package com.ss.android.ex.classroom.connection.frontier

import android.content.ComponentName
import com.bytedance.common.wschannel.c_2
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.google.gson.Gson
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.ExClassRoomConfig
import com.ss.android.ex.classroom.connection.ChannelConnection
import com.ss.android.ex.classroom.connection.ChannelMessageResponseCallback
import com.ss.android.ex.classroom.connection.SequenceProvider
import com.tt.exkid.Common

internal class FrontierConnection : ChannelConnection {
    private lateinit var messageReceiver: FrontierMessageReceiver
    private val gson = Gson()
    private var provider: SequenceProvider? = null

    override fun init(callback: ChannelMessageResponseCallback) {
        messageReceiver = FrontierMessageReceiver(callback)
        c_2.a(AppContextProvider.getApplication(), messageReceiver)
    }

    internal fun setConnectStateListener(listener: FrontierConnectStateListener) {
        // Throws if init has not run yet, because messageReceiver is lateinit.
        messageReceiver.stateListener = listener
    }

    override fun connect(urls: List<String>, extra: Map<String, String>) {
        val deviceId = ExClassRoomConfig.deviceId
        val installId = ExClassRoomConfig.installId
        // The device and install ids come from ExClassRoomConfig, not from the caller.
        val account = FrontierModelFactory.createChannelInfo(deviceId, installId, urls, extra)
        c_2.a(account)
    }

    override fun disconnect() {
        c_2.a(FrontierKeys.CHANNEL_ID)
    }

    override fun isConnected(): Boolean {
        return c_2.b(FrontierKeys.CHANNEL_ID)
    }

    override fun sendMsg(request: Common.ChannelRequest) {
        // A message sent while frontier is disconnected is dropped without notice;
        // ClassRoomConnection routes to polling in that case.
        if (!isConnected()) return
        // The request is serialized to JSON, and its bytes (UTF-8, Kotlin's default) become the
        // payload.
        val jsonString = gson.toJson(request)
        // Each message is built from CHANNEL_ID and fresh log and sequence ids from FrontierKeys.
        // It also carries SERVICE, METHOD, the "json" string and a ComponentName for
        // FrontierSendCallbackService.
        val msg = WsChannelMsg.a.a(FrontierKeys.CHANNEL_ID)
            .a(FrontierKeys.getLogId())
            .b(FrontierKeys.SERVICE)
            .c(FrontierKeys.METHOD)
            .a(jsonString.toByteArray())
            .a("json")
            .b("")
            .a(
                ComponentName(
                    AppContextProvider.getContext(),
                    FrontierSendCallbackService::class.java
                )
            )
            .b(FrontierKeys.getSequenceId())
            .a()
        c_2.a(msg)
    }

    override fun setChannelId(channelId: String) {
        // frontier 连接不需要 channelId 标识，因此直接跳过
    }

    override fun setSequenceProvider(provider: SequenceProvider) {
        this.provider = provider
    }

    override fun setAutoDisposable(dispose: ExAutoDisposable) {
    }
}

/*
 * Runs the classroom channel over a frontier long connection, with HTTP polling as a fallback.
 * init registers this object with both transports as their response callback and sequence
 * provider, and with frontier as its state listener. connect starts frontier only; polling is then
 * started or stopped by frontier state events while the connect flag is set. Each incoming
 * response goes first to the caller's callback and then to ChannelResponseHandler, whose callback
 * is set by setCallback. init must run before connect or any incoming message.
 */
package com.ss.android.ex.classroom.connection

import com.bytedance.common.wschannel.event.ConnectionState
import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.ss.android.classroom.base.log.Logger
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.connection.frontier.FrontierConnectStateListener
import com.ss.android.ex.classroom.connection.frontier.FrontierConnection
import com.ss.android.ex.classroom.connection.polling.HttpPollingConnection
import com.tt.exkid.Common

/**
 * 长连接实现，频道连接
 */
object ClassRoomConnection : ChannelConnection,
    ChannelMessageResponseCallback,
    SequenceListener, SequenceProvider,
    FrontierConnectStateListener {
    /**
     * True between connect() and disconnect(); while it is false, frontier state events are
     * ignored, so a late event cannot restart polling.
     */
    private var connect: Boolean = false
    private var tag: String = ClassRoomConnection::class.java.simpleName

    /**
     * Shared sequence position: both transports read it through getLastMsgId, and a lower layer
     * updates it through setLastMsgId; it holds "0" until the first update.
     */
    private var lastMsgId = "0"
    private val responseHandler = ChannelResponseHandler(this)
    private val frontier = FrontierConnection()
    private val polling = HttpPollingConnection()
    /**
     * Assigned in init; if a message arrives before init, this lateinit read throws.
     */
    private lateinit var responseCallback: ChannelMessageResponseCallback

    override fun setLastMsgId(msgId: String) {
        lastMsgId = msgId
    }

    override fun onFrontierConnectChanged(event: com.bytedance.common.wschannel.event.a) {
        if (!connect) return
        Logger.log(tag, "onFrontierConnectChanged ${event.c.typeValue}")
        // CONNECTED shuts polling down, and any other state starts polling if it is not already
        // running.
        when (event.c) {
            ConnectionState.CONNECTED -> {
                if (polling.isConnected()) {
                    // 断开polling 连接
                    polling.disconnect()
                }
            }
            else -> {
                // 长连接不可用时改用 polling
                if (!polling.isConnected()) {
                    polling.connect()
                }
            }
        }
    }

    override fun onGetMessage(
        frontierResponse: Common.ChannelResponse?,
        getResponse: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse?
    ) {
        // The caller's callback sees both parts, nulls included, before the handler; only non-null
        // parts are posted to the handler.
        responseCallback.onGetMessage(frontierResponse, getResponse)
        frontierResponse?.apply { responseHandler.postMessage(frontierResponse) }
        getResponse?.apply { responseHandler.postMessage(getResponse) }
    }

    override fun getLastMsgId(): String {
        return lastMsgId
    }

    fun setCallback(callback: ChannelMessageCallback) {
        responseHandler.callback = callback
    }

    override fun init(callback: ChannelMessageResponseCallback) {
        Logger.log(tag, "initConnectionstart")
        responseCallback = callback
        // frontier.init must come first, because it creates the receiver that
        // setConnectStateListener writes into.
        frontier.init(this)
        frontier.setConnectStateListener(this)
        frontier.setSequenceProvider(this)
        polling.init(this)
        polling.setSequenceProvider(this)
        Logger.log(tag, "initConnectionend")
    }

    override fun connect(urls: List<String>, extra: Map<String, String>) {
        Logger.log(tag, "connect")
        connect = true
        // Polling is not started here; it starts only when a non-CONNECTED frontier state arrives.
        frontier.connect(urls, extra)
    }

    override fun disconnect() {
        Logger.log(tag, "disconnect")
        connect = false
        frontier.disconnect()
        if (polling.isConnected()) {
            polling.disconnect()
        }
    }

    override fun sendMsg(request: Common.ChannelRequest) {
        // Falls back to polling whenever frontier is down, whether or not polling is running.
        if (frontier.isConnected()) {
            Logger.log(tag, "send msg by frontier")
            frontier.sendMsg(request)
        } else {
            Logger.log(tag, "send msg by poll")
            polling.sendMsg(request)
        }
    }

    /**
     * Reflects frontier only, so a live polling session on its own still yields false.
     */
    override fun isConnected(): Boolean {
        return frontier.isConnected()
    }

    override fun setAutoDisposable(dispose: ExAutoDisposable) {
        frontier.setAutoDisposable(dispose)
        polling.setAutoDisposable(dispose)
    }

    override fun setChannelId(channelId: String) {
        frontier.setChannelId(channelId)
        polling.setChannelId(channelId)
    }

    /**
     * Sequence data flows only from this object down to the transports, so a provider from outside
     * is refused.
     */
    override fun setSequenceProvider(provider: SequenceProvider) {
        throw RuntimeException("can't support provider sequence from upper layer")
    }
}

/*
 * Delivers channel messages by HTTP polling. connect starts a background HandlerThread whose
 * handler fires a poll message after a one-second delay. Each poll asks for messages after the
 * provider's last id and, whether it succeeds or fails, clears any pending poll and schedules the
 * next one. Sending uses a separate one-shot request. The lateinit fields for the disposable,
 * channel id, provider and callback must be set before the first poll reads them. connect and
 * disconnect swap the shared handler under a lock, and a null handler means polling is stopped.
 */
package com.ss.android.ex.classroom.connection.polling

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.bytedance.ex.channel_v1_send_msg.proto.Pb_ChannelV1SendMsg
import com.ss.android.classroom.base.log.Logger
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.connection.ChannelConnection
import com.ss.android.ex.classroom.connection.ChannelMessageResponseCallback
import com.ss.android.ex.classroom.connection.SequenceProvider
import com.ss.android.ex.classroom.net.ExClassRoomNet
import com.tt.exkid.Common

class HttpPollingConnection : ChannelConnection, Handler.Callback {
    companion object {
        private const val TAG = "HttpPollingConnection"
        private const val WHAT_POLL = 0
        private const val POLL_INTERVAL_MILLIS = 1000L
    }

    private var pollingHandler: Handler? = null
    private lateinit var disposable: ExAutoDisposable
    private lateinit var provider: SequenceProvider
    private lateinit var channelId: String
    private lateinit var callback: ChannelMessageResponseCallback

    override fun init(callback: ChannelMessageResponseCallback) {
        this.callback = callback
    }

    override fun connect(urls: List<String>, extra: Map<String, String>) {
        // Reconnecting while running quits the old looper first, so only the newest polling thread
        // keeps being driven; quitSafely still runs messages that are already due.
        synchronized(this) {
            pollingHandler?.apply {
                Logger.warn(TAG, "require connect polling but it is running! $this")
                looper.quitSafely()
                pollingHandler = null
            }
            HandlerThread("ClassRoom HttpPollingConnection").apply {
                start()
            }.let { pollingHandlerThread ->
                pollingHandler = Handler(pollingHandlerThread.looper,this)
            }
        }

        Logger.info(TAG,"connect polling")

        // The first poll runs one second after connect, not immediately.
        pollingHandler?.sendEmptyMessageDelayed(WHAT_POLL, POLL_INTERVAL_MILLIS)
    }

    override fun disconnect() {
        synchronized(this) {
            pollingHandler?.apply {
                // Removing the queued poll stops the next fetch. A request already in flight may
                // still call back, but its reschedule then hits a null handler and does nothing.
                removeMessages(WHAT_POLL)
                looper.quitSafely()
                pollingHandler = null
            } ?: run {
                Logger.info(TAG,"require disconnect polling but it not running")
            }
        }
        Logger.info(TAG,"disconnect polling")
    }

    /**
     * Sending does not depend on the polling thread, and its outcome is only logged.
     */
    override fun sendMsg(request: Common.ChannelRequest) {
        Pb_ChannelV1SendMsg.ChannelV1SendMsgRequest().apply {
            sendMsg = request.sendMsg
        }.let { sendRequest ->
            ExClassRoomNet.channelSendMsg(disposable, sendRequest,{
                Logger.debug(TAG,"sendMsg ${sendRequest.sendMsg.msgType} success")
            }) { error ->
                Logger.error(TAG,error,"sendMsg ${sendRequest.sendMsg.msgType} failed with ${error.message}")
            }
        }
    }

    /**
     * True only between connect and disconnect; it says nothing about whether the server is
     * reachable.
     */
    override fun isConnected(): Boolean = pollingHandler != null

    // Fetches new messages and schedules the next poll once the request completes.
    override fun handleMessage(msg: Message): Boolean {
        // Skips the fetch once disconnect has cleared the handler.
        if (pollingHandler != null) {
            Pb_ChannelV1GetMsgs.ChannelV1GetMsgsRequest().apply {
                channelId = this@HttpPollingConnection.channelId
                lastMsgId = provider.getLastMsgId()
            }.let {request ->
                ExClassRoomNet.channelGetMsg(disposable,request,{ response ->
                    Logger.info(TAG,"polling message success with $response")
                    callback.onGetMessage(getResponse = response)
                    // Rescheduling happens only when a request completes, so polls never overlap:
                    // each one starts about a second after the previous one finishes.
                    pollingHandler?.removeMessages(WHAT_POLL)
                    pollingHandler?.sendEmptyMessageDelayed(WHAT_POLL, POLL_INTERVAL_MILLIS)
                },{
                    // A failed poll is retried with the same lastMsgId after the same fixed delay,
                    // with no backoff.
                    Logger.warn(TAG,"polling message error with ${request.channelId} ${request.lastMsgId} $it")
                    pollingHandler?.removeMessages(WHAT_POLL)
                    pollingHandler?.sendEmptyMessageDelayed(WHAT_POLL, POLL_INTERVAL_MILLIS)
                })
            }
        }
        // Every message is reported as handled.
        return true
    }

    override fun setAutoDisposable(dispose: ExAutoDisposable) {
        disposable = dispose
    }

    override fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    override fun setSequenceProvider(provider: SequenceProvider) {
        this.provider = provider
    }
}

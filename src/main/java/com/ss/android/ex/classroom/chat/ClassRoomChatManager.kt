/*
 * Polls a classroom chat service on its own background thread and hands the results to one
 * listener on the main thread; it also offers a one-shot text translation over HTTP. fetch()
 * queues a request on chatMessageHandler, and fetchChatMessage runs it, blocks the thread until
 * the network callback fires, records the newest message id in lastMsgId, filters the messages for
 * the current user and posts them to uiHandler. It then queues the next request, either at once or
 * after 30 seconds. uiHandler passes chat lists and system messages to whatever listener is set
 * when they arrive, and destroy() clears the listener and quits the background looper.
 */
package com.ss.android.ex.classroom.chat

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage.ChatV2GetMsgRequest
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.app.AppContextProvider as ContextHolder
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.classroom.base.lifecycle.addTo
import com.ss.android.classroom.base.log.Logger
import com.ss.android.classroom.base.thread.AppSchedulers
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel
import com.ss.android.ex.classroom.chat.model.TranslateResponseBody
import com.ss.android.ex.classroom.net.ClassRoomNetApi
import com.ss.android.ex.network.executeGet
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.net.URLEncoder
import java.util.concurrent.locks.LockSupport

class ClassRoomChatManager {
    companion object {
        private const val TAG = "ClassRoomChatManager"
        /**
         * Read by the PatchProxy.proxy guards at the start of most methods here; when a guard
         * reports isSupported, the method returns early, with the proxy's result where it has one.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val MSG_FETCH_CHAT_MESSAGE = 0

        private const val MSG_RECEIVE_CHAT_MESSAGE = 1

        private const val MSG_RECEIVE_SYSTEM_MESSAGE = 2

        /**
         * Runs the HTTP call on the network scheduler and calls translateListener on the main
         * scheduler; the subscription is disposed together with autoDisposable.
         */
        fun translate(originText: String, translateListener: TranslateListener, autoDisposable: ExAutoDisposable) {
            if (PatchProxy.proxy(arrayOf(originText, translateListener, autoDisposable), this,
                            changeQuickRedirect, false, 22322).isSupported) {
                return
            }
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                val to = AppContextProvider.getLanguage()
                Logger.log(TAG, "translate to $to")

                try {
                    // The text is URL-encoded as UTF-8 so spaces and non-ASCII characters survive
                    // in the query, and the target language is the app's current language.
                    val url = "https://translation.googleapis.com/language/translate/v2?key=YOUR_API_KEY&target=$to&q=${URLEncoder.encode(originText, "UTF-8")}"
                    val result = ContextHolder.getContext().executeGet(url, false, 50 * 1024)

                    if (result.d()) {
                        val body = Gson().fromJson(result.e() as String, TranslateResponseBody::class.java)

                        // Only the first translation is emitted; if data, translations or that
                        // first entry is null, nothing is emitted and no error is raised, so the
                        // listener is never called. An empty list throws on it[0], and the catch
                        // below turns that into an error.
                        body.data?.translations?.let {
                            it[0]?.translatedText?.let {
                                if (!emitter.isDisposed)
                                    emitter.onNext(it)
                            }
                        }
                    } else {
                        Logger.log(TAG, "translate response failed")
                        // tryOnError does nothing if the subscriber has already been disposed,
                        // which avoids an undeliverable-error crash.
                        emitter.tryOnError(Throwable())
                    }
                } catch (t: Exception) {
                    emitter.tryOnError(t)
                }
            }).subscribeOn(AppSchedulers.getNetworkScheduler()).observeOn(AppSchedulers.getMainScheduler())
                    .subscribe({
                        Logger.log(TAG, "translate success")
                        translateListener.translated(it)
                    }, {
                        // Errors reach the listener as an empty string, so callers must treat ""
                        // as a failed translation.
                        translateListener.translated("")
                        Logger.error(TAG, it, "translate error")
                    }).addTo(autoDisposable)
        }
    }

    interface TranslateListener {
        fun translated(resultText: String)
    }

    interface ChatMessageListener {
        fun onChatMessageFetched(msgList: MutableList<Pb_ChatApiCommon.ChatMessage>)

        fun onSystemMessageFetched(model: SystemMessageChatModel)
    }

    /**
     * Carries the looper for chatMessageHandler; fetchChatMessage parks and unparks this thread.
     */
    private val handlerThread = HandlerThread("ChatHandlerThread")

    /**
     * Must run before chatMessageHandler is built below, because Kotlin runs initializers in
     * source order and handlerThread.looper is only available once the thread has started.
     */
    init {
        handlerThread.start()
    }

    /**
     * Runs on the main thread and looks up chatMessageListener only when a message is delivered,
     * so results already queued when unsetListener or destroy runs are dropped.
     */
    private val uiHandler = Handler(Looper.getMainLooper(), object : Handler.Callback{
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun handleMessage(msg: Message?): Boolean {
            PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 22320).let {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            when (msg!!.what) {

                MSG_RECEIVE_CHAT_MESSAGE -> ({
                    @Suppress("UNCHECKED_CAST")
                    chatMessageListener?.onChatMessageFetched(msg.obj as MutableList<Pb_ChatApiCommon.ChatMessage>)
                })()
                MSG_RECEIVE_SYSTEM_MESSAGE -> ({
                    chatMessageListener?.onSystemMessageFetched(msg.obj as SystemMessageChatModel)
                })()
            }
            return true
        }
    })

    /**
     * Set by fetch; 0 (also used for a null id) means only messages with targetUserId 0 pass the
     * filter.
     */
    private var currentUserId: Long = 0

    /**
     * Runs fetchChatMessage one request at a time on handlerThread.
     */
    private val chatMessageHandler = Handler(handlerThread.looper, object: Handler.Callback{
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun handleMessage(msg: Message?): Boolean {
            PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 22321).let {
                if (it.isSupported) {
                    return it.result as Boolean
                }
            }
            when (msg!!.what) {
                MSG_FETCH_CHAT_MESSAGE -> this@ClassRoomChatManager.fetchChatMessage(msg.obj as ChatV2GetMsgRequest)
            }
            return true
        }
    })

    /**
     * Id of the last message seen so far, kept as a string and compared with toLong; it starts at
     * "0", so any non-negative request id is accepted.
     */
    private var lastMsgId: String = "0"

    private var chatMessageListener: ChatMessageListener? = null

    lateinit var autoDisposable: ExAutoDisposable

    fun setListener(chatMessageListener: ChatMessageListener): ClassRoomChatManager {
        PatchProxy.proxy(arrayOf(chatMessageListener), this, changeQuickRedirect, false, 22313).let {
            if (it.isSupported) {
                return@setListener it.result as ClassRoomChatManager
            }
        }
        this.chatMessageListener = chatMessageListener
        return this
    }

    fun unsetListener(): ClassRoomChatManager {
        this.chatMessageListener = null
        return this
    }

    fun destroy() {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22314).let {
            if (it.isSupported) {
                return
            }
        }
        unsetListener()
        // Quitting the looper discards the pending delayed fetch, which ends the polling loop.
        chatMessageHandler.looper.quit()
    }

    fun autoDisposable(autoDisposable: ExAutoDisposable): ClassRoomChatManager {
        PatchProxy.proxy(arrayOf(autoDisposable), this, changeQuickRedirect, false, 22315).let {
            if (it.isSupported) {
                return@autoDisposable it.result as ClassRoomChatManager
            }
        }
        this.autoDisposable = autoDisposable
        return this
    }

    fun fetch(currentUserId: Long?, request: ChatV2GetMsgRequest) {
        PatchProxy.proxy(arrayOf(currentUserId, request), this, changeQuickRedirect, false, 22316).let {
            if (it.isSupported) {
                return
            }
        }
        this@ClassRoomChatManager.currentUserId = currentUserId ?: 0
        // Drops requests older than the newest id already processed. Example: with lastMsgId
        // "120", a request with lastMsgId "100" is ignored, while "120" is sent. A non-numeric id
        // throws NumberFormatException.
        if (request.lastMsgId.toLong() < lastMsgId.toLong()) {
            return
        }
        chatMessageHandler.sendMessage(Message().apply {
            what = MSG_FETCH_CHAT_MESSAGE
            obj = request
        })
    }

    private fun fetchChatMessage(request: ChatV2GetMsgRequest) {
        PatchProxy.proxy(arrayOf(request), this, changeQuickRedirect, false, 22317).let {
            if (it.isSupported) {
                return
            }
        }
        //Fetch chat message
        Logger.log(TAG, "fetchChatMessage lastMsgId: ${request.lastMsgId}")
        // Each run schedules its own follow-up, so any other queued fetch, such as the pending
        // 30-second poll or a request from another fetch() call, is removed to keep only one
        // polling chain.
        chatMessageHandler.removeMessages(MSG_FETCH_CHAT_MESSAGE)
        var needPark: Boolean

        // Cleared by either callback; if a callback runs before the check below, the thread does
        // not park. An unpark that happens first also makes park return at once.
        needPark = true
        ClassRoomNetApi.just().chatV2GetMessage(request)
                .execute({
                    PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22326).let {
                        if (it.isSupported) {
                            return@execute
                        }
                    }
                    val hasMore: Boolean

                    // An empty batch keeps the request's id, so the next request asks from the
                    // same point.
                    var localLastMsgId = request.lastMsgId
                    val messageList = it.msgList.let {
                        if (it.messages.size > 0) {
                            it
                        } else {
                            null
                        }
                    }
                    if (messageList != null) {

                        // Messages are assumed to be ordered by id, so the last one gives the new
                        // cursor. Example: ids 101 to 150 make the next request start after "150".
                        localLastMsgId = messageList.messages[messageList.messages.size - 1].msgId
                        hasMore = messageList.hasMore
                        // The cursor still advances when every message is filtered out; in that
                        // case no UI message is sent.
                        val list = messageList.messages.filter { (it.targetRole == 0 || it.targetRole == 2) &&
                                (it.targetUserId == 0L || it.targetUserId == this@ClassRoomChatManager.currentUserId) }
                        if (list.isNotEmpty()) {
                            // The message comes from chatMessageHandler's pool, but sending it
                            // through uiHandler makes uiHandler its target, so it is handled on
                            // the main thread.
                            uiHandler.sendMessage(chatMessageHandler.obtainMessage().apply {
                                what = MSG_RECEIVE_CHAT_MESSAGE
                                obj = list
                            })
                        }
                    } else {
                        hasMore = false
                    }
                    this@ClassRoomChatManager.lastMsgId = localLastMsgId
                    // Only roomId, classId and mode are copied from the old request; any other
                    // field keeps its default.
                    val newMsgRequest = ChatV2GetMsgRequest().apply {
                        roomId = request.roomId
                        classId = request.classId
                        mode = request.mode
                        lastMsgId = localLastMsgId
                    }
                    chatMessageHandler.obtainMessage().apply {
                        what = MSG_FETCH_CHAT_MESSAGE
                        obj = newMsgRequest
                    }.also {
                        // With hasMore the next page is fetched immediately; otherwise the loop
                        // waits 30 seconds before polling again.
                        if (hasMore) {
                            chatMessageHandler.sendMessage(it)
                        } else {
                            chatMessageHandler.sendMessageDelayed(it, 30 * 1000)
                        }
                    }
                    needPark = false
                    LockSupport.unpark(handlerThread)
                }, {
                    PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22327).let {
                        if (it.isSupported) {
                            return@execute
                        }
                    }
                    // On failure no follow-up request is queued, so polling starts again only when
                    // fetch is called.
                    needPark = false
                    LockSupport.unpark(handlerThread)
                })
        // Block the handler thread until the request has completed
        if (needPark) {
            LockSupport.park()
        }
    }

    /**
     * Skips the network and the background thread; time and message are wrapped unchanged and
     * delivered to the listener on the main thread.
     */
    fun fetchSystemMessage(time: Long, message: String) {
        PatchProxy.proxy(arrayOf(time, message), this, changeQuickRedirect, false, 22318).let {
            if (it.isSupported) {
                return
            }
        }
        uiHandler.sendMessage(chatMessageHandler.obtainMessage().apply {
            what = MSG_RECEIVE_SYSTEM_MESSAGE
            obj = SystemMessageChatModel(time, message)
        })
    }

}

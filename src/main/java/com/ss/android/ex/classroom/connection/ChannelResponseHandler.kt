/*
 * Moves channel responses and single messages from any caller thread onto one background
 * HandlerThread, where they are decoded and dispatched to a ChannelMessageCallback. The
 * postMessage overloads and postChatMessage each wrap their argument in an android.os.Message with
 * a distinct what code. handleMessage later runs those on the looper thread in the order they were
 * posted. Batched responses are deduplicated by comparing the id of their last message with
 * handledLastMsgId. That id is recorded, and forwarded to the SequenceListener, after dispatch.
 * distributeMsgSafely maps each msgType to a callback method, first parsing the JSON content into
 * a typed payload where that method needs one.
 */
package com.ss.android.ex.classroom.connection

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.google.gson.Gson
import com.ss.android.classroom.base.log.Logger
import com.tt.exkid.Common

class ChannelResponseHandler(private val listener: SequenceListener) : Handler.Callback {

    companion object {

        private const val TAG = "ChannelResponseHandler"

        /**
         * These what codes pick the branch in handleMessage, so each must stay distinct within
         * this handler.
         */
        private const val WHAT_POST_FRONTIER_MSG = 0

        private const val WHAT_POST_GET_MSG = 1

        private const val WHAT_POST_CHANNEL_MSG = 2

        private const val WHAT_POST_CHAT_MSG = 3
    }

    /**
     * Id of the last message of the most recently dispatched batch, or null until the first batch
     * is dispatched. It is read and written only from handleMessage on the handler thread.
     */
    private var handledLastMsgId: String? = null

    private val gson = Gson()

    private val handler: Handler

    init {
        // The thread must be started before its looper is read. getLooper on an unstarted
        // HandlerThread returns null, and once the thread is started it waits until the looper
        // exists.
        val handlerThread = HandlerThread("ChannelResponseHandler")
        handlerThread.start()
        handler = Handler(handlerThread.looper, this)
    }

    /**
     * Target of all dispatch. While it is null, messages are consumed with no effect, yet batch
     * ids are still recorded, so a later resend of the same batch is ignored.
     */
    var callback: ChannelMessageCallback? = null

    override fun handleMessage(msg: Message): Boolean {
        // Starts from the handled id, so a batch with no messages and no notify leaves the id
        // unchanged and takes the ignore branch.
        var lastMsgId = handledLastMsgId

        when (msg.what) {
            WHAT_POST_FRONTIER_MSG -> {
                val response = msg.obj as Common.ChannelResponse
                val msgRes = response.msgsRes
                if (msgRes != null) {
                    val msgs = msgRes.msgs
                    if (msgs != null && msgs.isNotEmpty()) {
                        lastMsgId = msgs[msgs.size - 1].msgId
                    }
                }
                // A notify message overrides the batch's last id because it is dispatched after
                // the batch. For example, batch ids b and c plus notify d give lastMsgId d.
                val notifyMsg = response.notify
                if (notifyMsg != null) {
                    lastMsgId = notifyMsg.msgId
                }
                // Only the last id is compared. With handledLastMsgId c, a resend ending in c is
                // dropped whole, while a batch ending in e is dispatched in full, even if earlier
                // entries were seen before.
                if (lastMsgId == handledLastMsgId) {
                    onIgnoreMessages(response.msgsRes, false)
                } else {
                    // Batch messages go out in list order before the notify, so the id of the
                    // message dispatched last matches lastMsgId.
                    val msgsRes = response.msgsRes
                    if (msgsRes != null) {
                        val msgs = msgsRes.msgs
                        msgs?.forEach { distributeMsgSafely(it) }
                    }

                    val notify = response.notify
                    if (notify != null) {
                        distributeMsgSafely(notify)
                    }

                    // Recorded after dispatch, and recorded even if some messages threw, because
                    // distributeMsgSafely catches their exceptions.
                    if (lastMsgId != null) {
                        updateLastMsgId(lastMsgId)
                    }
                }
            }

            // Polling path with the same last-id check as above but no notify message. The true
            // flag only changes the log line.
            WHAT_POST_GET_MSG -> {
                val response = msg.obj as Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse
                val msgRes = response.msgsRes
                if (msgRes != null) {
                    val msgs = msgRes.msgs
                    if (msgs != null && msgs.isNotEmpty()) {
                        lastMsgId = msgs[msgs.size - 1].msgId
                    }
                }
                if (lastMsgId == handledLastMsgId) {
                    onIgnoreMessages(response.msgsRes, true)
                } else {
                    val msgsRes = response.msgsRes
                    if (msgsRes != null) {
                        val msgs = msgsRes.msgs
                        msgs?.forEach { distributeMsgSafely(it) }
                    }
                    if (lastMsgId != null) {
                        updateLastMsgId(lastMsgId)
                    }
                }
            }

            // Single channel messages skip the last-id check and never change handledLastMsgId.
            WHAT_POST_CHANNEL_MSG -> {
                val channelMsg = msg.obj as Common.Message
                distributeMsgSafely(channelMsg)
            }

            WHAT_POST_CHAT_MSG -> {
                // obj was set by postChatMessage, and the list's element type is not checked at
                // runtime.
                val msgList = msg.obj as List<Pb_ChatApiCommon.ChatMessage>
                distributeChatMsgSafely(msgList)
            }
        }
        // Returning true tells Handler the message is consumed here for every what code, including
        // unknown ones.
        return true
    }

    private fun onIgnoreMessages(msgRes: Common.GetMessagesRes?, polling: Boolean) {
        // Logs only when a skipped batch actually held messages. Empty batches are dropped
        // silently.
        val hasMessage = msgRes != null && msgRes.msgs != null && msgRes.msgs!!.isNotEmpty()
        if (hasMessage) {
            Logger.log(TAG, "require process polling($polling) msg $msgRes but its last has been handled $handledLastMsgId")
        }
    }

    private fun updateLastMsgId(msgId: String) {

        // The listener is told before the local copy changes, and both happen on the handler
        // thread.
        listener.setLastMsgId(msgId)
        handledLastMsgId = msgId
    }

    fun postMessage(response: Common.ChannelResponse) {
        // Each post returns at once. Processing happens later on the handler thread, in the order
        // posted across all four post methods.
        val message = handler.obtainMessage(WHAT_POST_FRONTIER_MSG)
        message.obj = response
        handler.sendMessage(message)
    }

    fun postMessage(response: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse) {
        val message = handler.obtainMessage(WHAT_POST_GET_MSG)
        message.obj = response
        handler.sendMessage(message)
    }

    fun postMessage(channelMsg: Common.Message) {
        val message = handler.obtainMessage(WHAT_POST_CHANNEL_MSG)
        message.obj = channelMsg
        handler.sendMessage(message)
    }

    fun postChatMessage(msgList: List<Pb_ChatApiCommon.ChatMessage>) {
        val message = handler.obtainMessage(WHAT_POST_CHAT_MSG)
        message.obj = msgList
        handler.sendMessage(message)
    }

    private fun distributeChatMsgSafely(msgList: List<Pb_ChatApiCommon.ChatMessage>) {
        // Forwards the list in one call, with no parsing, id tracking or exception handling of its
        // own.
        callback?.receiveChatMsg(msgList)
    }

    /**
     * Each message gets its own try, so a parse or callback failure is logged with the raw content
     * and the rest of a batch still goes out. Types not matched below, such as 6, 17 or 24,
     * produce only the first log line.
     */
    private fun distributeMsgSafely(message: Common.Message) {
        callback?.run {
            try {
                Logger.log(TAG, "distributeMsgSafely ${message.msgType} : ${message.msgId}")
                // Dispatch by message type; typed payloads are parsed from the JSON content
                when (message.msgType) {
                    -1 -> receiveReset()

                    1 -> {
                        // Heartbeats hand on both the raw message and its parsed room status.
                        val heartBeatInfo = jsonToObject<Common.RoomStatusInfo>(message.content)
                        receiveHeartBeat(message, heartBeatInfo)
                    }

                    2 -> {
                        val boardDataMsg = jsonToObject<Common.BoardDataMsg>(message.content)
                        receiveBoardMessage(boardDataMsg)
                    }
                    3 -> {
                        receiveSlideFlipPage(message)
                    }
                    4 -> {
                        receiveSlideFlipPageStep(message)
                    }
                    5 -> {
                        val userStickerMsg = jsonToObject<Common.UserStickerMsg>(message.content)
                        receiveUserSticker(userStickerMsg)
                    }
                    7 -> {
                        val studentDoodleMsg = jsonToObject<Common.DoodleModeMsg>(message.content)
                        receiveStudentDoodle(studentDoodleMsg)
                    }
                    8 -> {
                        val rewardGiftMsg = jsonToObject<Common.RewardGiftMsg>(message.content)
                        receiveRewardGift(rewardGiftMsg)
                    }
                    9 -> {
                        receiveClickDynamicSlide(message)
                    }
                    10 -> {
                        receiveStartClass(message)
                    }
                    11 -> {
                        receiveStopClass(message)
                    }
                    12 -> {
                        val toolbarModeMsg = jsonToObject<Common.ToolbarModeMsg>(message.content)
                        receiveToolbarMode(toolbarModeMsg)
                    }
                    13 -> {
                        val switchAvModeMsg = jsonToObject<Common.SwitchAvModeMsg>(message.content)
                        receiveSwitchAvMode(switchAvModeMsg)
                    }
                    14 -> {
                        val userJoinMsg = jsonToObject<Common.UserJoinMsg>(message.content)
                        receiveUserJoin(userJoinMsg)
                    }
                    15 -> {
                        val userLeaveMsg = jsonToObject<Common.UserLeaveMsg>(message.content)
                        receiveUserLeave(userLeaveMsg)
                    }
                    16 -> {
                        val evictUserMsg = jsonToObject<Common.EvictUserMsg>(message.content)
                        receiveUserEviction(evictUserMsg)
                    }
                    18 -> {
                        val userAttrsMsg = jsonToObject<Common.UserAttrsMsg>(message.content)
                        receiveUpdateAttribute(userAttrsMsg)
                    }
                    19 -> {
                        val videoStatus = jsonToObject<Common.VideoStatus>(message.content)
                        receiveVideoStatus(videoStatus)
                    }
                    20 -> {
                        receiveNewChat(message)
                    }
                    21 -> {
                        val userRecourseMsg = jsonToObject<Common.UserRecourseMsg>(message.content)
                        receiveUserRecourse(userRecourseMsg)
                    }
                    22 -> {
                        val techSupportStateMsg = jsonToObject<Common.TechSupportStateMsg>(message.content)
                        receiveTechInfo(techSupportStateMsg)
                    }
                    23 -> {
                        val techOperationMsg = jsonToObject<Common.TechOperationMsg>(message.content)
                        receiveTechOperation(message, techOperationMsg)
                    }
                    25 -> {
                        val switchWhiteBoardMsg = jsonToObject<Common.SwitchWhiteBoardMsg>(message.content)
                        receiveSwitchWhiteboard(switchWhiteBoardMsg)
                    }
                    // Type 100 is matched before the range below, so that range covers only 101
                    // through 199 inclusive, passed on unparsed.
                    100 -> {
                        val switchPPTFileMsg = jsonToObject<Common.SwitchPPTFileMsg>(message.content)
                        receiveSwitchPptFile(message, switchPPTFileMsg)
                    }
                    in 101..199 -> {
                        receivePptExpandMsg(message)
                    }
                }
            } catch (e: Exception) {
                Logger.logError(TAG, e, "occur error with ${message.content}")
            }
        }
    }


    /**
     * Reified T supplies the class object Gson needs. Malformed JSON makes Gson throw
     * JsonSyntaxException, which the catch in distributeMsgSafely logs.
     */
    private inline fun <reified T> jsonToObject(json: String): T {
        return gson.fromJson(json, T::class.java)
    }
}

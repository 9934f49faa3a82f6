/*
 * Receives room-channel traffic through the ChannelMessageCallback and
 * ChannelMessageResponseCallback interfaces and forwards each kind of message to the
 * ExClassRoomEventHandler given at construction. Most callbacks run in one order: they offer the
 * call to PatchProxy and return if it is reported as supported, log key fields under TAG, and then
 * pass the message on unchanged. The class keeps no state beyond the handler, so the handler
 * decides what each event does to the room. onGetMessage differs because it only logs errors, and
 * receiveTechOperation differs because it dispatches on an operation type.
 */
package com.ss.android.ex.classroom.core

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.connection.ChannelMessageCallback
import com.ss.android.ex.classroom.connection.ChannelMessageResponseCallback
import com.tt.exkid.Common

/**
 * One instance serves both callback interfaces, so the same object handles pushed messages and
 * request responses.
 */
class ExClassRoomChannelObservable(private val eventHandler: ExClassRoomEventHandler) : ChannelMessageCallback, ChannelMessageResponseCallback {
    /**
     * Either argument may be null, and each one is checked separately. A non-zero errNo is logged
     * with its details, and nothing reaches the handler, so a response with errNo 0 has no effect
     * here.
     */
    override fun onGetMessage(frontierResponse: Common.ChannelResponse?, getResponse: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(frontierResponse, getResponse), this, changeQuickRedirect, false, 22507).isSupported) {
            return
        }
        if (frontierResponse != null) {
            if (frontierResponse.errNo != 0) {
                Logger.error(TAG, "frontierResponse errNo:" + frontierResponse.errNo + ",cmd:" + frontierResponse.cmd + ",sequenceId:" + frontierResponse.sequenceId)
            }
        }

        if (getResponse != null) {
            if (getResponse.errNo != 0) {
                Logger.error(TAG, "getResponse errNo:" + getResponse.errNo)
            }
        }
    }

    override fun receiveChatMsg(msgList: List<Pb_ChatApiCommon.ChatMessage>) {
        if (PatchProxy.proxy(arrayOf<Any>(msgList), this, changeQuickRedirect, false, 22508).isSupported) {
            return
        }
    }

    override fun receiveHeartBeat(message: Common.Message, heartBeatInfo: Common.RoomStatusInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(message, heartBeatInfo), this, changeQuickRedirect, false, 22509).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveHeartBeat: message: " + message.content)
        // The heartbeat itself is only logged. The handler sees the room status only when
        // heartBeatInfo is present, so a heartbeat without status info changes nothing downstream.
        if (heartBeatInfo != null) {
            eventHandler.receiveRoomStatusInfo(heartBeatInfo)
        }
    }

    override fun receiveBoardMessage(message: Common.BoardDataMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22510).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveBoardMessage: message: " + message.boardId + ", " + message.data)
        // Board data is forwarded to the handler's drawing entry point without being checked or
        // changed.
        eventHandler.receiveDrawBoardAction(message)
    }

    override fun receiveSlideFlipPage(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22511).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveSlideFlipPage: message: " + message.content)
        // The raw Common.Message goes to the handler, and its content is not parsed here.
        eventHandler.receiveSlideFlipPage(message)
    }

    override fun receiveSlideFlipPageStep(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22512).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveSlideFlipPageStep: message: " + message.content)
        // A page-step message is forwarded separately from a whole-page flip, so the handler gets
        // two distinct events.
        eventHandler.receiveSlideFlipPageStep(message)
    }

    override fun receiveUserSticker(message: Common.UserStickerMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22513).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUserSticker: " + message.userId + ", " + message.mode + ", " + message.stickerId)
        // The user id, mode and sticker id are logged, and the full message goes to the handler.
        eventHandler.receiveUserSticker(message)
    }

    override fun receiveStudentDoodle(message: Common.DoodleModeMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22514).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveStudentDoodle: mode: " + message.mode)
        // Only the doodle mode is logged, and the handler receives the whole DoodleModeMsg.
        eventHandler.receiveStudentDoodle(message)
    }

    override fun receiveRewardGift(message: Common.RewardGiftMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22515).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveRewardGift: message: " + message.count)
        // Only the gift count is logged before the message is forwarded.
        eventHandler.receiveRewardGift(message)
    }

    override fun receiveClickDynamicSlide(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22516).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveClickDynamicSlide: message: " + message.content)
        // The raw message is forwarded, and its content is interpreted only by the handler.
        eventHandler.receiveClickDynamicSlide(message)
    }

    override fun receiveStartClass(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22517).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveStartClass: message: $" + message.content)
        // Only the fact that the class started is forwarded; the message content reaches the log
        // but not the handler.
        eventHandler.receiveStartClass()
    }

    override fun receiveStopClass(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22518).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveStopClass: message: " + message.content)
        // As with the start message, the handler is called without the message, so the stop event
        // carries no payload.
        eventHandler.receiveStopClass()
    }

    override fun receiveToolbarMode(message: Common.ToolbarModeMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22519).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveToolbarMode: message mode: " + message.mode)
        // The toolbar mode message is forwarded whole after its mode is logged.
        eventHandler.receiveToolbarMode(message)
    }

    override fun receiveSwitchAvMode(message: Common.SwitchAvModeMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22520).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveSwitchAvMode: message: " + message.userId + ", " + message.avMode)
        // The log records the user and the requested AV mode, and the handler gets the full
        // message.
        eventHandler.receiveSwitchAvMode(message)
    }

    override fun receiveUserJoin(message: Common.UserJoinMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22521).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUserJoin: userRole: " + message.user.userRole + ", " + message.user.attributes)
        // The joining user's role and attributes are logged before the message is forwarded.
        eventHandler.receiveUserJoin(message)
    }

    override fun receiveUserLeave(message: Common.UserLeaveMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22522).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUserLeave: userRole: " + message.user.userRole)
        // Only the leaving user's role is logged; the full message goes to the handler.
        eventHandler.receiveUserLeave(message)
    }

    override fun receiveUserEviction(message: Common.EvictUserMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22523).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUserEviction: message: " + message.reason + ", " + message.deviceId)
        // The eviction reason and device id are logged so the eviction can be traced, and then the
        // handler acts on it.
        eventHandler.receiveUserEviction(message)
    }

    override fun receiveUpdateAttribute(message: Common.UserAttrsMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22524).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUpdateAttribute: message: " + message.userId + " attrs: " + message.attrs)
        // The user id and the new attributes are logged before the message is forwarded.
        eventHandler.receiveUpdateAttribute(message)
    }

    override fun receiveVideoStatus(message: Common.VideoStatus) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22525).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveVideoStatus: message: " + message.status)
        // The video status value is logged and the message is forwarded unchanged.
        eventHandler.receiveVideoStatus(message)
    }

    override fun receiveNewChat(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22526).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveNewChat: message: " + message.msgId)
        // Only the message id is logged, so chat content stays out of the log here.
        eventHandler.receiveNewChat(message)
    }

    override fun receiveUserRecourse(message: Common.UserRecourseMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22527).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveUserRecourse: message: " + message.ticketId)
        // The ticket id is logged and the message is passed to the handler.
        eventHandler.receiveUserRecourse(message)
    }

    override fun receiveReset() {

    }

    override fun receiveTechInfo(message: Common.TechSupportStateMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22528).isSupported) {
            return
        }
        // The device state is only written to the log; this callback does not call the handler.
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveTechInfo: " + message.allDevicesInfo + " " + message.selectDevicesId)
    }

    override fun receiveTechOperation(message: Common.Message, techOperationMsg: Common.TechOperationMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message, techOperationMsg), this, changeQuickRedirect, false, 22529).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveTechOperation: message: " + techOperationMsg.type + ", " + message.content)
        // The handler call is chosen by operation type, and any other type is ignored after
        // logging. For example, type 2 with content "3" calls
        // receiveTechOperationSwitchClassVideo(3).
        when (techOperationMsg.type) {
            1 -> {
                eventHandler.receiveTechOperationRefresh()
            }
            2 -> {
                // String.toInt throws NumberFormatException for non-numeric content, and that
                // exception leaves this callback.
                eventHandler.receiveTechOperationSwitchClassVideo(techOperationMsg.content.toInt())
            }
            3 -> {
                // The envelope message, not techOperationMsg, is handed on for the CDN switch.
                eventHandler.receiveTechOperationSwitchPptCDN(message)
            }
        }
    }

    override fun receiveSwitchWhiteboard(message: Common.SwitchWhiteBoardMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22530).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveSwitchWhiteBoard: whiteBoardId: " + message.whiteBoard)
        // The whiteboard id is logged, and the whole switch message goes to the handler.
        eventHandler.receiveSwitchWhiteboard(message)
    }

    override fun receiveSwitchPptFile(message: Common.Message, switchPPTFileMsg: Common.SwitchPPTFileMsg) {
        if (PatchProxy.proxy(arrayOf<Any>(message, switchPPTFileMsg), this, changeQuickRedirect, false, 22531).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receiveSwitchPptFile: name: " + switchPPTFileMsg.name)
        // Both the envelope and the decoded SwitchPPTFileMsg are forwarded, so the handler has the
        // header fields and the file details together.
        eventHandler.receiveSwitchPptFile(message, switchPPTFileMsg)
    }

    override fun receivePptExpandMsg(message: Common.Message) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 22532).isSupported) {
            return
        }
        Logger.info(ExClassRoomChannelObservable.TAG, "receivePptExpandMsg: " + message.msgType + ", " + message.content)
        // The message type and content are logged, and the message goes to the handler's
        // receivePptExpand.
        eventHandler.receivePptExpand(message)
    }

    companion object {

        /**
         * Every Logger call in this class uses this tag, including the ones that write it as
         * ExClassRoomChannelObservable.TAG.
         */
        private const val TAG = "ClassRoomChannelObservable"
        /**
         * Because it lives in the companion, one value is shared by all instances and passed to
         * every PatchProxy.proxy call in the class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

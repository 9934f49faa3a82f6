/*
 * Receives classroom channel events that have already been sorted by message type, with one method
 * for each kind of event. Most methods get a payload parsed from the message's JSON content. Some
 * get the raw Common.Message, and receiveHeartBeat, receiveTechOperation and receiveSwitchPptFile
 * get both. receiveChatMsg gets a whole list of chat messages in one call. ChannelResponseHandler
 * calls these methods on its own background HandlerThread, so implementations that touch UI must
 * switch threads themselves.
 */
package com.ss.android.ex.classroom.connection

import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.tt.exkid.Common

/**
 * The parsed payload is produced by Gson from the message content, so its fields are whatever the
 * JSON held. Missing fields keep their defaults rather than failing.
 */
interface ChannelMessageCallback {

    /**
     * Called for msgType -1. It is the only event that arrives with no message or payload.
     */
    fun receiveReset()

    /**
     * RoomStatusInfo
     */
    fun receiveHeartBeat(message: Common.Message, heartBeatInfo: Common.RoomStatusInfo?)

    /**
     * BoardDataMsg
     */
    fun receiveBoardMessage(message: Common.BoardDataMsg)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveSlideFlipPage(message: Common.Message)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveSlideFlipPageStep(message: Common.Message)

    /**
     * UserStickerMsg
     */
    fun receiveUserSticker(message: Common.UserStickerMsg)

    /**
     * DoodleModeMsg
     */
    fun receiveStudentDoodle(message: Common.DoodleModeMsg)

    /**
     * RewardGiftMsg
     */
    fun receiveRewardGift(message: Common.RewardGiftMsg)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveClickDynamicSlide(message: Common.Message)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveStartClass(message: Common.Message)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveStopClass(message: Common.Message)

    /**
     * ToolbarModeMsg
     */
    fun receiveToolbarMode(message: Common.ToolbarModeMsg)

    /**
     * SwitchAvModeMsg
     */
    fun receiveSwitchAvMode(message: Common.SwitchAvModeMsg)

    /**
     * UserJoinMsg
     */
    fun receiveUserJoin(message: Common.UserJoinMsg)

    /**
     * UserLeaveMsg
     */
    fun receiveUserLeave(message: Common.UserLeaveMsg)

    /**
     * EvictUserMsg
     */
    fun receiveUserEviction(message: Common.EvictUserMsg)

    /**
     * UserAttrsMsg
     */
    fun receiveUpdateAttribute(message: Common.UserAttrsMsg)

    /**
     * VideoStatus
     */
    fun receiveVideoStatus(message: Common.VideoStatus)

    /**
     * message很重要，请勿扔掉
     */
    fun receiveNewChat(message: Common.Message)

    /**
     * UserRecourseMsg
     */
    fun receiveUserRecourse(message: Common.UserRecourseMsg)

    /**
     * TechSupportStateMsg
     */
    fun receiveTechInfo(message: Common.TechSupportStateMsg)

    /**
     * TechOperationMsg
     */
    fun receiveTechOperation(message: Common.Message, techOperationMsg: Common.TechOperationMsg)

    /**
     * message很重要，请勿扔掉
     */
    fun receivePptExpandMsg(message: Common.Message)

    /**
     * SwitchWhiteBoardMsg
     */
    fun receiveSwitchWhiteboard(message: Common.SwitchWhiteBoardMsg)

    /**
     * SwitchPPTFileMsg
     */
    fun receiveSwitchPptFile(message: Common.Message, switchPPTFileMsg: Common.SwitchPPTFileMsg)

    /**
     * 聊天信息
     * message很重要，请勿扔掉
     */
    fun receiveChatMsg(msgList: List<Pb_ChatApiCommon.ChatMessage>)

}

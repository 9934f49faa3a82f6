/*
 * Declares the callbacks the classroom core receives from two sources. The first is the RTC
 * engine: channel join and leave, remote users, mute changes, volume, network quality and errors.
 * The second is room signalling, whose messages arrive as Common protobuf types: room status, user
 * join and leave, whiteboard, slides, stickers, gifts, tech operations, and class start and stop.
 * ExClassRoomImpl implements every method and hands itself to the channel and RTC observables.
 * Those observables call back into it, and it turns each event into state changes and
 * ExClassRoomListener notifications.
 */
package com.ss.android.ex.classroom.core

import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import com.tt.exkid.Common

/**
 * Overrides inherit the defaults declared here: rejoin is false and fromHeartBeat is true. Callers
 * that omit those arguments get these values, while checkRoomSuccess passes false explicitly to
 * mark a status that came from the room check rather than a heartbeat.
 */
interface ExClassRoomEventHandler {

    /**
     * 加入RTC频道成功
     */
    fun receiveRtcJoinChannelSuccess(uid: String?, rejoin: Boolean = false)

    /**
     * RTC引擎配置成功
     */
    fun receiveRtcConfigureEngineSuccess()

    /**
     * 连接失败
     */
    fun receiveRtcConnectionLost()

    /**
     * 连接断开
     */
    fun receiveRtcConnectionInterrupted()

    /**
     * RTC报错
     */
    fun receiveRtcError(error: Int)

    /**
     * RTC离开房间
     */
    fun receiveRtcLeaveChannel()

    /**
     * 其他用户加入房间
     */
    fun receiveRtcUserJoined(uid: String?)

    /**
     * 其他用户离开房间
     */
    fun receiveRtcUserLeave(uid: String?)

    /**
     * 有用户关闭/打开视频
     */
    fun receiveRtcUserVideoMuted(uid: String?, muted: Boolean)

    /**
     * 有用户关闭/打开音频
     */
    fun receiveRtcUserAudioMuted(uid: String?, muted: Boolean)

    /**
     * 首次收到远程端的视频流
     */
    fun receiveRtcFirstRemoteVideoDecoded(uid: String?, width: Int, height: Int)

    /**
     * 用户音量回调
     */
    fun receiveRtcVoiceVolumeChanged(speakerInfos: Array<AudioVolumeInfo>, totalVolume: Int)

    /**
     * 用户网络质量回调
     */
    fun receiveRtcNetworkQuality(uid: String?, quality: Int)

    /**
     * 教室状态回调
     */
    fun receiveRoomStatusInfo(roomStatusInfo: Common.RoomStatusInfo, fromHeartBeat: Boolean = true)

    /**
     * 用户加入教室回调
     */
    fun receiveUserJoin(userJoinMsg: Common.UserJoinMsg)

    /**
     * 用户离开教室回调
     */
    fun receiveUserLeave(userLeaveMsg: Common.UserLeaveMsg)

    /**
     * 收到奖励礼物
     */
    fun receiveRewardGift(rewardGiftMsg: Common.RewardGiftMsg)

    /**
     * 收到切换白板的回调
     */
    fun receiveSwitchWhiteboard(switchWhiteBoardMsg: Common.SwitchWhiteBoardMsg)

    /**
     * 收到切换工具属性的回调
     */
    fun receiveToolbarMode(toolbarModeMsg: Common.ToolbarModeMsg)

    /**
     * 收到用户贴纸信息
     */
    fun receiveUserSticker(userStickerMsg: Common.UserStickerMsg)

    /**
     * 收到用户进入涂鸦模式
     */
    fun receiveStudentDoodle(doodleModeMsg: Common.DoodleModeMsg)

    /**
     * 用户被驱逐
     */
    fun receiveUserEviction(evictUserMsg: Common.EvictUserMsg)

    /**
     * 收到切换音视频模式
     */
    fun receiveSwitchAvMode(switchAvModeMsg: Common.SwitchAvModeMsg)

    /**
     * 收到切换课件的回调
     */
    fun receiveSwitchPptFile(message: Common.Message, switchPPTFileMsg: Common.SwitchPPTFileMsg)

    /**
     * 收到点击动态课件的消息
     */
    fun receiveClickDynamicSlide(message: Common.Message)

    /**
     * 收到白板操作信息
     */
    fun receiveDrawBoardAction(boardDataMsg: Common.BoardDataMsg)

    /**
     * 收到新的聊天消息
     */
    fun receiveNewChat(message: Common.Message)

    /**
     * 收到ppt切换消息
     */
    fun receiveSlideFlipPage(msg: Common.Message)

    /**
     * 收到ppt切换消息
     */
    fun receiveSlideFlipPageStep(msg: Common.Message)

    /**
     * 收到用户属性更新
     */
    fun receiveUpdateAttribute(userAttrsMsg: Common.UserAttrsMsg)

    /**
     * 收到更换slide连接的请求
     */
    fun receiveTechOperationSwitchPptCDN(message: Common.Message)

    /**
     * 收到更换课堂音视频状态的操作
     */
    fun receiveTechOperationSwitchClassVideo(mode: Int)

    /**
     * 收到操作设备刷新的消息
     */
    fun receiveTechOperationRefresh()

    /**
     * 收到文档最大化
     */
    fun receivePptExpand(message: Common.Message)

    /**
     * 收到视频状态
     */
    fun receiveVideoStatus(videoStatus: Common.VideoStatus)

    /**
     * Delivers a user recourse message; the implementation forwards its ticketId to the listener
     * only when that id is non-null.
     */
    fun receiveUserRecourse(userRecourseMsg: Common.UserRecourseMsg)

    /**
     * 收到上课推送
     */
    fun receiveStartClass()

    /**
     * 收到下课推送
     */
    fun receiveStopClass()
}

package com.ss.android.ex.classroom.core

import com.bytedance.ex.class_media_brow.proto.Pb_ClassMediaBrow
import com.ss.android.ex.classroom.component.board.ClassRoomTouchAction
import com.tt.exkid.Common

/**
 * 课堂信息的业务回调
 */
interface ExClassRoomListener {
    /**
     * Rtc加入课堂频道
     */
    fun onJoinRoomChannelSuccess()
    /**
     * Rtc离开课堂频道
     */
    fun onLeaveRoomChannel()

    /**
     * 遇到错误，并带上错误信息
     */
    fun onError(errorCode: Int, errorReason: String)

    /**
     * 教室的用户变化
     */
    fun onUserJoin(userInfo: RoomUserInfo, fromChannel: Boolean = true)

    /**
     * 教室的用户变化
     */
    fun onUserLeave(userInfo: RoomUserInfo, fromChannel: Boolean = true)

    /**
     * 用户属性变化
     */
    fun onUserInfoUpdate(userInfo: RoomUserInfo)

    /**
     * 收到切换白板的回调
     */
    fun onReceiveSwitchWhiteboard(whiteBoard: String)

    /**
     * 收到工具属性变化的回调
     */
    fun onReceiveToolMode(mode: String)

    /**
     * 收到用户贴纸信息
     */
    fun onReceiveUserSticker(uid: String, mode: Int, stickerId: String)

    /**
     * 收到礼物
     */
    fun onReceiveGift(recvUid: String, sendUid: String?, giftId: String?, count: Int)

    /**
     * 收到文档切换消息、翻页消息
     */
    fun onReceiveSlideMessage(message: Common.Message)

    /**
     * 教室状态变化
     */
    fun onRoomStatusChanged(newRoomStatus: Int)

    /**
     * 收到学生点击权限变化
     */
    fun onReceiveStudentPermitClick(userId: String, mode: Int)

    /**
     * 收到用户申诉消息
     */
    fun onReceiveUserRecourse(ticketId: String)

    /**
     * 收到对用户进行驱逐
     */
    fun onReceiveUserEviction(
            reason: Int,
            deviceId: String?,
            connUuid: String?
    ) {
        // 统一为Null的Implementation
    }

    /**
     * 拉取课件回来
     */
    fun onClassRoomFiles(files: List<Common.RoomFile>)

    /**
     * 拉取课堂媒体回来
     */
    fun onClassMediaData(classMedia: Pb_ClassMediaBrow.ClassMediaStruct)

    /**
     * 学生网络状态
     */
    fun onRtcStudentNetworkQuality(quality: Int)

    /**
     * 学生语音音量值
     */
    fun onRtcStudentVoiceVolumeChanged(totalVolume: Double)

    /**
     * rtc首次渲染
     */
    fun onRtcFirstRemoteVideoDecoded(uid: String, userRole: Int)

    /**
     * 检查是否可以进入教室成功
     */
    fun onCheckRoomSuccess(roomInfo: Common.RoomInfo)

    /**
     * 数据有变化
     */
    fun onRoomInfoChanged(roomInfo: Common.RoomInfo)

    /**
     * 视频状态变化
     */
    fun onReceiveVideoStatus(status: Int) {
        // Null Implement

    }

    /**
     * 技术运营操作，切换课上视频显示状态
     */
    fun onReceiveTechOperationSwitchVideo(mode: Int) {
        // Null Implement
    }

    /**
     * 收到设备刷页的指令
     */
    fun onReceiveTechOperationRefresh() {
        // Null Implement
    }

    /**
     * 收到用户涂鸦模式变化的通知
     */
    fun onReceiveUserDoodleMode(uid: String, mode: Int)

    /**
     * 收到心跳包
     */
    fun onReceiveHeartBeat(heartBeatInfo: Common.RoomStatusInfo)

    /**
     * 收到涂鸦指令
     */
    fun onReceiveDrawBoardAction(boardId: String, action: ClassRoomTouchAction)

    /**
     * 收到IM消息
     */
    fun onReceiveChatMessage(newMsgId: String = "0")
}

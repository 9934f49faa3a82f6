/*
 * Contract for the whole classroom screen. It merges the slide, whiteboard and loading view
 * contracts. It adds calls for the class titles and teacher name, the teacher and student video
 * panes with their status hints and backgrounds, gift counts, the class start reminder, network
 * and voice indicators, system and chat messages, room switching, reconnect state, and the
 * class-over, error and eviction screens. The implementor also supplies the host Activity, a video
 * controller, the render views that the video side binds to, and an ExAutoDisposable binding. Hint
 * and indicator methods take Android resource ids, marked @StringRes and @DrawableRes, rather than
 * text or drawables.
 */
package com.ss.android.ex.classroom.ui

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.video.ClassVideoController
import com.ss.android.ex.ui.LoadingContract

/**
 * An implementor must also provide every slide, whiteboard and loading method, because this
 * interface extends all three.
 */
interface ExClassRoomView : ExClassRoomSlideView, ExClassRoomWhiteBoardView, LoadingContract.LoadingView {

    /**
     * Host Activity of the classroom screen.
     */
    fun getActivity(): Activity

    /**
     * 创建视频播放器controller
     */
    fun createClassVideoController(): ClassVideoController

    /**
     * 关闭Activity
     */
    fun finish()

    /**
     * 设置授课老师名称
     */
    fun setTeacherNameInfo(name: String)

    /**
     * 设置上课的标题
     */
    fun setClassTitleView(classTitle: String)

    /**
     * 设置上课的副标题
     */
    fun setClassSubtitleView(classSubTitle: String)

    /**
     * 显示网络质量
     */
    fun setNetworkAndVoiceVolumeVisible(visible: Boolean)

    /**
     * 显示上课开始提醒
     */
    fun showClassBeginReminder(remainTimeSec: Long)

    /**
     * 隐藏上课提醒
     */
    fun hideClassBeginReminder()

    /**
     * 设置视频区是否显示
     */
    fun setClassVideoView(visible: Boolean)

    /**
     * 显示学生端视频
     */
    fun setStudentVideoVisible(visible: Boolean)

    /**
     * 学生端视频容器，用于学生端绑定视频
     */
    fun getStudentVideoRenderView(): View

    /**
     * 显示老师端视频
     */
    fun setTeacherVideoVisible(visible: Boolean)

    /**
     * 显示学生端状态提示
     */
    fun setStudentStatusHint(@StringRes hintText: Int, @DrawableRes iconRes: Int)

    /**
     * 教师端视频容器，用于教师端绑定视频
     */
    fun getTeacherVideoRenderView(): View

    /**
     * 显示老师端状态提示
     */
    fun setTeacherStatusHint(@StringRes hintText: Int, @DrawableRes iconRes: Int)

    /**
     * 设置学生端礼物数
     */
    fun setStudentGiftCount(userName: String?, userAvatar: String?, count: Int, withAnimation: Boolean)

    /**
     * 显示学生端提示
     */
    fun setStudentStatusHintVisible(visible: Boolean)

    /**
     * 显示老师端提示
     */
    fun setTeacherStatusHintVisible(visible: Boolean)

    /**
     * 最后结束上课，跳转下页
     */
    fun showClassOverView()

    /**
     * 显示异常状态页
     */
    fun showClassErrorView(errorCode: Int, errorReason: String?)

    /**
     * 需要被踢的时候调用
     */
    fun showUserEviction()

    /**
     * 设置学生端默认提示背景
     */
    fun setStudentBackgroundHint(visible: Boolean)

    /**
     * 设置教师端默认提示背景
     */
    fun setTeacherBackgroundHint(visible: Boolean)

    /**
     * 获取系统消息
     */
    fun fetchSystemMessage(message: String)

    /**
     * 获取普通聊天消息
     */
    fun fetchChatMessage(currentUserId: Long?, request: Pb_ChatV2GetMessage.ChatV2GetMsgRequest, newMsgId: String)

    /**
     * 切换教室
     */
    fun switchClassRoom(roomVendor: String?, studentClassUrl: String?)

    /**
     * 视频重连状态
     */
    fun updateRecourseState(isStudent: Boolean, completed: Boolean, ticketTips: String)

    /**
     * 显示断网toast组件
     */
    fun showConnectionToastView()

    /**
     * 关闭断网toast图标
     */
    fun hideConnectionToastView()

    /**
     * 更新网络状态显示
     */
    fun updateNetworkState(@DrawableRes resId: Int)

    /**
     * 更新语聊音量
     */
    fun updateVoiceVolume(@DrawableRes resId: Int)

    /**
     * 获取一个自动销毁的绑定
     */
    fun getDisposable(): ExAutoDisposable
}

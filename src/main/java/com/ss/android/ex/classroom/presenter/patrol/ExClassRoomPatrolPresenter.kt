/*
 * Drives a watch-only classroom screen by turning room events into calls on ExClassRoomView and
 * the board net handler. At construction it parses the class link, builds an ExClassRoomImpl and
 * registers itself as that room's listener. It keeps shared state: the room status, the latest
 * teacher and student RoomUserInfo, and first-frame flags. Each video or hint refresh reads all of
 * that state, so events can arrive in any order. onCheckRoomSuccess stores roomInfo, which the
 * title, countdown and chat fetch need. When the room channel is left, the board handler and the
 * room are torn down and the view is finished.
 */
package com.ss.android.ex.classroom.presenter.patrol

import android.text.TextUtils

import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage
import com.bytedance.ex.class_media_brow.proto.Pb_ClassMediaBrow
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.ExClassRoomConfig
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.component.board.ClassRoomTouchAction
import com.ss.android.ex.classroom.component.board.ExClassRoomBoardNetHandler
import com.ss.android.ex.classroom.connection.ChannelConnection
import com.ss.android.ex.classroom.connection.ClassRoomConnection
import com.ss.android.ex.classroom.core.ClassUrlInfo
import com.ss.android.ex.classroom.core.ExClassRoom
import com.ss.android.ex.classroom.core.ExClassRoomImpl
import com.ss.android.ex.classroom.core.ExClassRoomListener
import com.ss.android.ex.classroom.core.ExClassUrlParser
import com.ss.android.ex.classroom.core.RoomUserInfo
import com.ss.android.ex.classroom.ui.ExClassRoomView
import com.ss.android.ex.classroom.video.ClassVideoController
import com.ss.android.ex.ui.MediaSessionHelper
import com.tt.exkid.Common

/**
 * Receives the view and the raw class link. The view is used for every UI change, and the link
 * only once, in init, to build the room manager.
 */
class ExClassRoomPatrolPresenter(view: ExClassRoomView, classUrl: String) : ExClassRoomListener {

    /**
     * Latest media payload from onClassMediaData; its preMedia video id is what
     * setClassVideoVisible plays.
     */
    private var classMedia: Pb_ClassMediaBrow.ClassMediaStruct? = null
    /**
     * Set in onCheckRoomSuccess. Until then the countdown treats beginTime as 0, and chat fetches
     * are skipped.
     */
    private var roomInfo: Common.RoomInfo? = null
    /**
     * Last heartbeat payload. Its giftCount is compared on the next heartbeat and is also bumped
     * locally by studentReceiveOneGift.
     */
    private var roomStatusInfo: Common.RoomStatusInfo? = null
    /**
     * Created lazily on the first time class video is shown, then reused for later shows and
     * hides.
     */
    private var mClassVideoController: ClassVideoController? = null

    /**
     * Starts at -1, so the first status of 0 to 3 that arrives always counts as a change in
     * onRoomStatusChanged. It also makes updateTeacherVideoStatus use its fallback branch before
     * any status arrives.
     */
    private var roomStatus: Int = -1

    private val boardNetHandler: ExClassRoomBoardNetHandler
    private var view: ExClassRoomView = view
    private var classRoomManager: ExClassRoom

    /**
     * Set only to true, by onRtcFirstRemoteVideoDecoded. Teacher video stays hidden until this
     * flag is set, even if the teacher has joined with the camera on.
     */
    private var teacherFirstRemoteVideoDecoded = false
    /**
     * Same gate as the teacher flag, for the student's video.
     */
    private var studentFirstRemoteVideoDecoded = false

    /**
     * Latest teacher info from a join or update. Leave events do not overwrite it; they only
     * redraw from the leaving user's info.
     */
    private var teacherUserInfo: RoomUserInfo? = null
    private var studentUserInfo: RoomUserInfo? = null

    init {
        // The board handler shares the view's disposable with the room manager. It gets its room
        // id, user id, file and page data later, from the room callbacks.
        boardNetHandler = ExClassRoomBoardNetHandler(view.getDisposable() , view, ClassRoomConnection as ChannelConnection)

        Logger.d(TAG, "classUrl: $classUrl")
        val parser = ExClassUrlParser(classUrl)
        val classUrlInfo = parser.classUrlInfo

        // If validation fails, a toast is shown and finish is requested. Construction still goes
        // on and the room manager is still built below.
        if (!validClassUrlInfo(classUrlInfo)) {
            MediaSessionHelper.showToast("参数解析异常，请重试")
            view.finish()
        }

        classRoomManager = ExClassRoomImpl(
            view.getActivity().applicationContext,
            view.getDisposable(),
            null,
            classUrlInfo
        )
        // Registering here means every ExClassRoomListener callback below lands on this presenter.
        classRoomManager.setRoomListener(this)
    }

    /**
     * Any one of these fails validation: a role of 0, or an empty roomId, userId or authCode. All
     * four values are logged on failure.
     */
    private fun validClassUrlInfo(classUrlInfo: ClassUrlInfo): Boolean {
        if (classUrlInfo.userRole == 0 ||
            classUrlInfo.roomId.isEmpty() ||
            classUrlInfo.userId.isEmpty() ||
            classUrlInfo.authCode.isEmpty()
        ) {
            Logger.d(
                TAG, "userRole: ${classUrlInfo.userRole}, " +
                        "roomId: ${classUrlInfo.roomId}, " +
                        " userId: ${classUrlInfo.userId}, " +
                        "authCode: ${classUrlInfo.authCode}"
            )
            return false
        }
        return true
    }

    /**
     * Status 1 is the in-class state everywhere in this presenter. It gates class video, the
     * teacher branch in updateTeacherVideoStatus and heartbeat gift updates.
     */
    fun isClassing(): Boolean {
        return roomStatus == 1
    }

    private fun isClassBefore(): Boolean {
        return roomStatus == 0
    }

    /**
     * Shows loading and clears the connection toast before asking the manager to enter.
     * onCheckRoomSuccess or onJoinRoomChannelSuccess later stop the loading; errors -1 and -2
     * switch it to the error state.
     */
    fun enterRoom() {
        view.startLoading()
        view.hideConnectionToastView()
        classRoomManager.enterRoom()
    }

    fun leaveRoom() {
        setClassVideoVisible(false)
        classRoomManager.leaveRoom()
    }

    /**
     * Called from onLeaveRoomChannel. It hides class video first, then destroys the board handler,
     * and only then the room manager.
     */
    private fun destroyRoom() {
        setClassVideoVisible(false)
        boardNetHandler.destroy()
        classRoomManager.destroyRoom()
    }

    /**
     * Runs when status changes to 1. It hides class video (setClassVideoVisible would refuse to
     * show it anyway) and clears remote board strokes. Both video tiles are then redrawn, and
     * since countdown is 0 outside status 0, the begin reminder is hidden.
     */
    private fun startClassing() {
        Logger.i(TAG, "startClassing")
        setClassVideoVisible(false)
        view.clearBoardAction()
        teacherUserInfo?.let { updateTeacherVideoStatus(it) }
        studentUserInfo?.let { updateStudentVideoStatus(it) }
        updateBeforeClassCountdown()
    }

    /**
     * Runs on status 2 or 3. It redraws both tiles, which switches the teacher tile to the
     * class-over hint, and may bring back the class video because the status is no longer 1.
     */
    private fun stopClass() {
        Logger.i(TAG, "stopClass")
        teacherUserInfo?.let { updateTeacherVideoStatus(it) }
        studentUserInfo?.let { updateStudentVideoStatus(it) }
        setClassVideoVisible(true)
        view.showClassOverView()
    }

    /**
     * Picks the teacher tile state from roomStatus. In status 1 the hint is chosen in this order:
     * not joined gives "on the way", camera error beats muted, and muted beats "joined". For
     * example, joined with camera error and muted shows the camera error hint.
     */
    private fun updateTeacherVideoStatus(userInfo: RoomUserInfo) {
        when (roomStatus) {
            1 -> {
                // The background hint covers a teacher who has joined but is not visible. This is
                // independent of whether video is shown.
                view.setTeacherBackgroundHint(userInfo.joined && !userInfo.visible)

                if (userInfo.joined && !userInfo.videoMuted && !userInfo.cameraError && teacherFirstRemoteVideoDecoded) {
                    view.setTeacherStatusHintVisible(false)
                    view.setTeacherVideoVisible(true)
                } else {
                    view.setTeacherVideoVisible(false)
                    view.setTeacherStatusHintVisible(true)
                    if (userInfo.joined) {
                        if (userInfo.cameraError) {
                            view.setTeacherStatusHint(
                                R.string.classroom_erro_camera,
                                R.drawable.bg_classroom_cameraoff
                            )
                        } else if (userInfo.videoMuted) {
                            view.setTeacherStatusHint(
                                R.string.classroom_camera_off,
                                R.drawable.bg_classroom_cameraoff
                            )
                        } else {
                            view.setTeacherStatusHint(
                                R.string.classroom_teacherin,
                                R.drawable.bg_classroom_teacher_in
                            )
                        }
                    } else {
                        view.setTeacherStatusHint(
                            R.string.classroom_teacheronway,
                            R.drawable.bg_classroom_teacher_onway
                        )
                    }
                }
            }
            // Statuses 2 and 3 ignore the user info entirely and always show the class-over hint.
            2, 3 -> {
                view.setTeacherBackgroundHint(false)
                view.setTeacherVideoVisible(false)
                view.setTeacherStatusHint(
                    R.string.classroom_classover,
                    R.drawable.bg_classroom_classover
                )
                view.setTeacherStatusHintVisible(true)
            }
            else -> {
                view.setTeacherVideoVisible(false)
                view.setTeacherBackgroundHint(false)
                view.setTeacherStatusHint(
                    if (userInfo.joined) R.string.classroom_teacherin else R.string.classroom_teacheronway,
                    if (userInfo.joined) R.drawable.bg_classroom_teacher_in else R.drawable.bg_classroom_teacher_onway
                )
                if (startClassCountdown() > 0) {
                    view.setTeacherStatusHintVisible(false)
                } else {
                    view.setTeacherStatusHintVisible(true)
                }
            }
        }
    }

    /**
     * Unlike the teacher tile, this does not depend on roomStatus. Video shows only when joined,
     * not muted, no camera error and a first frame has been decoded. The network and volume
     * indicators are shown only together with the video.
     */
    private fun updateStudentVideoStatus(userInfo: RoomUserInfo) {
        val showVideo: Boolean =
            userInfo.joined && !userInfo.videoMuted && !userInfo.cameraError && studentFirstRemoteVideoDecoded
        val showBackground: Boolean = userInfo.joined && !userInfo.visible
        view.setStudentBackgroundHint(showBackground)

        if (showVideo) {
            view.setStudentStatusHintVisible(false)
            view.setNetworkAndVoiceVolumeVisible(true)
            view.setStudentVideoVisible(true)
        } else {
            view.setNetworkAndVoiceVolumeVisible(false)
            view.setStudentVideoVisible(false)
            view.setStudentStatusHintVisible(true)
            if (userInfo.joined) {
                if (userInfo.cameraError) {
                    view.setStudentStatusHint(
                        R.string.classroom_erro_camera,
                        R.drawable.bg_classroom_cameraoff
                    )
                } else if (userInfo.videoMuted) {
                    view.setStudentStatusHint(
                        R.string.classroom_camera_off,
                        R.drawable.bg_classroom_cameraoff
                    )
                } else {
                    view.setStudentStatusHint(
                        R.string.classroom_studentin,
                        R.drawable.bg_classroom_teacher_in
                    )
                }
            } else {
                view.setStudentStatusHint(
                    R.string.classroom_studentonway,
                    R.drawable.bg_classroom_teacher_onway
                )
            }
        }
    }

    /**
     * Showing needs three things: visible set, status other than 1, and a non-empty preMedia video
     * id. If any is missing when showing is asked for, nothing changes, so a video already hidden
     * stays hidden. Hiding always hides the controller, if there is one, and the video view.
     */
    private fun setClassVideoVisible(visible: Boolean) {
        if (visible && !isClassing()) {
            classMedia?.preMedia?.apply {
                if (!TextUtils.isEmpty(ttVid)) {
                    mClassVideoController =
                        mClassVideoController ?: view.createClassVideoController()
                    mClassVideoController?.showClassVideo(ttVid)
                    view.setClassVideoView(true)
                }
            }
        } else {
            mClassVideoController?.hideClassVideo()
            view.setClassVideoView(false)
        }
    }

    /**
     * Strips line feeds from the name and appends the subhead after " - " unless the course type
     * is 200 or the subhead is empty. For example, name "A\nB" with subhead "C" gives "AB - C". A
     * null roomInfo leaves the title untouched.
     */
    private fun setClassTitle(roomInfo: Common.RoomInfo?) {
        roomInfo?.let { info ->
            val stringBuilder = StringBuilder()
            stringBuilder.append(info.roomName.replace(LINE_FEED, EMPTY_STRING))

            if (info.courseInfo.courseType != 200 && !TextUtils.isEmpty(
                    info.roomSubhead
                )
            ) {
                stringBuilder.append(TITLE_PARTITION)
                stringBuilder.append(info.roomSubhead.replace(LINE_FEED, EMPTY_STRING))
            }
            view.setClassTitleView(stringBuilder.toString())
        }
    }

    /**
     * 网络状态对应的 UI 变化
     */
    private fun updateNetworkQuality(quality: Int) {
        // Quality 2 picks the strong icon and 0 the weak icon; every other value, including 1 or
        // negatives, picks the normal icon.
        val drawableId = when (quality) {
            2 -> {
                R.drawable.ic_wifi_strong
            }

            0 -> {
                R.drawable.ic_wifi_weak
            }

            else -> {
                R.drawable.ic_wifi_normal
            }
        }
        view?.updateNetworkState(drawableId)
    }

    /**
     * 说话音量对应的 UI 变化
     */
    private fun updateRoomVoiceVolumeState(volumeFloat: Double) {
        // Thresholds are checked from the top down with strict greater-than. So 0.95 gives
        // voice11, exactly 0.9 gives voice10, and 0.16 gives voice02.
        val drawableId = if (volumeFloat > 0.9) {
            R.drawable.ic_classroom_voice11
        } else if (volumeFloat > 0.8) {
            R.drawable.ic_classroom_voice10
        } else if (volumeFloat > 0.7) {
            R.drawable.ic_classroom_voice09
        } else if (volumeFloat > 0.6) {
            R.drawable.ic_classroom_voice08
        } else if (volumeFloat > 0.5) {
            R.drawable.ic_classroom_voice07
        } else if (volumeFloat > 0.4) {
            R.drawable.ic_classroom_voice06
        } else if (volumeFloat > 0.3) {
            R.drawable.ic_classroom_voice05
        } else if (volumeFloat > 0.2) {
            R.drawable.ic_classroom_voice04
        } else if (volumeFloat > 0.18) {
            R.drawable.ic_classroom_voice03
        } else if (volumeFloat > 0.15) {
            R.drawable.ic_classroom_voice02
        } else if (volumeFloat > 0.1) {
            R.drawable.ic_classroom_voice01
        } else {
            R.drawable.ic_classroom_voice01
        }
        view?.updateVoiceVolume(drawableId)
    }

    private fun setStudentGift(
        studentName: String,
        studentAvatar: String,
        count: Int,
        withAnimation: Boolean
    ) {
        view.setStudentGiftCount(studentName, studentAvatar, count, withAnimation)
    }

    /**
     * Adds one to the locally held giftCount and shows it with animation. It does nothing until
     * both a student and a heartbeat have been seen. A later heartbeat replaces this count with
     * the server's value.
     */
    private fun studentReceiveOneGift() {
        if (studentUserInfo != null && roomStatusInfo != null) {
            roomStatusInfo?.giftCount = (roomStatusInfo?.giftCount ?: 0) + 1
            setStudentGift(
                studentUserInfo!!.userName,
                studentUserInfo!!.userAvatar,
                roomStatusInfo!!.giftCount,
                true
            )
        }
    }

    /**
     * Roles 1, 2 and 4 each get their own join or leave text after the user's name. Other roles
     * produce no system message.
     */
    private fun updateUserStatusSystemMessage(userInfo: RoomUserInfo, join: Boolean) {
        when (userInfo.userRole) {
            1 -> {
                view.fetchSystemMessage("${userInfo.userName} ${ if (join)
                    AppContextProvider.getString(R.string.classroom_chat_teacherin)
                    else AppContextProvider.getString(R.string.classroom_chat_teacherleave) }")
            }
            2 -> {
                view.fetchSystemMessage("${userInfo.userName} ${ if (join)
                    AppContextProvider.getString(R.string.classroom_chat_studentin)
                    else AppContextProvider.getString(R.string.classroom_chat_studentleave) }")
            }
            4 -> {
                view.fetchSystemMessage("${userInfo.userName} ${if (join)
                    AppContextProvider.getString(R.string.classroom_chat_helpin)
                    else AppContextProvider.getString(R.string.classroom_chat_notice_assistantout) }")
            }
        }
    }

    /**
     * Shows the reminder with the remaining seconds and hides the teacher hint while the countdown
     * is positive. Otherwise it hides the reminder, including once beginTime has passed.
     */
    private fun updateBeforeClassCountdown() {
        val countDown = startClassCountdown()
        if (countDown > 0) {
            view.showClassBeginReminder(countDown)
            view.setTeacherStatusHintVisible(false)
        } else {
            view.hideClassBeginReminder()
        }
    }

    /**
     * Gives seconds until beginTime, but only in status 0; other statuses give 0. For example,
     * beginTime 1000 and a current time of 940 s give 60. A begin time already past gives a
     * negative value, which callers treat like 0.
     */
    private fun startClassCountdown(): Long {
        var countDown: Long = 0
        if (roomStatus == 0) {
            countDown = (roomInfo?.beginTime ?: 0L) - (System.currentTimeMillis() / 1000)
        }
        return countDown
    }

    /**
     * Only the codes listed here change the UI; any other code is just logged.
     */
    override fun onError(errorCode: Int, errorReason: String) {
        Logger.e(TAG, "onError: $errorCode, $errorReason")
        when (errorCode) {
            -2, -1 -> {
                view.errorLoading()
                view.hideConnectionToastView()
            }
            -4 -> {
                view.showConnectionToastView()
            }
            -5 -> {
                view.showClassErrorView(errorCode, errorReason)
            }
            400102 -> {
                view.showClassOverView()
            }
        }
    }

    /**
     * Stores roomInfo before the chat fetch and title, because both read it. The board handler
     * gets the room id and the user id taken from the manager.
     */
    override fun onCheckRoomSuccess(roomInfo: Common.RoomInfo) {
        Logger.d(TAG, "onCheckRoomSuccess")
        this.roomInfo = roomInfo
        val roomId = roomInfo.roomId
        val userId = classRoomManager.getUserId()
        view.loadUrl(roomId, userId)
        boardNetHandler.setRoomId(roomId)
        boardNetHandler.setUserId(userId)
        onReceiveChatMessage()
        setClassTitle(roomInfo)
        view.stopLoading()
    }

    override fun onRoomInfoChanged(roomInfo: Common.RoomInfo) {
        setClassTitle(roomInfo)
    }

    /**
     * Stores the payload, then tries to show the class video. That works only outside status 1 and
     * with a non-empty preMedia id.
     */
    override fun onClassMediaData(classMedia: Pb_ClassMediaBrow.ClassMediaStruct) {
        Logger.d(TAG, "onClassMediaData")
        this.classMedia = classMedia
        setClassVideoVisible(true)
    }

    /**
     * Only the first file in the list is used for the board's page count and file id.
     */
    override fun onClassRoomFiles(files: List<Common.RoomFile>) {
        val file = files.first()
        boardNetHandler.setTotalPage(file.totalPage)
        boardNetHandler.setFileId(file.fileId)
    }

    override fun onJoinRoomChannelSuccess() {
        Logger.d(TAG, "onJoinRoomChannelSuccess")
        view.stopLoading()
        view.hideConnectionToastView()
    }

    /**
     * This is the teardown path. The board handler and room manager are destroyed before the view
     * finishes.
     */
    override fun onLeaveRoomChannel() {
        Logger.d(TAG, "onLeaveRoomChannel")
        destroyRoom()
        view.finish()
    }

    /**
     * 第一个远端视频帧
     */
    override fun onRtcFirstRemoteVideoDecoded(uid: String, userRole: Int) {
        Logger.d(TAG, "onRtcFirstRemoteVideoDecoded: $uid, $userRole")
        when (userRole) {
            1 -> {
                teacherFirstRemoteVideoDecoded = true
                classRoomManager.setupRemoteRenderView(uid, view.getTeacherVideoRenderView())
                teacherUserInfo?.let { updateTeacherVideoStatus(it) }
            }
            2 -> {
                studentFirstRemoteVideoDecoded = true
                classRoomManager.setupRemoteRenderView(uid, view.getStudentVideoRenderView())
                studentUserInfo?.let { updateStudentVideoStatus(it) }
            }
        }

    }

    override fun onRtcStudentNetworkQuality(quality: Int) {
        updateNetworkQuality(quality)
    }

    override fun onRtcStudentVoiceVolumeChanged(totalVolume: Double) {
        updateRoomVoiceVolumeState(totalVolume)
    }

    /**
     * Role 1 stores the info and sets the name, then redraws; role 2 stores and redraws; other
     * roles change no tile. A chat system message is posted only when fromChannel is true.
     */
    override fun onUserJoin(userInfo: RoomUserInfo, fromChannel: Boolean) {
        Logger.d(
            TAG, "onUserJoin: ${userInfo.uid}, " +
                    "${userInfo.userRole}"
        )
        when (userInfo.userRole) {
            1 -> {
                this.teacherUserInfo = userInfo
                view.setTeacherNameInfo(userInfo.userName)
                updateTeacherVideoStatus(userInfo)
            }
            2 -> {
                this.studentUserInfo = userInfo
                updateStudentVideoStatus(userInfo)
            }
        }

        if(fromChannel) updateUserStatusSystemMessage(userInfo, true)
    }

    /**
     * Redraws the tile from the leaving user's flags without storing them. The stored info stays
     * as it was until the next join or update.
     */
    override fun onUserLeave(userInfo: RoomUserInfo, fromChannel: Boolean) {
        Logger.d(
            TAG, "onUserLeave: ${userInfo.uid}, " +
                    "${userInfo.userRole}"
        )

        when (userInfo.userRole) {
            1 -> {
                updateTeacherVideoStatus(userInfo)
            }
            2 -> {
                updateStudentVideoStatus(userInfo)
            }
        }

        if(fromChannel) updateUserStatusSystemMessage(userInfo, false)
    }

    /**
     * Same handling as a join for roles 1 and 2, but it never posts a system message.
     */
    override fun onUserInfoUpdate(userInfo: RoomUserInfo) {
        Logger.d(
            TAG, "onUserInfoUpdate: ${userInfo.uid}, " +
                    "${userInfo.userRole}, " +
                    "videoMuted: ${userInfo.videoMuted}," +
                    " cameraError: ${userInfo.cameraError}," +
                    " visible: ${userInfo.visible}"
        )
        when(userInfo.userRole) {
            1 -> {
                this.teacherUserInfo = userInfo
                view.setTeacherNameInfo(userInfo.userName)
                updateTeacherVideoStatus(userInfo)
            }
            2 -> {
                this.studentUserInfo = userInfo
                updateStudentVideoStatus(userInfo)
            }
        }
    }

    /**
     * Repeated reports of the same status are ignored, so startClassing and stopClass run only on
     * an actual change. Statuses outside 0 to 3 are stored but trigger nothing.
     */
    override fun onRoomStatusChanged(newRoomStatus: Int) {
        Logger.d(TAG, "onRoomStatusChanged: $newRoomStatus")
        if (roomStatus != newRoomStatus) {
            roomStatus = newRoomStatus
            when (roomStatus) {
                0 -> {
                    updateBeforeClassCountdown()
                }
                1 -> {
                    startClassing()
                }
                2, 3 -> {
                    stopClass()
                }
            }
        }
    }

    override fun onReceiveVideoStatus(state: Int) {
        super.onReceiveVideoStatus(state)
    }

    /**
     * Every slide message goes to the view. Only types 3 and 4 also move the board handler's page.
     */
    override fun onReceiveSlideMessage(message: Common.Message) {
        Logger.d(TAG, "onReceiveSlideMessage")
        view.onReceiveSlideMsg(message)
        when (message.msgType) {
            4 -> {
                boardNetHandler.onReceiveSlideFlipPageStep(message)
            }
            3 -> {
                boardNetHandler.onReceiveSlideFlipPage(message)
            }
        }

    }

    override fun onReceiveStudentPermitClick(userId: String, mode: Int) {
    }

    /**
     * The previous count is read before replacing roomStatusInfo; with no earlier heartbeat it
     * defaults to -1. In status 1 the gift count is redrawn without animation whenever it differs,
     * for example from 2 to 3, or on the first heartbeat. The tool mode and the whole heartbeat go
     * to the board handler in every status.
     */
    override fun onReceiveHeartBeat(heartBeatInfo: Common.RoomStatusInfo) {
        val lastGiftCount = roomStatusInfo?.giftCount ?: -1
        roomStatusInfo = heartBeatInfo

        boardNetHandler.onReceiveChangeMode(heartBeatInfo.toolbarMode)
        boardNetHandler.onHeartBeat(heartBeatInfo)

        if (isClassing() && lastGiftCount != heartBeatInfo.giftCount) {
            setStudentGift("", "", heartBeatInfo.giftCount, false)
        }
    }

    override fun onReceiveDrawBoardAction(boardId: String, action: ClassRoomTouchAction) {
        Logger.d(TAG, "onReceiveDrawBoardAction: $boardId")
        view.drawRemoteBoardAction(action)
    }

    override fun onReceiveUserSticker(uid: String, mode: Int, stickerId: String) {
    }

    override fun onReceiveToolMode(mode: String) {
        Logger.d(TAG, "onReceiveToolMode: $mode")
        boardNetHandler.onReceiveChangeMode(mode)
    }

    override fun onReceiveUserDoodleMode(uid: String, mode: Int) {
    }

    /**
     * Counts one gift per event, whatever the count argument or sender.
     */
    override fun onReceiveGift(recvUid: String, sendUid: String?, giftId: String?, count: Int) {
        Logger.d(TAG, "onReceiveGift")
        studentReceiveOneGift()
    }

    /**
     * Does nothing until roomInfo is set. The request asks for messages from newMsgId onward in
     * this room and class. An empty user id is sent as 0; otherwise the id is parsed as a Long.
     */
    override fun onReceiveChatMessage(newMsgId: String) {
        Logger.d(TAG, "onReceiveChatMessage: $newMsgId")
        roomInfo?.let { info ->
            val chatMsgRequest = Pb_ChatV2GetMessage.ChatV2GetMsgRequest()
            chatMsgRequest.lastMsgId = newMsgId
            chatMsgRequest.mode = 3
            chatMsgRequest.roomId = info.roomId
            chatMsgRequest.classId = info.courseInfo.classId
            val userId = classRoomManager.getUserId()
            view.fetchChatMessage(
                if (TextUtils.isEmpty(userId)) {
                    0L
                } else {
                    userId.toLong()
                }, chatMsgRequest, newMsgId
            )
        }

    }

    override fun onReceiveTechOperationRefresh() {
        super.onReceiveTechOperationRefresh()
    }

    override fun onReceiveTechOperationSwitchVideo(type: Int) {
        super.onReceiveTechOperationSwitchVideo(type)
    }

    /**
     * An empty board string means switching away from the whiteboard. Existing strokes are cleared
     * before the view and board handler switch.
     */
    override fun onReceiveSwitchWhiteboard(whiteBoard: String) {
        Logger.d(TAG, "onReceiveChatMessage: $whiteBoard")
        val switchToBoard = whiteBoard.isNotEmpty()
        view.clearBoardAction()
        view.switchWhiteBoard(switchToBoard)
        boardNetHandler.onReceiveSwitchWhiteBoard(switchToBoard, whiteBoard)
    }

    override fun onReceiveUserRecourse(ticketId: String) {
        Logger.d(TAG, "onReceiveChatMessage: $ticketId")
    }

    /**
     * TextUtils.equals treats two nulls as equal. The eviction screen shows only when the evicted
     * device id matches this device's configured id.
     */
    override fun onReceiveUserEviction(reason: Int, deviceId: String?, connUuid: String?) {
        Logger.d(TAG, "onReceiveChatMessage: $reason, $deviceId, $connUuid")
        if (TextUtils.equals(deviceId, ExClassRoomConfig.deviceId)) {
            view.showUserEviction()
        }
    }

    /**
     * LINE_FEED and EMPTY_STRING are used to strip line breaks from the title, and TITLE_PARTITION
     * joins the name and subhead.
     */
    companion object {
        const val EMPTY_STRING = ""
        const val LINE_FEED = "\n"
        const val TAG = "ExClassRoomPatrolPresenter"
        const val TITLE_PARTITION = " - "
    }
}

/*
 * Runs one classroom session from room check to teardown. enterRoom registers the signalling
 * callbacks and calls checkRoom. On success, checkRoom stores room data and seeds teacher and
 * student entries, then fetches users, files and class media, joins the RTC channel and opens the
 * signalling connection through syncFrontierInfo. RTC and signalling events then arrive through
 * the ExClassRoomEventHandler methods, which update shared state (roomStatus, roomUsers,
 * teacherUid/studentUid, joinedRoomChannel, bindRemoteRenderIds). Most of them report to
 * exRoomListener by posting to the main thread. The teacher's remote streams are re-muted or
 * unmuted whenever status, teacher presence or teacher attributes change, and destroyRoom releases
 * RTC, the connection and any queued posts.
 */
package com.ss.android.ex.classroom.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.bytedance.ex.room_v1_check_room.proto.Pb_RoomV1CheckRoom
import com.bytedance.ex.room_v1_room_users.proto.Pb_RoomV1RoomUsers
import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.ExClassRoomConfig
import com.ss.android.ex.classroom.component.board.ClassRoomBoardUtil
import com.ss.android.ex.classroom.connection.ClassRoomConnection
import com.ss.android.ex.classroom.net.ClassRoomNetApiInterceptor
import com.ss.android.ex.classroom.net.ExClassRoomNet
import com.ss.video.rtc.oner.OnerDefines.ChannelProfile
import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import com.tt.exkid.Common

/**
 * Maps rtcMode 1 to live broadcasting; 2 and every other value, including an unset mode, fall back
 * to communication.
 */
fun getRtcProfile(channelInfo: Common.ChannelInfo): ChannelProfile {
    return when(channelInfo.rtcMode) {
        1 -> ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
        2 -> ChannelProfile.CHANNEL_PROFILE_COMMUNICATION
        else -> ChannelProfile.CHANNEL_PROFILE_COMMUNICATION
    }
}

/**
 * [ExClassRoom] 业务实现
 */
internal class ExClassRoomImpl(private val context: Context,
                               private val autoDisposable: ExAutoDisposable,
                               classId: String?,
                               private var classUrlInfo: ClassUrlInfo,
                               roomType: Int = 1) : ExClassRoom,
                                                    ExClassRoomEventHandler {

    companion object {
        const val TAG = "ExClassRoomImpl"
    }

    /**
     * Null until checkRoom succeeds; receiveSwitchPptFile later rewrites its name and subhead in
     * place and reports it, and does nothing to it while it is still null.
     */
    private var classRoomInfo: Common.RoomInfo? = null
    /**
     * Incremented on every enterRoom, including those made by refreshRoom; only used in log
     * output.
     */
    private var enterRoomTimes = 0
    private var exRoomRtc: ExClassRoomRtc? = null
    /**
     * Set only when the RTC join-success callback arrives and cleared on the RTC leave callback or
     * destroyRoom. It gates render-view binding, chooses how leaveRoom reports, and decides
     * whether destroyRoom announces a leave.
     */
    private var joinedRoomChannel = false
    /**
     * Counts refreshRoom calls for logging only.
     */
    private var refreshTimes = 0

    /**
     * Starts from the constructor argument and is replaced by the server's value in
     * checkRoomSuccess.
     */
    private var roomType: Int ///< 房间类型
    internal var exRoomListener: ExClassRoomListener? = null

    /**
     * Stays -1 until checkRoomSuccess copies it from the course info.
     */
    private var courseType = -1
    /**
     * Empty until checkRoomSuccess fills it, then reassigned whenever a role-1 user joins or
     * leaves via signalling. updateTeacherVideoStream mutes the streams of whichever uid it holds.
     */
    private var teacherUid = ""
    private var studentUid = ""
    private var userRole: Int
    private var userId: String
    /**
     * -1 means not yet known. 1 is in class, and 2 or 3 mean finished. Starting at -1 means the
     * first real status always differs and triggers a notification in updateRoomStatus.
     */
    private var roomStatus = -1
    /**
     * Keyed by uid and seeded with teacher and student in checkRoomSuccess, then merged from
     * fetchRoomUsers and join messages. Entries are not removed here; leaving only sets joined to
     * false.
     */
    private val roomUsers = mutableMapOf<String, RoomUserInfo>()
    private var roomId: String
    private var userName: String
    private var userAvatar: String

    private var classId: String?
    private var authCode: String ///< 鉴权码，用于进房

    /**
     * Uids that already have a remote render view bound, so each uid is bound once. Cleared on
     * leave and destroy, and a uid is dropped when its user leaves so a rejoin can bind again.
     */
    private val bindRemoteRenderIds = mutableListOf<String>()

    /**
     * Both wrap this instance. The channel observable is registered with ClassRoomConnection in
     * initRoom, and the RTC observable with exRoomRtc in joinRoomChannel; the events they carry
     * come back through the receive* methods below.
     */
    private val classRoomChannelObservable = ExClassRoomChannelObservable(this)
    private val classRoomRtcObservable = ExClassRoomRtcObservable(this)

    /**
     * Every listener notification that goes through runOnUiThread is posted here; destroyRoom
     * clears its queue, so notifications still pending at teardown are dropped.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Copies the caller's identity from classUrlInfo; roomId and roomType are later overwritten
     * with the server's values in checkRoomSuccess.
     */
    init {
        this.classId = classId
        this.roomType = roomType

        userRole = classUrlInfo.userRole
        userId = classUrlInfo.userId
        roomId = classUrlInfo.roomId
        userName = classUrlInfo.userName
        userAvatar = classUrlInfo.userAvatar
        authCode = classUrlInfo.authCode
    }

// ---------- ExRoom 外部接口 / 监听----------

    override fun setRoomListener(listener: ExClassRoomListener) {
        exRoomListener = listener
    }

    /**
     * Ignored until the RTC channel is joined and the engine exists, and a uid already in
     * bindRemoteRenderIds returns early. A second view for the same uid is therefore not bound
     * until that uid leaves or the channel is left.
     */
    override fun setupRemoteRenderView(uid: String, renderView: View) {
        if (joinedRoomChannel) {
            exRoomRtc?.let {
                if (bindRemoteRenderIds.contains(uid) && joinedRoomChannel) return
                bindRemoteRenderIds.add(uid)
                it.setupRemoteRenderView(renderView, uid)
            }
        }
    }

    override fun isJoinedRoomChannel() = joinedRoomChannel

    /**
     * Only starts the flow: checkRoom's success callback drives every later step (users, files,
     * RTC join, signalling connect, media).
     */
    override fun enterRoom() {
        enterRoomTimes++
        Logger.i(TAG, "enterRoom: $enterRoomTimes")
        initRoom()
        checkRoom()
    }

    /**
     * The self flag is only logged. The whole enter flow is re-run, and joinRoomChannel reuses the
     * existing RTC object if one is present.
     */
    override fun refreshRoom(self: Boolean) {
        refreshTimes++
        Logger.i(TAG, "refreshRoom: self $self, $refreshTimes")
        enterRoom()
    }

    /**
     * When joined, the listener hears about the leave later, from receiveRtcLeaveChannel. When not
     * joined, onLeaveRoomChannel is posted right away so the caller still gets the callback.
     */
    override fun leaveRoom() {
        Logger.i(TAG, "leaveRoom joinedRoomChannel: $joinedRoomChannel")
        if (joinedRoomChannel) {
            bindRemoteRenderIds.clear()
            exRoomRtc?.leaveChannel()
        } else {
            runOnUiThread {
                exRoomListener?.onLeaveRoomChannel()
            }
        }
    }

    /**
     * The leave announcement is sent while joinedRoomChannel is still true. The RTC handler is
     * detached before the engine is destroyed, so late RTC events do not reach this object. Queued
     * main-thread work and the listener are cleared last.
     */
    override fun destroyRoom() {
        Logger.i(TAG, "destroyRoom")

        if (joinedRoomChannel) {
            ChannelMsgSender.sendUserJoinMsg(roomId, userId, false)
        }

        joinedRoomChannel = false
        bindRemoteRenderIds.clear()

        exRoomRtc?.removeEventHandler(classRoomRtcObservable)
        exRoomRtc?.destroy()
        exRoomRtc = null

        ClassRoomConnection.disconnect()

        mainHandler.removeCallbacksAndMessages(null)

        exRoomListener = null
    }

    override fun getRoomStatus() = roomStatus

    override fun getUserId() = userId

    override fun getRoomId() = roomId

    /**
     * Posts even when already on the main thread, so the action runs after the current call
     * returns, in submission order.
     */
    private fun runOnUiThread(action: () -> Unit) {
        mainHandler.post { action() }
    }

// ---------- 发起业务流程相关 ----------

    private fun initRoom() {
        // Registers the channel observable with ClassRoomConnection before any connect, so
        // signalling messages received later reach the receive* handlers.
        Logger.i(TAG, "initRoom start")

        ClassRoomConnection.init(classRoomChannelObservable)
        ClassRoomConnection.setCallback(classRoomChannelObservable)
        ClassRoomConnection.setAutoDisposable(autoDisposable)

        Logger.i(TAG, "initRoom end")
    }

    private fun checkRoom() {
        Logger.i(TAG, "checkRoom")

        // Sends the caller's identity and authCode. A response with data continues in
        // checkRoomSuccess; a response without data reports the server's errNo, and a throwable
        // reports -1. These onError calls are not posted through mainHandler.
        val request = Pb_RoomV1CheckRoom.CheckRoomV1Request().apply {
            roomId = this@ExClassRoomImpl.roomId
            authCode = this@ExClassRoomImpl.authCode
            userRole = this@ExClassRoomImpl.userRole
            userId = this@ExClassRoomImpl.userId
            domain = "gogokid"
            userAvatar = this@ExClassRoomImpl.userAvatar
            userName = this@ExClassRoomImpl.userName
        }
        ExClassRoomNet.checkRoom(autoDisposable, request, {
            Logger.i(TAG, "checkRoom response: ${it.errNo}, , ${it.errTips}")
            if (it.data != null) {
                checkRoomSuccess(it.data)
            } else {
                exRoomListener?.onError(it.errNo, it.errTips)
            }
        }, {
            Logger.e(TAG, it, "checkRoom throwable")
            exRoomListener?.onError(-1, "checkRoom throwable: ${it.message}")
        })

    }

    /**
     * Order matters. The user token and message channel id are stored before the follow-up
     * requests and the signalling connect. onCheckRoomSuccess fires before the local fields are
     * overwritten. Only then do the user, file, RTC, signalling and media steps start.
     */
    private fun checkRoomSuccess(checkRoomData: Pb_RoomV1CheckRoom.CheckRoomData) {
        Logger.i(TAG, "checkRoomSuccess")

        val room = checkRoomData.room
        classRoomInfo = room
        val channel = checkRoomData.channel
        val status = checkRoomData.status

        // The same token is also passed as sid to the signalling connection in syncFrontierInfo.
        ClassRoomNetApiInterceptor.userToken = checkRoomData.userToken
        ClassRoomConnection.setChannelId(checkRoomData.msgChannelId)

        exRoomListener?.onCheckRoomSuccess(room)

        roomId = room.roomId
        roomType = room.roomType
        classId = room.courseInfo.classId
        courseType = room.courseInfo.courseType
        teacherUid = status.teacherUid
        studentUid = status.studentUid
        // 角色：1 老师，2 学生
        roomUsers[teacherUid] = RoomUserInfo(status.teacherUid, 1)
        roomUsers[studentUid] = RoomUserInfo(status.studentUid, 2)

        updateRoomStatus(room.roomStatus)
        Logger.i(TAG, "checkRoomSuccess info: roomId $roomId, roomType $roomType, " +
                "roomStatus ${room.roomStatus} classId $classId, courseType $courseType")

        // Calls updateRoomStatus a second time with status.roomStatus; this is a no-op unless it
        // differs from room.roomStatus, but the heartbeat callback is still posted.
        receiveRoomStatusInfo(status, false)

        fetchRoomUsers()
        fetchClassRoomFiles()
        joinRoomChannel(channel)
        syncFrontierInfo(checkRoomData.userToken)

        fetchClassMedia(classId.toString())
    }

    private fun fetchRoomUsers() {
        // Each returned user is merged into roomUsers. Users with status 1 are also routed through
        // userJoinOrLeave, so the listener gets onUserJoin for people already online; a failed
        // request reports -3.
        val request = Pb_RoomV1RoomUsers.RoomUsersV1Request().apply {
            roomId = this@ExClassRoomImpl.roomId
        }
        ExClassRoomNet.fetchRoomUsers(autoDisposable, request, {
            Logger.i(TAG, "fetchRoomUsers response: ${it.errNo}, ${it.errTips}")
            if (it.users != null) {
                it.users.forEach { userInfo ->
                    addRoomUserInfo(userInfo)
                    // 1 表示用户在线
                    if (userInfo.userStatus == 1) {
                        userJoinOrLeave(userInfo, true)
                    }
                }
            } else {
                exRoomListener?.onError(it.errNo, it.errTips)
            }
        }, {
            Logger.e(TAG, it, "fetchRoomUsers throwable")
            exRoomListener?.onError(-3, "fetchRoomUsers throwable")
        })
    }

    private fun fetchClassRoomFiles() {
        // Delivers the file list on success; a missing list reports the server's errNo, and a
        // throwable reports -6.
        ExClassRoomNet.fetchFiles(autoDisposable, roomId, response@{
            Logger.i(TAG, "fetchClassRoomFiles: ${it.errNo}, ${it.errTips}")
            if (it.files != null) {
                exRoomListener?.onClassRoomFiles(it.files)
            } else {
                exRoomListener?.onError(it.errNo, it.errTips)
            }
        }, {
            Logger.e(TAG, it, "fetchClassRoomFiles throwable")
            exRoomListener?.onError(-6, "fetchClassRoomFiles throwable")
        })
    }

    /**
     * 上课下的意思，看有没有时间回放
     */
    private fun fetchClassMedia(classId: String) {
        // Only a response with data is reported. A missing payload or a failure raises no onError,
        // so the absence of class media is silent.
        ExClassRoomNet.fetchClassMedia(autoDisposable, classId, {
            Logger.i(TAG, "fetchClassMedia response: ${it.errNo}, ${it.errTips}")
            if (it.data != null) {
                exRoomListener?.onClassMediaData(it.data)
            }
        }, { })
    }

    /**
     * The RTC object is created once and reused on later enters. The env flag is true only when
     * env is 2, and the profile comes from getRtcProfile. joinedRoomChannel is not set here; it
     * waits for receiveRtcJoinChannelSuccess.
     */
    private fun joinRoomChannel(channelInfo: Common.ChannelInfo) {
        Logger.i(TAG, "joinRoomChannel")

        val role = this.userRole
        if (this.exRoomRtc == null) {
            this.exRoomRtc = ExClassRoomRtc(this.context,
                                            channelInfo.accessToken,
                                            channelInfo.channelName,
                                            channelInfo.appId,
                                            this.userId,
                                            channelInfo.env == 2,
                                            getRtcProfile(channelInfo))
        }
        this.exRoomRtc?.addEventHandler(this.classRoomRtcObservable)
        this.exRoomRtc?.init(role)
        this.exRoomRtc?.joinChannel()
    }

    private fun syncFrontierInfo(userToken: String) {
        Logger.i(TAG, "syncFrontierInfo")

        // Mode 1 is sent with the current roomId. The default frontier URL from the response is
        // used for the connection, scoped by group_id (the roomId) and sid (the user token); a
        // missing payload reports errNo and a throwable reports -2.
        val request = Pb_RoomV1SyncInfo.SyncInfoV1Request().apply {
            mode = 1
            roomId = this@ExClassRoomImpl.roomId
        }

        ExClassRoomNet.syncInfo(this.autoDisposable, request, {
            Logger.i(TAG, "syncInfo response: ${it.errNo}, , ${it.errTips}")
            if (it.data != null) {
                var frontierUrl = it.data.frontier.default_.url
                if (ExClassRoomConfig.isUsingBoe) {
                    // Under the BOE config, wss becomes ws and the text 8083 becomes 8082 anywhere
                    // it appears in the URL, not only in the port.
                    frontierUrl = frontierUrl.replace("wss://", "ws://").replace("8083", "8082")
                }
                Logger.i(TAG, "ClassRoomConnection connect")
                ClassRoomConnection.connect(listOf(frontierUrl), mapOf("group_id" to this@ExClassRoomImpl.roomId, "sid" to userToken))
            } else {
                exRoomListener?.onError(it.errNo, it.errTips)
            }
        }, {
            Logger.e(TAG, it, "syncInfo throwable")
            exRoomListener?.onError(-2, "syncInfo throwable")
        })
    }

    /**
     * Equal values return early, so repeated heartbeats do not re-notify; for statuses 1, 1, 2 the
     * listener sees 1 then 2. The field changes at once, while the stream update and the callback
     * run later on the main thread.
     */
    private fun updateRoomStatus(newRoomStatus: Int) {
        if (roomStatus == newRoomStatus) return

        roomStatus = newRoomStatus
        runOnUiThread {
            updateTeacherVideoStream()

            exRoomListener?.onRoomStatusChanged(roomStatus)
        }
    }

    // 1 表示上课中
    private fun isRoomStatusInClassing() = roomStatus == 1

    // 2、3 表示课程已结束
    private fun isRoomStatusInFinished() = roomStatus == 2 || roomStatus == 3

    private fun addRoomUserInfo(userInfo: Common.UserInfo) {
        // Users with an empty id are skipped. An existing entry keeps its role and has joined,
        // name and avatar refreshed before a full attribute reset. A new entry reads each flag as
        // true only when its attribute parses to 1, and a non-numeric value makes toInt throw.
        if (TextUtils.isEmpty(userInfo.userId)) return

        if (roomUsers.containsKey(userInfo.userId)) {
            roomUsers[userInfo.userId]?.let {
                it.joined = userInfo.userStatus == 1
                it.userName = userInfo.userName
                it.userAvatar = userInfo.userAvatar
            }
            updateAttribute(userInfo.userId, userInfo.attributes)
        } else {
            roomUsers[userInfo.userId] = RoomUserInfo(userInfo.userId,
                                                      userInfo.userRole,
                                                      userInfo.userStatus == 1,
                                                      userInfo.attributes["cameraError"]?.toInt() == 1,
                                                      userInfo.attributes["videoMuted"]?.toInt() == 1,
                                                      userInfo.attributes["visibility"]?.toInt() == 1,
                                                      userInfo.userName,
                                                      userInfo.userAvatar)
        }
    }

    ///< 将中台的参数转需要的参数，但是需要传入是新增或者更新所有参数，
    ///< 有部分参数传入的默认值中没有就需要新增，否则就不更新，对应的字段就是 [updateAllAttrs]
    private fun updateAttribute(uid: String, attributes: Map<String, String>, updateAllAttrs: Boolean = true) {
        // Only the current teacher and student entries are updated, and any other uid is ignored.
        // If the uid matches but no entry exists, the !! throws.
        val userInfo = if (TextUtils.equals(uid, teacherUid)) {
            roomUsers[teacherUid]!!
        } else if (TextUtils.equals(uid, studentUid)) {
            roomUsers[studentUid]!!
        } else {
            null
        }

        // Example: with updateAllAttrs false and {videoMuted=1}, only videoMuted becomes true.
        // With true and an empty map, cameraError and videoMuted become false and visible becomes
        // true. The stream update runs on the caller's thread, while the listener call is posted.
        userInfo?.run {
            if (attributes.containsKey("cameraError")) {
                cameraError = attributes["cameraError"]?.toInt() == 1
            } else if (updateAllAttrs) {
                cameraError = false
            }
            if (attributes.containsKey("videoMuted")) {
                videoMuted = attributes["videoMuted"]?.toInt() == 1
            } else if (updateAllAttrs) {
                videoMuted = false
            }
            if (attributes.containsKey("visibility")) {
                visible = attributes["visibility"]?.toInt() == 1
            } else if (updateAllAttrs) {
                visible = true
            }

            updateTeacherVideoStream()

            runOnUiThread { exRoomListener?.onUserInfoUpdate(this) }
        }
    }

    /**
     * The whole update runs on the main thread. joined is forced to the join flag regardless of
     * userStatus. A role-1 user becomes teacherUid and triggers a stream re-check, and a role-2
     * user becomes studentUid, for joins and leaves alike.
     */
    private fun userJoinOrLeave(userInfo: Common.UserInfo, join: Boolean) {
        Logger.i(TAG, "userJoinOrLeave: ${userInfo.userId}, ${userInfo.userRole}, join: $join")
        runOnUiThread {
            addRoomUserInfo(userInfo)
            val roomUserInfo = roomUsers[userInfo.userId]!!
            roomUserInfo.joined = join
            roomUserInfo.userRole = userInfo.userRole
            if (userInfo.userRole == 1) {
                teacherUid = userInfo.userId
                updateTeacherVideoStream()
            } else if (userInfo.userRole == 2) {
                studentUid = userInfo.userId
            }

            if (join) {
                exRoomListener?.onUserJoin(roomUserInfo)
            } else {
                bindRemoteRenderIds.remove(userInfo.userId)
                exRoomListener?.onUserLeave(roomUserInfo)
            }
        }
    }

    /**
     * Only uids already in roomUsers are handled. This path does not change teacher or student
     * ids, and it reports with fromChannel false so listeners can tell RTC presence from
     * signalling presence.
     */
    private fun rtcUserJoinOrLeave(userId: String, join: Boolean) {
        Logger.i(TAG, "rtcUserJoinOrLeave: $userId, join: $join")
        runOnUiThread {
            roomUsers[userId]?.let {
                it.joined = join
                if (it.userRole == 1) {
                    updateTeacherVideoStream()
                }

                if (join) {
                    exRoomListener?.onUserJoin(it, false)
                } else {
                    bindRemoteRenderIds.remove(userId)
                    exRoomListener?.onUserLeave(it, false)
                }
            }
        }
    }

    /**
     * Outside status 1 the teacher's remote audio and video are muted. In class they are received
     * only if the teacher joined and has neither a camera error nor video muted; for example,
     * joined with videoMuted true still mutes. With no teacher entry, nothing changes.
     */
    private fun updateTeacherVideoStream() {
        if (roomStatus != 1) {
            exRoomRtc?.muteRemoteVideoAudioStreams(teacherUid, true)
        } else {
            val teacherInfo = roomUsers[teacherUid]
            teacherInfo?.let {
                val canReceiveVideoStream = it.joined && !it.cameraError && !it.videoMuted
                exRoomRtc?.muteRemoteVideoAudioStreams(teacherUid, !canReceiveVideoStream)
            }
        }
    }

    /**
     * Resolution order: the stored entry's role, then a match on teacherUid (1) or studentUid (2),
     * then the local user's own role, otherwise 0. For example, an unknown uid equal to studentUid
     * gives 2.
     */
    private fun getUserRole(uid: String) = when {
        roomUsers.containsKey(uid) && roomUsers[uid] != null -> roomUsers[uid]!!.userRole
        TextUtils.equals(uid, teacherUid) -> 1
        TextUtils.equals(uid, studentUid) -> 2
        TextUtils.equals(userId, uid) -> userRole
        else -> 0
    }

// ---------- 处理子业务（RTC）发来的事情 ----------

    override fun receiveRtcConfigureEngineSuccess() {}

    /**
     * The flag is set before the join is announced over signalling and before the listener is
     * notified; the uid and rejoin arguments are not used.
     */
    override fun receiveRtcJoinChannelSuccess(uid: String?, rejoin: Boolean) {
        joinedRoomChannel = true
        ChannelMsgSender.sendUserJoinMsg(roomId, userId, true)

        runOnUiThread {
            exRoomListener?.onJoinRoomChannelSuccess()
        }
    }

    /**
     * Announces the leave over signalling and clears the flag; leaveRoom relies on this callback
     * to notify the listener when it was joined.
     */
    override fun receiveRtcLeaveChannel() {
        ChannelMsgSender.sendUserJoinMsg(roomId, userId, false)
        joinedRoomChannel = false

        runOnUiThread {

            exRoomListener?.onLeaveRoomChannel()
        }
    }

    override fun receiveRtcConnectionInterrupted() {
        runOnUiThread {
            // Local error codes: -1 checkRoom throwable, -2 syncInfo, -3 fetchRoomUsers, -4
            // interrupted, -5 lost, -6 files. Server failures pass errNo through, and RTC errors
            // are forwarded with their raw code.
            exRoomListener?.onError(-4, "Rtc ConnectionInterrupted")
        }
    }

    override fun receiveRtcConnectionLost() {
        runOnUiThread {
            exRoomListener?.onError(-5, "Rtc ConnectionLost")
        }
    }

    override fun receiveRtcUserJoined(uid: String?) {
        uid?.let { rtcUserJoinOrLeave(it, true) }
    }

    override fun receiveRtcUserLeave(uid: String?) {
        uid?.let { rtcUserJoinOrLeave(it, false) }
    }

    override fun receiveRtcError(error: Int) {
        runOnUiThread {

            exRoomListener?.onError(error, "Rtc Error")
        }
    }

    override fun receiveRtcFirstRemoteVideoDecoded(uid: String?, width: Int, height: Int) {
        // The role is resolved on the calling thread before the post, so it reflects roomUsers at
        // the moment the frame arrived.
        uid?.let { uid ->
            val role = getUserRole(uid)
            runOnUiThread { exRoomListener?.onRtcFirstRemoteVideoDecoded(uid, role) }
        }
    }

    override fun receiveRtcNetworkQuality(uid: String?, quality: Int) {
        uid?.let {
            // Only student (role 2) quality is forwarded; reports for other users are dropped.
            if (getUserRole(it) == 2) {
                runOnUiThread {

                    exRoomListener?.onRtcStudentNetworkQuality(quality)
                }
            }
        }
    }

    override fun receiveRtcUserAudioMuted(uid: String?, muted: Boolean) {}

    override fun receiveRtcUserVideoMuted(uid: String?, muted: Boolean) {
        if (uid != null) {
            // Only videoMuted changes, because partial mode keeps the other attributes, and only
            // for the teacher or student uid.
            updateAttribute(uid, mutableMapOf("videoMuted" to if (muted) "1" else "0"), false)
        }
    }

    override fun receiveRtcVoiceVolumeChanged(speakerInfos: Array<AudioVolumeInfo>, totalVolume: Int) {

        // Only the first role-2 speaker in the array is reported, and nothing is posted when none
        // is present. The value is 0.1 plus volume/255: 0 gives 0.1, 128 gives about 0.602, and
        // 255 gives 1.1.
        for (info in speakerInfos) {
            if (getUserRole(info.uid) == 2) {
                val volume = 0.1 + info.volume.toFloat() / 255
                runOnUiThread {

                    exRoomListener?.onRtcStudentVoiceVolumeChanged(volume)
                }
                break //只处理第一个学生用户
            }
        }
    }

// ---------- 处理信令（后台、老师等）发来的事情 ----------

    override fun receiveRoomStatusInfo(roomStatusInfo: Common.RoomStatusInfo, fromHeartBeat: Boolean) {
        // Status is applied whether or not the info came from a heartbeat; the heartbeat callback
        // is posted every time, even when the status is unchanged.
        updateRoomStatus(roomStatusInfo.roomStatus)
        runOnUiThread {

            exRoomListener?.onReceiveHeartBeat(roomStatusInfo)
        }
    }

    override fun receiveDrawBoardAction(boardDataMsg: Common.BoardDataMsg) {
        // An action is applied in class, or when the class is not finished and the board id's
        // second parsed part is 1. For example, status 0 with parts [a, 1] is applied, while
        // status 2 is dropped. A non-numeric second part makes toInt throw.
        val isBoardAction = isRoomStatusInClassing()
            || (!isRoomStatusInFinished()
            && ClassRoomBoardUtil.parseBoardId(boardDataMsg.boardId)
                .let { it.size > 1 && it[1].toInt() == 1 })
        if (isBoardAction) {
            val touchAction = ClassRoomBoardUtil.boardDataMsgToTouchAction(boardDataMsg)
            // A message that converts to no touch action is dropped.
            touchAction?.let { runOnUiThread { exRoomListener?.onReceiveDrawBoardAction(boardDataMsg.boardId, it) } }
        }
    }

    override fun receiveSlideFlipPage(msg: Common.Message) {

        // Flip-page, step, dynamic click, expand and CDN-switch messages are all forwarded
        // unchanged to the same slide-message callback.
        runOnUiThread { exRoomListener?.onReceiveSlideMessage(msg) }

    }

    override fun receiveSlideFlipPageStep(msg: Common.Message) {

        runOnUiThread { exRoomListener?.onReceiveSlideMessage(msg) }

    }

    override fun receiveClickDynamicSlide(message: Common.Message) {

        runOnUiThread { exRoomListener?.onReceiveSlideMessage(message) }

    }

    override fun receiveUserSticker(userStickerMsg: Common.UserStickerMsg) {
        runOnUiThread { exRoomListener?.onReceiveUserSticker(userStickerMsg.userId, userStickerMsg.mode, userStickerMsg.stickerId) }
    }

    override fun receiveStudentDoodle(doodleModeMsg: Common.DoodleModeMsg) {
        runOnUiThread { exRoomListener?.onReceiveUserDoodleMode(doodleModeMsg.userId, doodleModeMsg.mode) }
    }

    override fun receiveRewardGift(rewardGiftMsg: Common.RewardGiftMsg) {

        runOnUiThread {
            exRoomListener?.onReceiveGift(rewardGiftMsg.recvUid, rewardGiftMsg.sendUid, rewardGiftMsg.giftId, rewardGiftMsg.count)
        }
    }

    override fun receiveToolbarMode(toolbarModeMsg: Common.ToolbarModeMsg) {
        runOnUiThread {

            exRoomListener?.onReceiveToolMode(toolbarModeMsg.mode)
        }
    }

    /**
     * An avMode of 0 marks video muted, and any other mode unmutes it. The whole update is posted,
     * so here the teacher stream re-check runs on the main thread.
     */
    override fun receiveSwitchAvMode(switchAvModeMsg: Common.SwitchAvModeMsg) {
        runOnUiThread {

            updateAttribute(switchAvModeMsg.userId,
                            mutableMapOf("videoMuted" to if (switchAvModeMsg.avMode == 0) "1" else "0"),
                            false)
        }
    }

    override fun receiveUserJoin(userJoinMsg: Common.UserJoinMsg) {
        userJoinOrLeave(userJoinMsg.user, true)
    }

    override fun receiveUserLeave(userLeaveMsg: Common.UserLeaveMsg) {
        userJoinOrLeave(userLeaveMsg.user, false)
    }

    override fun receiveUpdateAttribute(userAttrsMsg: Common.UserAttrsMsg) {
        // A partial update: attributes absent from the message keep their current values.
        updateAttribute(userAttrsMsg.userId, userAttrsMsg.attrs, false)
    }

    override fun receiveVideoStatus(videoStatus: Common.VideoStatus) {

        runOnUiThread { exRoomListener?.onReceiveVideoStatus(videoStatus.status) }

    }

    override fun receiveNewChat(message: Common.Message) {
        runOnUiThread {

            // Only the message id is forwarded, not the message body.
            exRoomListener?.onReceiveChatMessage(message.msgId)
        }
    }

    override fun receiveUserRecourse(userRecourseMsg: Common.UserRecourseMsg) {
        runOnUiThread {

            // A null ticketId produces no callback.
            userRecourseMsg.ticketId?.run {
                exRoomListener?.onReceiveUserRecourse(this)
            }
        }
    }

    override fun receiveSwitchWhiteboard(switchWhiteBoardMsg: Common.SwitchWhiteBoardMsg) {
        runOnUiThread {

            exRoomListener?.onReceiveSwitchWhiteboard(switchWhiteBoardMsg.whiteBoard)
        }
    }

    override fun receiveSwitchPptFile(message: Common.Message, switchPPTFileMsg: Common.SwitchPPTFileMsg) {
        runOnUiThread {

            // The slide message goes out first; the room info is then renamed only if checkRoom
            // has stored one.
            exRoomListener?.onReceiveSlideMessage(message)

            classRoomInfo?.run {
                roomName = switchPPTFileMsg.name
                // For example, levelType 1 with levelNo 2, unitNo 3 and lessonNo 4 gives "K2 - U3
                // - L4"; any other levelType gives "L2 - U3 - L4".
                roomSubhead = "${if (switchPPTFileMsg.levelType == 1) "K" else "L"}${switchPPTFileMsg.levelNo} - U${switchPPTFileMsg.unitNo} - L${switchPPTFileMsg.lessonNo}"

                exRoomListener?.onRoomInfoChanged(this)
            }
        }
    }

    override fun receivePptExpand(message: Common.Message) {
        runOnUiThread { exRoomListener?.onReceiveSlideMessage(message) }
    }

    override fun receiveStartClass() {
        // Goes through updateRoomStatus, so a repeated start or stop is ignored.
        updateRoomStatus(1)
    }

    override fun receiveStopClass() {
        updateRoomStatus(2)
    }

    override fun receiveUserEviction(evictUserMsg: Common.EvictUserMsg) {
        runOnUiThread {
            exRoomListener?.onReceiveUserEviction(evictUserMsg.reason, evictUserMsg.deviceId, evictUserMsg.connUuid)
        }
    }

    override fun receiveTechOperationRefresh() {
        runOnUiThread {

            exRoomListener?.onReceiveTechOperationRefresh()
        }
    }

    override fun receiveTechOperationSwitchClassVideo(mode: Int) {
        runOnUiThread {

            exRoomListener?.onReceiveTechOperationSwitchVideo(mode)
        }
    }

    override fun receiveTechOperationSwitchPptCDN(message: Common.Message) {
        runOnUiThread {

            exRoomListener?.onReceiveSlideMessage(message)
        }
    }

}

/*
 * Keeps a classroom drawing board in step with the remote room. It tracks the current courseware
 * file, page, room and user, and whether a standalone whiteboard is shown instead. When the active
 * board changes, it fetches that board's full action history and draws it on the view. Page
 * changes arrive from channel messages, heartbeats and the SlidePageChangeEvent bus. Local touch
 * actions are wrapped in a channel request and sent over the connection, and the teacher's toolbar
 * mode plus doodle permission decide whether the view accepts drawing. destroy() must be called to
 * unregister from the event center.
 */
package com.ss.android.ex.classroom.component.board

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ss.android.classroom.base.event.BaseEvent
import com.ss.android.classroom.base.event.EventCenter
import com.ss.android.classroom.base.event.EventListener
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.classroom.base.log.Logger
import com.ss.android.classroom.base.thread.MainThreadRunner
import com.ss.android.ex.classroom.ExClassRoomConfig
import com.ss.android.ex.classroom.connection.ChannelConnection
import com.ss.android.ex.classroom.event.SlidePageChangeEvent
import com.ss.android.ex.classroom.net.ExClassRoomNet
import com.ss.android.ex.classroom.ui.ExClassRoomWhiteBoardView
import com.tt.exkid.Common

/**
 * Registered with EventCenter from construction until destroy(), so it keeps receiving page events
 * while alive.
 */
class ExClassRoomBoardNetHandler(
        private val autoDisposable: ExAutoDisposable,
        private val view: ExClassRoomWhiteBoardView,
        private val connection: ChannelConnection
) : EventListener(0), ClassRoomBoardDrawSender {
    /**
     * Board id used only while usingWhiteBoard is true; courseware boards are instead derived from
     * fileId and curPageNum through genBoardId.
     */
    private var whiteBoardId: String? = null
    /**
     * Both page fields start at -1 meaning unknown; onChanged will not sync until each is zero or
     * more.
     */
    private var totalPage = -1
    private var curPageNum = -1
    private var fileId: String? = null
    private var roomId: String? = null
    private var usingWhiteBoard: Boolean = false
    private var userId: String? = null
    private val gson = Gson()
    /**
     * While true, the next setter that completes file, room and page info triggers one sync. After
     * that, only the flip, switch and heartbeat handlers fetch boards.
     */
    var isFirstPollingBoard = true
    var teacherToolbarMode: String? = null
    var teacherPermitDoodle = false

    // 监听翻页事件
    init {
        EventCenter.addListener("SlidePageChangeEvent", this)
    }

    fun destroy() {
        Logger.info(TAG, "destroy")
        EventCenter.removeListener("SlidePageChangeEvent", this)
    }

    /**
     * Only SlidePageChangeEvent updates state, and other events are ignored; the return value is
     * always false.
     */
    override fun callback(event: BaseEvent): Boolean {
        if (event is SlidePageChangeEvent) {
            setCurPageNum(event.pageNum)
        }
        return false
    }

    fun setFileId(fileId: String?) {
        this.fileId = fileId
        onChanged()
    }

    fun getFileId(): String? {
        return this.fileId
    }

    fun setTotalPage(totalPage: Int) {
        this.totalPage = totalPage
        onChanged()
    }

    fun getTotalPage(): Int {
        return this.totalPage
    }

    fun setCurPageNum(curPageNum: Int) {
        this.curPageNum = curPageNum
        onChanged()
    }

    fun getCurPageNum(): Int {
        return this.curPageNum
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
        onChanged()
    }

    fun getRoomId(): String? {
        return this.roomId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
        onChanged()
    }

    fun getUserId(): String? {
        return this.userId
    }

    // 同步页码事件
    fun onReceiveSlideFlipPage(message: Common.Message) {
        // fromJson yields null on malformed content, so a bad message is dropped without changing
        // state.
        val flipPageMsg = fromJson<Common.FlipPageMsg>(message) ?: return
        setCurPageNum(flipPageMsg.toPage)
        setFileId(flipPageMsg.fileId)
        // Reads the field just set, so a flip message without a file id updates the page but skips
        // the refetch.
        val fileId = this.fileId ?: return
        val roomId = this.roomId ?: return

        // Old strokes are cleared on the main thread; the fetch below redraws the strokes of the
        // new page.
        MainThreadRunner.run(Runnable {
            view.clearBoardAction()
        })
        syncAllBoardActionToView(ClassRoomBoardUtil.genBoardId(
                fileId, curPageNum), roomId)
    }

    // 逐页跳转
    fun onReceiveSlideFlipPageStep(message: Common.Message) {
        // A step flip only updates page and file; it neither clears nor refetches, unless
        // onChanged's first-time sync still applies.
        val flipPageMsg = fromJson<Common.FlipPageStepMsg>(message) ?: return
        setCurPageNum(flipPageMsg.to)
        setFileId(flipPageMsg.fileId)
    }

    // 处理课件和白板的切换
    fun onReceiveSwitchWhiteBoard(isUsing: Boolean, whiteBoardId: String) {
        // State is stored before the room check, so later sends and heartbeats see the new mode
        // even when no room is known yet.
        this.whiteBoardId = whiteBoardId
        this.usingWhiteBoard = isUsing
        val roomId = this.roomId ?: return
        if (usingWhiteBoard) {
            syncAllBoardActionToView(whiteBoardId, roomId)
        } else {
            val fileId = this.fileId ?: return
            syncAllBoardActionToView(ClassRoomBoardUtil.genBoardId(fileId, curPageNum), roomId)
        }
    }

    // 同步心跳信息中的画板ID
    fun onHeartBeat(heartBeatInfo: Common.RoomStatusInfo? = null) {
        if (heartBeatInfo == null) {
            return
        }
        setCurPageNum(heartBeatInfo.filePageNo)
        setFileId(heartBeatInfo.fileId)
        this.whiteBoardId = heartBeatInfo.whiteBoard
        val whiteBoardId = this.whiteBoardId
        // Heartbeats can only switch into whiteboard mode: an empty id or an already active
        // whiteboard returns early, and nothing here switches back to courseware.
        if (whiteBoardId.isNullOrEmpty() || usingWhiteBoard) {
            return
        }
        view.clearBoardAction()
        MainThreadRunner.run(Runnable {
            view.switchWhiteBoard(true)
        })

        // Set before the room check, so the mode flag stays on even if the fetch cannot run.
        usingWhiteBoard = true
        val roomId = this.roomId ?: return
        syncAllBoardActionToView(this.whiteBoardId!!, roomId)
    }

    /**
     * Reified so the target class is known at runtime; only JsonSyntaxException is caught and
     * turned into null.
     */
    private inline fun <reified T> fromJson(message: Common.Message): T? {
        try {
            return gson.fromJson(message.content,
                    T::class.java
            )
        } catch (exception: JsonSyntaxException) {
            Logger.error(
                    TAG,
                    exception,
                    "parse failed from " + message.content
            )
            return null
        }
    }

    private fun onChanged() {
        val fileId = this.fileId ?: return
        val roomId = this.roomId ?: return
        // Example: fileId "f", roomId "r", totalPage 10 and curPage 0 sync once; later setter
        // calls log nothing and fetch nothing.
        if (totalPage >= 0 && curPageNum >= 0 && isFirstPollingBoard) {
            Logger.info(
                    TAG,
                    "onChanged sync: fileId " + fileId + ", roomId " + roomId + ", curPage " + curPageNum + ", " +
                            "totalPage " + totalPage
            )
            isFirstPollingBoard = false
            syncAllBoardActionToView(ClassRoomBoardUtil.genBoardId(fileId, curPageNum), roomId)
        }
    }

    fun onReceiveChangePermitDoodle(permitDoodle: Boolean) {
        Logger.info(
                TAG,
                "ChangePermitDoodle: teacherToolbarMode $teacherToolbarMode, teacherPermitDoodle $permitDoodle"
        )
        this.teacherPermitDoodle = permitDoodle

        // A mode not yet received is treated as mouse, which disables drawing whatever the
        // permission.
        updateDrawBoard(teacherToolbarMode ?: TOOLBAR_MODE_MOUSE, permitDoodle)
    }

    fun onReceiveChangeMode(mode: String) {
        Logger.info(
                TAG,
                "ChangeMode: teacherToolbarMode $mode, teacherPermitDoodle $teacherPermitDoodle"
        )
        this.teacherToolbarMode = mode

        updateDrawBoard(mode, teacherPermitDoodle)
    }

    private fun updateDrawBoard(toolbarMode: String, permitDoodle: Boolean) {
        MainThreadRunner.run(Runnable {
            // Pen, eraser and text modes follow the permission, mouse always disables, and an
            // unknown mode leaves the view as it was.
            when (toolbarMode) {
                TOOLBAR_MODE_ERASER, TOOLBAR_MODE_PEN, TOOLBAR_MODE_INPUT_TEXT -> if (permitDoodle) {
                    view.enableDrawBoard()
                } else {
                    view.disableDrawBoard()
                }

                TOOLBAR_MODE_MOUSE -> view.disableDrawBoard()
            }
        })
    }

    /**
     * An action is dropped when the active board has no id, since it could not be addressed.
     */
    override fun sendAction(action: ClassRoomTouchAction) {
        if (usingWhiteBoard) {
            if (whiteBoardId == null) {
                return
            }
        } else {
            if (fileId == null) {
                return
            }
        }

        val boardData = Common.BoardDataMsg()
        if (usingWhiteBoard) {
            boardData.boardId = whiteBoardId
        } else {
            val fileId = this.fileId!!
            boardData.boardId = ClassRoomBoardUtil.genBoardId(fileId, curPageNum)
        }
        boardData.data = ClassRoomBoardUtil.actionToJson(action).toString()

        val msg = Common.Message()
        msg.contentType = "json"
        // The board payload is serialized into the message body as JSON; client and sequence ids
        // each come from a separate getUnitId call.
        msg.content = gson.toJson(boardData)
        msg.clientId = ExClassRoomConfig.getUnitId()
        msg.roomId = roomId
        msg.channelId = 1.toString()
        msg.serviceId = 2
        msg.fromId = userId
        msg.toId = "0"
        msg.msgType = 2
        msg.deviceId = ExClassRoomConfig.deviceId

        val channelRequest = Common.ChannelRequest()
        channelRequest.cmd = 1
        channelRequest.sendMsg = msg
        channelRequest.sequenceId = ExClassRoomConfig.getUnitId()

        connection.sendMsg(channelRequest)
    }

    private fun syncAllBoardActionToView(boardId: String, roomId: String) {
        Logger.info(TAG, "syncAllBoardActionToView boardId: $boardId, roomId: $roomId")
        ExClassRoomNet.syncBoard(
                autoDisposable, boardId, roomId,
                { response ->
                    val boardDataMsg = response.data
                    // Conversion runs in the network callback; only drawing is posted to the main
                    // thread.
                    val actions = ClassRoomBoardUtil.boardDataMsgToTouchAction(boardDataMsg)

                    MainThreadRunner.run(Runnable {
                        for (action in actions) {
                            // Each action is checked against the board active at draw time, not at
                            // request time. Example: a fetch for file f page 2 returns after a
                            // flip to page 3, so genBoardId(f, 3) differs and nothing is drawn.
                            if (usingWhiteBoard && TextUtils.equals(
                                            boardId,
                                            whiteBoardId
                                    ) || (!usingWhiteBoard && fileId != null && TextUtils.equals(
                                            boardId,
                                            ClassRoomBoardUtil.genBoardId(fileId!!, curPageNum)
                                    ))
                            ) {
                                view.drawRemoteBoardAction(action)
                            }
                        }
                    })
                },
                { throwable ->
                    Logger.error(
                            TAG,
                            throwable,
                            "syncAllBoardActionToView error: boardId: $boardId, roomId: $roomId"
                    )
                })

    }

    companion object {
        private const val TAG = "ClassRoomBoardNetHandler"

        // 模式切换中的各种状态
        private const val TOOLBAR_MODE_MOUSE = "mouse"
        private const val TOOLBAR_MODE_PEN = "pen"
        private const val TOOLBAR_MODE_ERASER = "eraser"
        private const val TOOLBAR_MODE_INPUT_TEXT = "inputText"
    }
}

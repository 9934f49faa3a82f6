/*
 * Exposes classroom network calls as callback-style functions. Each one takes an ExAutoDisposable,
 * a request or the fields to build one, a success callback and an error callback. Control passes
 * from the caller through a PatchProxy check, then to ClassRoomNetApi.with(disposable). That
 * call's result is subscribed with two lambdas that forward the response or the Throwable. Each
 * lambda runs its own PatchProxy check first, so a patch can replace the whole call or just one
 * delivery. No state is kept between calls besides changeQuickRedirect.
 */
package com.ss.android.ex.classroom.net

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.bytedance.ex.channel_v1_send_msg.proto.Pb_ChannelV1SendMsg
import com.bytedance.ex.class_media_brow.proto.Pb_ClassMediaBrow
import com.bytedance.ex.room_v1_board_data.proto.Pb_RoomV1BoardData
import com.bytedance.ex.room_v1_check_room.proto.Pb_RoomV1CheckRoom
import com.bytedance.ex.room_v1_room_files.proto.Pb_RoomV1RoomFiles
import com.bytedance.ex.room_v1_room_users.proto.Pb_RoomV1RoomUsers
import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable

/**
 * A singleton with no request state. Callers share only the redirect field, and results reach them
 * only through the callbacks passed in, since every function returns Unit.
 */
object ExClassRoomNet {
    // Hot-patch redirect checked by PatchProxy before each call
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Forwards a caller-built request to channelV1SendMsg and hands the response to
     * handlerResponse unchanged.
     */
    fun channelSendMsg(disposable: ExAutoDisposable,
        request: Pb_ChannelV1SendMsg.ChannelV1SendMsgRequest,
        handlerResponse: (Pb_ChannelV1SendMsg.ChannelV1SendMsgResponse) -> Unit, handleError: (Throwable) -> Unit) {
        // When PatchProxy reports the call as supported, the rest of this body is skipped and no
        // request is sent through ClassRoomNetApi.
        if (PatchProxy.proxy(arrayOf(disposable, request, handlerResponse, handleError), this, changeQuickRedirect, false, 22728).isSupported) {
            return
        }
        // The disposable goes to ClassRoomNetApi.with before the typed call. The subscription
        // created here is not returned, so the caller cannot dispose of it directly; any cleanup
        // depends on what with(disposable) does.
        ClassRoomNetApi.with(disposable).channelV1SendMsg(request)
            .subscribe({
                // Success path. A supported patch result swallows the response and handlerResponse
                // is not called; otherwise the response is passed through with no filtering or
                // mapping.
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22738).isSupported) {
                    return@subscribe
                }
                handlerResponse(it)
            },{
                // The error path mirrors the success path with its own constant. If the patch
                // takes it, handleError never sees the Throwable, so callers should not rely on
                // one of their two callbacks always firing.
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22739).isSupported) {
                    return@subscribe
                }
                handleError(it)
            })
    }

    /**
     * Same flow as channelSendMsg, routed to channelV1GetMsgs; the request's fields come entirely
     * from the caller.
     */
    fun channelGetMsg(disposable: ExAutoDisposable,
        request: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsRequest,
        handlerResponse: (Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse) -> Unit, handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, request, handlerResponse, handleError), this, changeQuickRedirect, false, 22729).isSupported) {
            return
        }
        ClassRoomNetApi.with(disposable).channelV1GetMsgs(request)
            .subscribe({
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22736).isSupported) {
                    return@subscribe
                }
                handlerResponse(it)
            },{
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22737).isSupported) {
                    return@subscribe
                }
                handleError(it)
            })
    }

    /**
     * Routes a caller-built CheckRoomV1Request to checkRoom. The callbacks run from inside
     * subscribe on whatever thread the stream emits on, since this method sets no scheduler.
     */
    fun checkRoom(disposable: ExAutoDisposable,
        request: Pb_RoomV1CheckRoom.CheckRoomV1Request,
        handleCheckRoom: (Pb_RoomV1CheckRoom.CheckRoomV1Response) -> Unit
        , handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, request, handleCheckRoom, handleError), this, changeQuickRedirect, false, 22730).isSupported) {
            return
        }
        ClassRoomNetApi.with(disposable).checkRoom(request)
            .subscribe({
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22740).isSupported) {
                    return@subscribe
                }
                handleCheckRoom(it)
            },{
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22741).isSupported) {
                    return@subscribe
                }
                handleError(it)
            })
    }

    /**
     * Same pattern for syncInfo. Its success and error lambdas carry constants distinct from those
     * of every other method here, so each callback can be intercepted on its own.
     */
    fun syncInfo(disposable: ExAutoDisposable
        , request: Pb_RoomV1SyncInfo.SyncInfoV1Request,
        handleSyncInfo: (Pb_RoomV1SyncInfo.SyncInfoV1Response) -> Unit,
        handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, request, handleSyncInfo, handleError), this, changeQuickRedirect, false, 22731).isSupported) {
            return
        }
        ClassRoomNetApi.with(disposable).syncInfo(request).subscribe({
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22750).isSupported) {
                return@subscribe
            }
            handleSyncInfo(it)
        },{
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22751).isSupported) {
                return@subscribe
            }
            handleError(it)
        })
    }

    /**
     * Same pattern for roomUsers, with a caller-built RoomUsersV1Request; the response goes to
     * handleFetchUsers untouched.
     */
    fun fetchRoomUsers(disposable: ExAutoDisposable,
        request: Pb_RoomV1RoomUsers.RoomUsersV1Request,
        handleFetchUsers: (Pb_RoomV1RoomUsers.RoomUsersV1Response) -> Unit,
        handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, request, handleFetchUsers, handleError), this, changeQuickRedirect, false, 22732).isSupported) {
            return
        }
        ClassRoomNetApi.with(disposable).roomUsers(request).subscribe({
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22746).isSupported) {
                return@subscribe
            }
            handleFetchUsers(it)
        },{
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22747).isSupported) {
                return@subscribe
            }
            handleError(it)
        })
    }

    /**
     * Unlike the methods above, this one builds its request from boardId and roomId, so callers
     * pass plain strings. Both strings are included in the PatchProxy check before the request
     * object exists.
     */
    fun syncBoard(disposable: ExAutoDisposable,
        boardId: String, roomId: String,
        handleSyncBoard: (Pb_RoomV1BoardData.GetBoardDataV1Response) -> Unit,
        handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, boardId, roomId, handleSyncBoard, handleError), this, changeQuickRedirect, false, 22733).isSupported) {
            return
        }
        // Fields are assigned inside also on a fresh GetBoardDataV1Request. Nothing here validates
        // them, so empty strings are sent as given.
        val request = Pb_RoomV1BoardData.GetBoardDataV1Request().also {
            it.boardId = boardId
            it.roomId = roomId
        }
        ClassRoomNetApi.with(disposable).boardData(request).subscribe({
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22748).isSupported) {
                return@subscribe
            }
            handleSyncBoard(it)
        },{
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22749).isSupported) {
                return@subscribe
            }
            handleError(it)
        })
    }

    /**
     * Builds a ClassMediaBrowRequest with only classId set; every other field keeps whatever value
     * the request class starts with.
     */
    fun fetchClassMedia(disposable: ExAutoDisposable,
        classId: String,
        handleMediaBrow: (Pb_ClassMediaBrow.ClassMediaBrowResponse) -> Unit,
        handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, classId, handleMediaBrow, handleError), this, changeQuickRedirect, false, 22734).isSupported) {
            return
        }
        // If classId is empty it is still set and sent; no check happens before the request is
        // made.
        val request = Pb_ClassMediaBrow.ClassMediaBrowRequest().also {
            it.classId = classId
        }
        ClassRoomNetApi.with(disposable).classMediaBrow(request).subscribe({
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22742).isSupported) {
                return@subscribe
            }
            handleMediaBrow(it)
        },{
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22743).isSupported) {
                return@subscribe
            }
            handleError(it)
        })
    }

    /**
     * Builds a RoomFilesV1Request from roomId alone. For example, calling with a given roomId
     * sends one request carrying that id and reports through the two callbacks below.
     */
    fun fetchFiles(disposable: ExAutoDisposable,
        roomId: String, handleFetchFile: (Pb_RoomV1RoomFiles.RoomFilesV1Response) -> Unit,
        handleError: (Throwable) -> Unit) {
        if (PatchProxy.proxy(arrayOf(disposable, roomId, handleFetchFile, handleError), this, changeQuickRedirect, false, 22735).isSupported) {
            return
        }
        val request = Pb_RoomV1RoomFiles.RoomFilesV1Request().also {
            it.roomId = roomId
        }
        // The response reaches handleFetchFile unmodified, and a failure sends the Throwable to
        // handleError, the same as every other method in this object.
        ClassRoomNetApi.with(disposable).roomFiles(request).subscribe({
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22744).isSupported) {
                return@subscribe
            }
            handleFetchFile(it)
        },{
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 22745).isSupported) {
                return@subscribe
            }
            handleError(it)
        })
    }
}

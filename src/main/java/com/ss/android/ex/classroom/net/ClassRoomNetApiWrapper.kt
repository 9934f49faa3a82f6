/*
 * Wraps each classroom RPC call so that its result is tied to the one ExAutoDisposable given at
 * construction, which is null for wrappers from ClassRoomNetApi.just(). Every method passes its
 * protobuf request to a call on Pb_Service.getApi() and hands the returned value, together with
 * that shared disposable, to AutoDisposeObserver. Pb_Service is an import alias for
 * com.bytedance.ex.api.ExApi, which is a different class from the base ExApi that ClassRoomNetApi
 * initialises. The disposable is the only state, it is read-only, and getApi() is looked up again
 * on every call rather than cached.
 */
package com.ss.android.ex.classroom.net

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.bytedance.ex.channel_v1_send_msg.proto.Pb_ChannelV1SendMsg
import com.bytedance.ex.chat_v1_antidirt_check.proto.Pb_ChatV1AntidirtCheck
import com.bytedance.ex.chat_v1_get_message.proto.Pb_ChatV1GetMessage
import com.bytedance.ex.chat_v1_post_message.proto.Pb_ChatV1PostMessage
import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage
import com.bytedance.ex.class_media_brow.proto.Pb_ClassMediaBrow
import com.bytedance.ex.openapi_v1_bind_file.proto.Pb_OpenapiV1BindFile
import com.bytedance.ex.openapi_v1_close_room.proto.Pb_OpenapiV1CloseRoom
import com.bytedance.ex.openapi_v1_create_room.proto.Pb_OpenapiV1CreateRoom
import com.bytedance.ex.openapi_v1_get_playback.proto.Pb_OpenapiV1GetPlayback
import com.bytedance.ex.openapi_v1_modify_room.proto.Pb_OpenapiV1ModifyRoom
import com.bytedance.ex.report_v1_query_event.proto.Pb_ReportV1QueryEvent
import com.bytedance.ex.report_v1_report_event.proto.Pb_ReportV1ReportEvent
import com.bytedance.ex.room_v1_board_data.proto.Pb_RoomV1BoardData
import com.bytedance.ex.room_v1_check_room.proto.Pb_RoomV1CheckRoom
import com.bytedance.ex.room_v1_file_status.proto.Pb_RoomV1FileStatus
import com.bytedance.ex.room_v1_playback_info.proto.Pb_RoomV1PlaybackInfo
import com.bytedance.ex.room_v1_playback_ready.proto.Pb_RoomV1PlaybackReady
import com.bytedance.ex.room_v1_room_files.proto.Pb_RoomV1RoomFiles
import com.bytedance.ex.room_v1_room_users.proto.Pb_RoomV1RoomUsers
import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo
import com.bytedance.ex.api.ExApi as Pb_Service
import com.ss.android.classroom.base.api.AutoDisposeObserver
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable

/**
 *  课堂 Rpc 请求封装，每个请求的结果都与构造时传入的 disposable 绑定。
 */
class ClassRoomNetApiWrapper(private val disposable: ExAutoDisposable?) {

    /**
     * Binds a file through bindFile; the value from getApi() is wrapped as is, and this method
     * adds no validation or error handling, like every other method here.
     */
    fun bindFile(request: Pb_OpenapiV1BindFile.BindFileV1Request)
            : AutoDisposeObserver<Pb_OpenapiV1BindFile.BindFileV1Response> {
        val bindFileObserver = Pb_Service.getApi().bindFile(request)
        // The disposable may be null here, and it is passed through without a check;
        // AutoDisposeObserver has to cope with that.
        return AutoDisposeObserver(bindFileObserver, disposable)
    }

    /**
     * Fetches board data through getBoardData; the wrapper drops the get prefix, so search by the
     * service name when tracing a call.
     */
    fun boardData(request: Pb_RoomV1BoardData.GetBoardDataV1Request)
            : AutoDisposeObserver<Pb_RoomV1BoardData.GetBoardDataV1Response> {
        val boardDataObserver = Pb_Service.getApi().getBoardData(request)
        return AutoDisposeObserver(boardDataObserver, disposable)
    }

    /**
     * Reads channel messages through getChannelMsgs; the response type parameter always matches
     * the request's proto class.
     */
    fun channelV1GetMsgs(request: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsRequest): AutoDisposeObserver<Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse> {
        val observer = Pb_Service.getApi().getChannelMsgs(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Sends a channel message through sendChannelMsg; the request object is forwarded exactly as
     * the caller built it.
     */
    fun channelV1SendMsg(request: Pb_ChannelV1SendMsg.ChannelV1SendMsgRequest): AutoDisposeObserver<Pb_ChannelV1SendMsg.ChannelV1SendMsgResponse> {
        val observer = Pb_Service.getApi().sendChannelMsg(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Runs the antidirt check through checkAntidirt, whose name reverses the word order of this
     * method's name.
     */
    fun chatV1AntidirtCheck(request: Pb_ChatV1AntidirtCheck.ChatV1AntidirtCheckRequest): AutoDisposeObserver<Pb_ChatV1AntidirtCheck.ChatV1AntidirtCheckResponse> {
        val observer = Pb_Service.getApi().checkAntidirt(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Version 1 chat fetch through getChatMsg; keep it apart from chatV2GetMessage, which calls
     * getChatMsgV2 with different request and response types.
     */
    fun chatV1GetMessage(request: Pb_ChatV1GetMessage.ChatV1GetMsgRequest): AutoDisposeObserver<Pb_ChatV1GetMessage.ChatV1GetMsgResponse> {
        val observer = Pb_Service.getApi().getChatMsg(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Posts a chat message through postChatMsg.
     */
    fun chatV1PostMessage(request: Pb_ChatV1PostMessage.ChatV1PostMsgRequest): AutoDisposeObserver<Pb_ChatV1PostMessage.ChatV1PostMsgResponse> {
        val observer = Pb_Service.getApi().postChatMsg(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Version 2 chat fetch through getChatMsgV2, using its own request and response types.
     */
    fun chatV2GetMessage(request: Pb_ChatV2GetMessage.ChatV2GetMsgRequest): AutoDisposeObserver<Pb_ChatV2GetMessage.ChatV2GetMsgResponse> {
        val observer = Pb_Service.getApi().getChatMsgV2(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Checks a room through checkRoom, which has the same name on both sides.
     */
    fun checkRoom(request: Pb_RoomV1CheckRoom.CheckRoomV1Request): AutoDisposeObserver<Pb_RoomV1CheckRoom.CheckRoomV1Response> {
        val observer = Pb_Service.getApi().checkRoom(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Closes a room through closeRoom; a wrapper from just() passes a null disposable here as
     * well.
     */
    fun closeRoom(request: Pb_OpenapiV1CloseRoom.CloseRoomV1Request): AutoDisposeObserver<Pb_OpenapiV1CloseRoom.CloseRoomV1Response> {
        val observer = Pb_Service.getApi().closeRoom(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Creates a room through createRoom; the response is only reachable through the returned
     * AutoDisposeObserver.
     */
    fun createRoom(request: Pb_OpenapiV1CreateRoom.CreateRoomV1Request): AutoDisposeObserver<Pb_OpenapiV1CreateRoom.CreateRoomV1Response> {
        val observer = Pb_Service.getApi().createRoom(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Reads file status through getFileStatus.
     */
    fun fileStatus(request: Pb_RoomV1FileStatus.FileStatusV1Request): AutoDisposeObserver<Pb_RoomV1FileStatus.FileStatusV1Response> {
        val observer = Pb_Service.getApi().getFileStatus(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Gets playback through getPlayback; playbackInfo below is a separate call, getPlaybackInfo,
     * with its own types.
     */
    fun getPlayback(request: Pb_OpenapiV1GetPlayback.GetPlaybackV1Request): AutoDisposeObserver<Pb_OpenapiV1GetPlayback.GetPlaybackV1Response> {
        val observer = Pb_Service.getApi().getPlayback(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Modifies a room through modifyRoom.
     */
    fun modifyRoom(request: Pb_OpenapiV1ModifyRoom.ModifyRoomV1Request): AutoDisposeObserver<Pb_OpenapiV1ModifyRoom.ModifyRoomV1Response> {
        val observer = Pb_Service.getApi().modifyRoom(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Reads playback info through getPlaybackInfo.
     */
    fun playbackInfo(request: Pb_RoomV1PlaybackInfo.PlaybackInfoV1Request): AutoDisposeObserver<Pb_RoomV1PlaybackInfo.PlaybackInfoV1Response> {
        val observer = Pb_Service.getApi().getPlaybackInfo(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Marks playback ready through markPlaybackReady; the wrapper name leaves out the mark verb.
     */
    fun playbackReady(request: Pb_RoomV1PlaybackReady.PlaybackReadyV1Request): AutoDisposeObserver<Pb_RoomV1PlaybackReady.PlaybackReadyV1Response> {
        val observer = Pb_Service.getApi().markPlaybackReady(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Queries reported events through queryReportEvent.
     */
    fun reportV1QueryEvent(request: Pb_ReportV1QueryEvent.ReportV1QueryRequest): AutoDisposeObserver<Pb_ReportV1QueryEvent.ReportV1QueryResponse> {
        val observer = Pb_Service.getApi().queryReportEvent(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Reports an event through reportEvent, which shares the report proto family with
     * reportV1QueryEvent but uses its own types.
     */
    fun reportV1ReportEvent(request: Pb_ReportV1ReportEvent.ReportV1ReportRequest): AutoDisposeObserver<Pb_ReportV1ReportEvent.ReportV1ReportResponse> {
        val observer = Pb_Service.getApi().reportEvent(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Lists room files through getRoomFiles.
     */
    fun roomFiles(request: Pb_RoomV1RoomFiles.RoomFilesV1Request): AutoDisposeObserver<Pb_RoomV1RoomFiles.RoomFilesV1Response> {
        val observer = Pb_Service.getApi().getRoomFiles(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Lists room users through getRoomUsers.
     */
    fun roomUsers(request: Pb_RoomV1RoomUsers.RoomUsersV1Request): AutoDisposeObserver<Pb_RoomV1RoomUsers.RoomUsersV1Response> {
        val observer = Pb_Service.getApi().getRoomUsers(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Reads sync info through getSyncInfo.
     */
    fun syncInfo(request: Pb_RoomV1SyncInfo.SyncInfoV1Request): AutoDisposeObserver<Pb_RoomV1SyncInfo.SyncInfoV1Response> {
        val observer = Pb_Service.getApi().getSyncInfo(request)
        return AutoDisposeObserver(observer, disposable)
    }

    /**
     * Browses class media through browseClassMedia, whose word order differs from this method's
     * name.
     */
    fun classMediaBrow(request: Pb_ClassMediaBrow.ClassMediaBrowRequest): AutoDisposeObserver<Pb_ClassMediaBrow.ClassMediaBrowResponse> {
        val observer = Pb_Service.getApi().browseClassMedia(request)
        return AutoDisposeObserver(observer, disposable)
    }
}

/*
 * Declares a service interface with one method per remote endpoint and a static accessor that
 * returns an implementation of it. Every method takes a single request message and returns an
 * RxJava Observable of the matching response message. Each carries a verb-and-path string plus two
 * more annotations whose values are the same on every method. Callers go through getApi() and then
 * the method they need.
 */
package com.bytedance.ex.api;

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs;
import com.bytedance.ex.channel_v1_send_msg.proto.Pb_ChannelV1SendMsg;
import com.bytedance.ex.chat_v1_antidirt_check.proto.Pb_ChatV1AntidirtCheck;
import com.bytedance.ex.chat_v1_get_message.proto.Pb_ChatV1GetMessage;
import com.bytedance.ex.chat_v1_post_message.proto.Pb_ChatV1PostMessage;
import com.bytedance.ex.chat_v2_get_message.proto.Pb_ChatV2GetMessage;
import com.bytedance.ex.class_media_brow.proto.Pb_ClassMediaBrow;
import com.bytedance.ex.openapi_v1_bind_file.proto.Pb_OpenapiV1BindFile;
import com.bytedance.ex.openapi_v1_close_room.proto.Pb_OpenapiV1CloseRoom;
import com.bytedance.ex.openapi_v1_create_room.proto.Pb_OpenapiV1CreateRoom;
import com.bytedance.ex.openapi_v1_get_playback.proto.Pb_OpenapiV1GetPlayback;
import com.bytedance.ex.openapi_v1_modify_room.proto.Pb_OpenapiV1ModifyRoom;
import com.bytedance.ex.report_v1_query_event.proto.Pb_ReportV1QueryEvent;
import com.bytedance.ex.report_v1_report_event.proto.Pb_ReportV1ReportEvent;
import com.bytedance.ex.room_v1_board_data.proto.Pb_RoomV1BoardData;
import com.bytedance.ex.room_v1_check_room.proto.Pb_RoomV1CheckRoom;
import com.bytedance.ex.room_v1_file_status.proto.Pb_RoomV1FileStatus;
import com.bytedance.ex.room_v1_playback_info.proto.Pb_RoomV1PlaybackInfo;
import com.bytedance.ex.room_v1_playback_ready.proto.Pb_RoomV1PlaybackReady;
import com.bytedance.ex.room_v1_room_files.proto.Pb_RoomV1RoomFiles;
import com.bytedance.ex.room_v1_room_users.proto.Pb_RoomV1RoomUsers;
import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo;
import com.bytedance.rpc.annotation.f;
import com.bytedance.rpc.annotation.h;
import com.bytedance.rpc.annotation.j;
import com.bytedance.rpc.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;

public final class ExApi {
    /**
     * Hook consulted only by getApi; when it reports the call as supported, its result is returned
     * as the service.
     */
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * Request and response types for each endpoint come from a separate generated class per
     * endpoint, imported above.
     */
    public interface ExApiService {
        /**
         * The openapi room group begins here: create, modify and close all use POST under
         * /api/openapi/v1/.
         */
        @f(a="$POST /api/openapi/v1/create_room/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_OpenapiV1CreateRoom.CreateRoomV1Response> createRoom(Pb_OpenapiV1CreateRoom.CreateRoomV1Request request);
        
        @f(a="$POST /api/openapi/v1/modify_room/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_OpenapiV1ModifyRoom.ModifyRoomV1Response> modifyRoom(Pb_OpenapiV1ModifyRoom.ModifyRoomV1Request request);
        
        @f(a="$POST /api/openapi/v1/close_room/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_OpenapiV1CloseRoom.CloseRoomV1Response> closeRoom(Pb_OpenapiV1CloseRoom.CloseRoomV1Request request);
        
        /**
         * The one GET in the openapi group; bind_file below returns to POST.
         */
        @f(a="$GET /api/openapi/v1/get_playback/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_OpenapiV1GetPlayback.GetPlaybackV1Response> getPlayback(Pb_OpenapiV1GetPlayback.GetPlaybackV1Request request);
        
        @f(a="$POST /api/openapi/v1/bind_file/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_OpenapiV1BindFile.BindFileV1Response> bindFile(Pb_OpenapiV1BindFile.BindFileV1Request request);
        
        /**
         * The room v1 group begins here and mixes verbs, so check each path string rather than
         * assuming from the method name.
         */
        @f(a="$POST /api/room/v1/check_room/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1CheckRoom.CheckRoomV1Response> checkRoom(Pb_RoomV1CheckRoom.CheckRoomV1Request request);
        
        @f(a="$GET /api/room/v1/room_files/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1RoomFiles.RoomFilesV1Response> getRoomFiles(Pb_RoomV1RoomFiles.RoomFilesV1Request request);
        
        /**
         * Named like a read, but its string declares POST, as do file_status and playback_info
         * below.
         */
        @f(a="$POST /api/room/v1/room_users/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1RoomUsers.RoomUsersV1Response> getRoomUsers(Pb_RoomV1RoomUsers.RoomUsersV1Request request);
        
        @f(a="$POST /api/room/v1/file_status/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1FileStatus.FileStatusV1Response> getFileStatus(Pb_RoomV1FileStatus.FileStatusV1Request request);
        
        @f(a="$POST /api/room/v1/playback_info/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1PlaybackInfo.PlaybackInfoV1Response> getPlaybackInfo(Pb_RoomV1PlaybackInfo.PlaybackInfoV1Request request);
        
        /**
         * Posts to playback_ready; the Java name differs from the path segment.
         */
        @f(a="$POST /api/room/v1/playback_ready/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1PlaybackReady.PlaybackReadyV1Response> markPlaybackReady(Pb_RoomV1PlaybackReady.PlaybackReadyV1Request request);
        
        /**
         * The response type here carries a Get prefix, unlike its neighbours, so match types by
         * the imports, not by the method name.
         */
        @f(a="$GET /api/room/v1/board_data/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1BoardData.GetBoardDataV1Response> getBoardData(Pb_RoomV1BoardData.GetBoardDataV1Request request);
        
        /**
         * GET, like board_data and room_files, in contrast to the POST reads above.
         */
        @f(a="$GET /api/room/v1/sync_info/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_RoomV1SyncInfo.SyncInfoV1Response> getSyncInfo(Pb_RoomV1SyncInfo.SyncInfoV1Request request);
        
        /**
         * Chat paths repeat the chat segment (/api/chat/chat/v1/). The v2 method below uses its
         * own separate message classes rather than reusing the v1 ones.
         */
        @f(a="$GET /api/chat/chat/v1/get_msg/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChatV1GetMessage.ChatV1GetMsgResponse> getChatMsg(Pb_ChatV1GetMessage.ChatV1GetMsgRequest request);
        
        @f(a="$POST /api/chat/chat/v1/post_msg/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChatV1PostMessage.ChatV1PostMsgResponse> postChatMsg(Pb_ChatV1PostMessage.ChatV1PostMsgRequest request);
        
        @f(a="$GET /api/chat/chat/v2/get_msg/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChatV2GetMessage.ChatV2GetMsgResponse> getChatMsgV2(Pb_ChatV2GetMessage.ChatV2GetMsgRequest request);
        
        /**
         * A check exposed as GET, with its own request and response types.
         */
        @f(a="$GET /api/chat/chat/v1/antidirt_check/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChatV1AntidirtCheck.ChatV1AntidirtCheckResponse> checkAntidirt(Pb_ChatV1AntidirtCheck.ChatV1AntidirtCheckRequest request);
        
        /**
         * Channel paths repeat their segment the same way chat paths do; reading uses GET and
         * sending uses POST.
         */
        @f(a="$GET /api/channel/channel/v1/get_msgs/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse> getChannelMsgs(Pb_ChannelV1GetMsgs.ChannelV1GetMsgsRequest request);
        
        @f(a="$POST /api/channel/channel/v1/send_msg/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ChannelV1SendMsg.ChannelV1SendMsgResponse> sendChannelMsg(Pb_ChannelV1SendMsg.ChannelV1SendMsgRequest request);
        
        /**
         * The only path here not under /api.
         */
        @f(a="$GET /exkid/tool/class_media_brow/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ClassMediaBrow.ClassMediaBrowResponse> browseClassMedia(Pb_ClassMediaBrow.ClassMediaBrowRequest request);
        
        /**
         * The report path repeats the report segment, while query_event below does not, so the two
         * paths are not parallel.
         */
        @f(a="$POST /api/report/report/v1/report/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ReportV1ReportEvent.ReportV1ReportResponse> reportEvent(Pb_ReportV1ReportEvent.ReportV1ReportRequest request);
        
        @f(a="$GET /api/report/v1/query_event/")
        @h(a=true)
        @j(a=com.bytedance.rpc.serialize.SerializeType.FORM)
        Observable<Pb_ReportV1QueryEvent.ReportV1QueryResponse> queryReportEvent(Pb_ReportV1QueryEvent.ReportV1QueryRequest request);
    }
    
    public static ExApiService getApi() {
        // The instance argument is null because there is no receiving object in a static method.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirectTarget, true, 4486);
        if (result.isSupported) {
            return (ExApiService) result.result;
        }
        // Passes the interface class to m.a and returns its result unchanged; nothing here caches
        // it.
        return m.a(ExApiService.class);
    }
}

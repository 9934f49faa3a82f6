/*
 * Defines the report a client sends when playback is ready, and the server's reply. The request
 * carries a code, error, message and type, then app, room and user ids and a REPEATED list of
 * PlaybackDataList entries. Each entry names a vid, its start and duration in milliseconds and the
 * uids involved.
 */
package com.bytedance.ex.room_v1_playback_ready.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1PlaybackReady {

    /**
     * Tags jump from 4 to 10, so appId, roomId, userId and dataList sit at wire positions 10 to
     * 13.
     */
    public static final class PlaybackReadyV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        // int 上报码
        @RpcFieldTag(a = 1)
        public int code;

        // string error
        @RpcFieldTag(a = 2)
        public String error;

        // string message
        @RpcFieldTag(a = 3)
        public String message;

        // string 上报类型
        @RpcFieldTag(a = 4)
        public String type;

        // string 应用标识
        @RpcFieldTag(a = 10)
        @SerializedName("app_id")
        public String appId;

        // string room_id
        @RpcFieldTag(a = 11)
        @SerializedName("room_id")
        public String roomId;

        // string user_id
        @RpcFieldTag(a = 12)
        @SerializedName("user_id")
        public String userId;

        // *PlaybackDataList
        @RpcFieldTag(a = 13, b = RpcFieldTag.Tag.REPEATED)
        @SerializedName("data_list")
        public List<PlaybackDataList> dataList;
    }

    /**
     * Both time fields here are 64-bit longs, unlike the 32-bit duration in VideoInfoData.
     */
    public static final class PlaybackDataList implements Serializable {
        private static final long serialVersionUID = 0L;

        // string vid
        @RpcFieldTag(a = 1)
        public String vid;

        // int64 开始时间，毫秒
        @RpcFieldTag(a = 2)
        @SerializedName("start_time_ms")
        public long startTimeMs;

        // int64 时长，毫秒
        @RpcFieldTag(a = 3)
        @SerializedName("duration_ms")
        public long durationMs;

        // string list 用户 uid 数组
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        @SerializedName("uid_list")
        public List<String> uidList;
    }

    /**
     * Unlike the other V1 responses here, err_tips is tag 2 and message is tag 3, and there is no
     * data field.
     */
    public static final class PlaybackReadyV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        // int 错误码
        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        // string 错误提示
        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;

        // string 错误消息
        @RpcFieldTag(a = 3)
        public String message;
    }
}

/*
 * Defines the request and response for fetching a room's playback information. A request carries a
 * room id and an auth code, and the response wraps the error fields around PlaybackInfoData. That
 * data holds the shared Common.RoomInfo, two message URIs and a list of VideoInfoData entries,
 * each describing one video with its timing and offsets. Fields without SerializedName, such as
 * message, data, room, videos and vid, use their Java name as the JSON key under Gson's default
 * naming.
 */
package com.bytedance.ex.room_v1_playback_info.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1PlaybackInfo {

    /**
     * authCode carries tag 3 and no field here takes tag 2; the tag numbers, not the field order,
     * decide wire positions.
     */
    public static final class PlaybackInfoV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        // string 房间 ID
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        // string 授权码
        @RpcFieldTag(a = 3)
        @SerializedName("auth_code")
        public String authCode;
    }

    public static final class PlaybackInfoV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        // int 错误码
        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        // string 错误消息
        @RpcFieldTag(a = 2)
        public String message;

        // string 错误提示
        @RpcFieldTag(a = 3)
        @SerializedName("err_tips")
        public String errTips;

        // *PlaybackInfoData 返回数据
        @RpcFieldTag(a = 4)
        public PlaybackInfoData data;
    }

    public static final class PlaybackInfoData implements Serializable {
        private static final long serialVersionUID = 0L;

        // *RoomInfo
        @RpcFieldTag(a = 1)
        public Common.RoomInfo room;

        // string 消息地址 url
        @RpcFieldTag(a = 2)
        @SerializedName("msg_uri")
        public String msgUri;

        // string 国际化消息地址 url
        @RpcFieldTag(a = 3)
        @SerializedName("msg_i18n_uri")
        public String msgI18NUri;

        // *VideoInfoData
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<VideoInfoData> videos;
    }

    /**
     * startTime is 64-bit while durationMs and both offsets are 32-bit ints, so the largest
     * duration this can hold is Integer.MAX_VALUE milliseconds, about 24.8 days.
     */
    public static final class VideoInfoData implements Serializable {
        private static final long serialVersionUID = 0L;

        // string 视频的 vid
        @RpcFieldTag(a = 1)
        public String vid;

        // string 视频所属用户的 user_id
        @RpcFieldTag(a = 2)
        @SerializedName("user_id")
        public String userId;

        // int64 开始时间
        @RpcFieldTag(a = 3)
        @SerializedName("start_time")
        public long startTime;

        // int32 音视频时长，毫秒
        @RpcFieldTag(a = 4)
        @SerializedName("duration_ms")
        public int durationMs;

        // int32 用户类型
        @RpcFieldTag(a = 5)
        @SerializedName("user_type")
        public int userType;

        // string 剪辑之后的视频 vid
        @RpcFieldTag(a = 6)
        @SerializedName("edit_vid")
        public String editVid;

        // int32 头部 offset
        @RpcFieldTag(a = 7)
        @SerializedName("header_offset")
        public int headerOffset;

        // int32 尾部 offset
        @RpcFieldTag(a = 8)
        @SerializedName("tailer_offset")
        public int tailerOffset;
    }
}

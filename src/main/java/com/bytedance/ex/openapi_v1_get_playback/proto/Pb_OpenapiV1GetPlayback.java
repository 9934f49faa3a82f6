/*
 * Defines the bodies for fetching a room's playback. The request names the room and the domain.
 * The response holds err_no, err_tips, message and a ReplayInfoData, which gives one replay URL
 * plus a list of ReplayVideoData entries, each with a vid, a user id, a start time and a duration
 * in milliseconds.
 */
package com.bytedance.ex.openapi_v1_get_playback.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_OpenapiV1GetPlayback {
    /**
     * 描述: 获取直播回放视频地址
     */
    public static final class GetPlaybackV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * 描述: 房间号
         */
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        @RpcFieldTag(a = 2)
        public String domain;
    }

    public static final class GetPlaybackV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;

        @RpcFieldTag(a = 3)
        public String message;

        @RpcFieldTag(a = 4)
        public ReplayInfoData data;
    }

    public static final class ReplayVideoData implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        public String vid;

        @RpcFieldTag(a = 2)
        @SerializedName("user_id")
        public String userId;

        @RpcFieldTag(a = 3)
        @SerializedName("start_time")
        public long startTime;

        /**
         * durationMs is an int, so it holds at most 2147483647 ms, about 24.8 days, for each
         * video.
         */
        @RpcFieldTag(a = 4)
        @SerializedName("duration_ms")
        public int durationMs;
    }

    public static final class ReplayInfoData implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("replay_url")
        public String replayUrl;

        /**
         * videos has no SerializedName, so its JSON key is videos. It stays null, not empty, when
         * the key is absent.
         */
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<ReplayVideoData> videos;
    }

}

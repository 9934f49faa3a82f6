/*
 * Defines the bodies for creating a room. The request carries the room's name, type, time window,
 * audio/video profile, course info, and teacher and student ids. The response wraps err_no,
 * err_tips and message around a CreateRoomData that returns the new room's id and host.
 */
package com.bytedance.ex.openapi_v1_create_room.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_OpenapiV1CreateRoom {
    
    public static final class CreateRoomV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        public String domain;

        @RpcFieldTag(a = 2)
        @SerializedName("room_name")
        public String roomName;

        /**
         * roomType is a plain int, not an enum, so the field itself accepts any number, and it
         * reads as 0 when the key is absent.
         */
        @RpcFieldTag(a = 3)
        @SerializedName("room_type")
        public int roomType;

        /**
         * 描述: 直播间直播开始时间
         */
        @RpcFieldTag(a = 4)
        @SerializedName("begin_time")
        public long beginTime;

        /**
         * 描述: 直播间直播结束时间
         */
        @RpcFieldTag(a = 5)
        @SerializedName("end_time")
        public long endTime;

        /**
         * 描述: 音视频属性
         */
        @RpcFieldTag(a = 6)
        @SerializedName("av_profile")
        public String avProfile;

        /**
         * 描述: 课程信息
         */
        @RpcFieldTag(a = 7)
        @SerializedName("course_info")
        public Common.CourseInfo courseInfo;

        /**
         * 描述: 教师 UserID
         */
        @RpcFieldTag(a = 8)
        @SerializedName("teacher_id")
        public long teacherId;

        /**
         * Like teacherId, studentId is a primitive long, so a missing key leaves 0 rather than
         * null, and an unset id can't be told apart from id 0.
         */
        @RpcFieldTag(a = 9)
        @SerializedName("student_id")
        public long studentId;
    }

    public static final class CreateRoomV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;

        @RpcFieldTag(a = 3)
        public String message;

        /**
         * data is null when the response has no data key, so callers must check it before reading
         * roomId or roomHost.
         */
        @RpcFieldTag(a = 4)
        public CreateRoomData data;
    }

    public static final class CreateRoomData implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        /**
         * 描述: 客户端直播间接入地址
         */
        @RpcFieldTag(a = 2)
        @SerializedName("room_host")
        public String roomHost;
    }

}

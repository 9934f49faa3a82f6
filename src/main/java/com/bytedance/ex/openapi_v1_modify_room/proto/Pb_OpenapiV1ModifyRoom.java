/*
 * Defines the bodies for changing an existing room. The request names the room by room_id and
 * carries the new name, time window, audio/video profile, course info and domain, and the response
 * returns only err_no, err_tips and message.
 */
package com.bytedance.ex.openapi_v1_modify_room.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_OpenapiV1ModifyRoom {
    
    public static final class ModifyRoomV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * 描述: 课程id
         */
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        /**
         * 描述: 课程名称
         */
        @RpcFieldTag(a = 2)
        @SerializedName("room_name")
        public String roomName;

        /**
         * 描述: 开课时间
         */
        @RpcFieldTag(a = 3)
        @SerializedName("begin_time")
        public long beginTime;

        /**
         * 描述: 结束时间
         */
        @RpcFieldTag(a = 4)
        @SerializedName("end_time")
        public long endTime;

        @RpcFieldTag(a = 5)
        @SerializedName("av_profile")
        public String avProfile;

        /**
         * The JSON key here is "Course" with a capital C, not course_info as in the create
         * request, so the two requests carry the same CourseInfo type under different keys.
         */
        @RpcFieldTag(a = 6)
        @SerializedName("Course")
        public Common.CourseInfo course;

        @RpcFieldTag(a = 7)
        public String domain;
    }

    public static final class ModifyRoomV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;

        @RpcFieldTag(a = 3)
        public String message;
    }

}

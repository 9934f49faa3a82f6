/*
 * Defines the call that lists a room's users. The request names a room and a user and adds a role
 * and a status as ints. The response returns an error code, message and tips with a REPEATED list
 * of Common.UserInfo entries.
 */
package com.bytedance.ex.room_v1_room_users.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1RoomUsers {

    /**
     * When never assigned, userRole and userStatus hold Java's default of 0, and Gson serializes
     * them with that value.
     */
    public static final class RoomUsersV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        // string 房间id
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        // string 用户id
        @RpcFieldTag(a = 2)
        @SerializedName("user_id")
        public String userId;

        // int 用户角色
        @RpcFieldTag(a = 3)
        @SerializedName("user_role")
        public int userRole;

        // int 用户状态
        @RpcFieldTag(a = 4)
        @SerializedName("user_status")
        public int userStatus;
    }

    public static final class RoomUsersV1Response implements Serializable {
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

        // *struct UserInfo 用户列表
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<Common.UserInfo> users;
    }
}

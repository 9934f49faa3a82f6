/*
 * Defines the request and response bodies for closing a room: the request names the room and the
 * domain, and the response carries err_no, err_tips and message.
 */
package com.bytedance.ex.openapi_v1_close_room.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Pb_OpenapiV1CloseRoom {
    
    public static final class CloseRoomV1Request implements Serializable {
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

    public static final class CloseRoomV1Response implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * Because errNo is an int, it stays 0 when the key is absent, so a missing code reads the
         * same as an explicit 0.
         */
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

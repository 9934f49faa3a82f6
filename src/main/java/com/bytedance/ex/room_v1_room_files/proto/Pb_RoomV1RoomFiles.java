/*
 * Defines the call that lists a room's files: the request names only a room id, and the response
 * returns an error code, message and tips plus a REPEATED list of Common.RoomFile entries.
 */
package com.bytedance.ex.room_v1_room_files.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1RoomFiles {

    public static final class RoomFilesV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        // string 房间id
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;
    }

    /**
     * files has no SerializedName, so its JSON key is the field name itself.
     */
    public static final class RoomFilesV1Response implements Serializable {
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

        // *struct RoomFile 文件列表
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<Common.RoomFile> files;
    }
}

/*
 * Declares the data holders for the file status call: a request naming a room and a file, and a
 * response carrying an error code, message, tips and a FileStatusData with the page, step and item
 * ids. Fields are public and are read or written directly. Each RpcFieldTag number sets the
 * field's wire position, and SerializedName sets its JSON key.
 */
package com.bytedance.ex.room_v1_file_status.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1FileStatus {

    /**
     * Holds the position reported for one file; itemIds is marked REPEATED, so it travels as a
     * list of strings rather than a single value.
     */
    public static final class FileStatusData implements Serializable {
        private static final long serialVersionUID = 0L;

        // int 当前页数
        @RpcFieldTag(a = 1)
        @SerializedName("page_no")
        public int pageNo;

        // int 当前步骤编号
        @RpcFieldTag(a = 2)
        @SerializedName("step_no")
        public int stepNo;

        // string array item id 列表
        @RpcFieldTag(a = 3, b = RpcFieldTag.Tag.REPEATED)
        @SerializedName("item_ids")
        public List<String> itemIds;
    }

    public static final class FileStatusV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        // string 房间id
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;

        // string 文件id
        @RpcFieldTag(a = 2)
        @SerializedName("file_id")
        public String fileId;
    }

    public static final class FileStatusV1Response implements Serializable {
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

        // *struct FileStatusData 返回数据
        @RpcFieldTag(a = 4)
        public FileStatusData data;
    }
}

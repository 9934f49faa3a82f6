/*
 * Defines the request and response bodies for binding a file to a room. The request carries the
 * room id, one file id and the full list of file ids, and the response carries an error number,
 * tips and a message. Each field maps to a snake_case JSON key through SerializedName, except
 * domain and message, which keep their Java names.
 */
package com.bytedance.ex.openapi_v1_bind_file.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_OpenapiV1BindFile {
    
    public static final class BindFileV1Request implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        public String domain;

        /**
         * 描述: 房间号
         */
        @RpcFieldTag(a = 2)
        @SerializedName("room_id")
        public String roomId;

        @RpcFieldTag(a = 3)
        @SerializedName("file_id")
        public String fileId;

        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        @SerializedName("all_file_ids")
        public List<String> allFileIds;
    }

    public static final class BindFileV1Response implements Serializable {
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

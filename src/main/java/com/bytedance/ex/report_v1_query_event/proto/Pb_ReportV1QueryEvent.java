/*
 * Request and response shapes for a report query call: the request pairs shared common parameters
 * with a SQL text, and the response returns an error code, tips in two forms, a message and the
 * whole result as one string in res_data.
 */
package com.bytedance.ex.report_v1_query_event.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ReportV1QueryEvent {
    public static final class ReportV1QueryResponse implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;
        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;
        @RpcFieldTag(a = 3)
        @SerializedName("err_tips_en")
        public String errTipsEn;
        @RpcFieldTag(a = 4)
        public String message;
        @RpcFieldTag(a = 5)
        @SerializedName("res_data")
        public String resData;


    }


    public static final class ReportV1QueryRequest implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("common_params")
        public Common.CommonParams commonParams;
        @RpcFieldTag(a = 2)
        public String sql;


    }

}

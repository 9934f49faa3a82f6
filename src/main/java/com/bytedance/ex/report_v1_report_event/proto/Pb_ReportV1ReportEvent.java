/*
 * Request and response shapes for reporting events. A request bundles common parameters with a
 * list of EventData records, each holding a time, an event name and four string-keyed maps. The
 * response only reports an error code, tips in two forms and a message.
 */
package com.bytedance.ex.report_v1_report_event.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class Pb_ReportV1ReportEvent {
    public static final class ReportV1ReportResponse implements Serializable {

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


    }


    public static final class EventData implements Serializable {

        private static final long serialVersionUID = 0L;
        /**
         * Kept as a primitive long, so an unset time serializes as 0, not as a missing value.
         */
        @RpcFieldTag(a = 1)
        public long time;
        @RpcFieldTag(a = 2)
        public String event;
        /**
         * Numeric parameters go in param as Long values, while string parameters go in paramStr
         * under the JSON key param_str, so a parameter's value type decides which map holds it.
         */
        @RpcFieldTag(a = 3)
        public Map<String, Long> param;
        @RpcFieldTag(a = 4)
        public Map<String, String> header;
        @RpcFieldTag(a = 5)
        public Map<String, String> user;
        @RpcFieldTag(a = 6)
        @SerializedName("param_str")
        public Map<String, String> paramStr;


    }


    public static final class ReportV1ReportRequest implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("common_params")
        public Common.CommonParams commonParams;
        /**
         * Tagged as repeated and named event_data_list in JSON, so one request can carry several
         * events at once.
         */
        @RpcFieldTag(a = 2, b = RpcFieldTag.Tag.REPEATED)
        @SerializedName("event_data_list")
        public List<EventData> eventDataList;


    }

}

/*
 * Data holders for a recourse search call. A request carries a class id, a string of ids, a
 * language code and a user role. The response carries an error code, tips in two forms and a list
 * of result records. Gson writes each annotated field under its snake_case key, while fields
 * without @SerializedName (lang, data) keep their Java names as JSON keys.
 */
package com.bytedance.ex.recourse_search.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_RecourseSearch {
    /**
     * One result row, made only of ints and Strings, so Java serialization of it needs no other
     * class.
     */
    public static final class RecourseSearchStruct implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("recourse_apply_role")
        public int recourseApplyRole;
        @RpcFieldTag(a = 2)
        @SerializedName("ticket_id")
        public String ticketId;
        @RpcFieldTag(a = 3)
        @SerializedName("ticket_tips")
        public String ticketTips;
        @RpcFieldTag(a = 4)
        @SerializedName("recourse_status")
        public int recourseStatus;
        @RpcFieldTag(a = 5)
        @SerializedName("question_key")
        public String questionKey;
        @RpcFieldTag(a = 6)
        @SerializedName("creator_id")
        public String creatorId;

    }


    public static final class RecourseSearchResponse implements Serializable {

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
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<RecourseSearchStruct> data;

    }


    public static final class RecourseSearchRequest implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("class_id")
        public String classId;
        @RpcFieldTag(a = 2)
        @SerializedName("ticket_ids")
        public String ticketIds;
        @RpcFieldTag(a = 3)
        public String lang;
        @RpcFieldTag(a = 4)
        @SerializedName("user_role")
        public int userRole;

    }

}

/*
 * Defines the bodies for listing questions that can be appealed. The request gives the user's role
 * and language, and the response returns err_no, err_tips, err_tips_en and a list of
 * RecourseQuestionListStruct entries, each with a question key, question_info and workflow_id.
 */
package com.bytedance.ex.recourse_question_list.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_RecourseQuestionList {
    
    public static final class RecourseQuestionListRequest implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * 描述: 用户的身份
         */
        @RpcFieldTag(a = 1)
        @SerializedName("user_role")
        public int userRole;

        @RpcFieldTag(a = 2)
        public String lang;
    }

    public static final class RecourseQuestionListResponse implements Serializable {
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

        /**
         * data is null, not an empty list, when the key is missing, so code must handle both cases
         * before iterating.
         */
        @RpcFieldTag(a = 4, b = RpcFieldTag.Tag.REPEATED)
        public List<RecourseQuestionListStruct> data;
    }

    // 具体的题目赛选列表
    public static final class RecourseQuestionListStruct implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * 描述: question的key
         */
        @RpcFieldTag(a = 1)
        @SerializedName("question_key")
        public String questionKey;

        @RpcFieldTag(a = 2)
        @SerializedName("question_info")
        public String questionInfo;

        /**
         * workflowId is an int here, and an absent key leaves it at 0.
         */
        @RpcFieldTag(a = 3)
        @SerializedName("workflow_id")
        public int workflowId;
    }

}

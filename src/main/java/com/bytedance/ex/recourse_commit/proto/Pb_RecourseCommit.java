/*
 * Defines the bodies for submitting an appeal about one question. The request identifies the user
 * by role and id, and gives the class, the room, the question key, a workflow id and the language.
 * The response returns err_no, err_tips with its err_tips_en variant, and a RecourseCommitStruct
 * holding the created ticket id.
 */
package com.bytedance.ex.recourse_commit.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Pb_RecourseCommit {
    
    /**
     * workflowId here is a String, while the question list returns workflow_id as an int, so a
     * value taken from that list has to be turned into text before it is set here.
     */
    public static final class RecourseCommitRequest implements Serializable {
        private static final long serialVersionUID = 0L;

        /**
         * 描述: 	用户的身份
         */
        @RpcFieldTag(a = 1)
        @SerializedName("user_role")
        public int userRole;

        /**
         * 描述: 	登入的用户id
         */
        @RpcFieldTag(a = 2)
        @SerializedName("user_id")
        public String userId;

        /**
         * 描述: 	课程id
         */
        @RpcFieldTag(a = 3)
        @SerializedName("class_id")
        public String classId;

        /**
         * 描述: 	需要申述的题目的唯一健
         */
        @RpcFieldTag(a = 4)
        @SerializedName("question_key")
        public String questionKey;

        /**
         * 描述: 	申述的工单描述
         */
        @RpcFieldTag(a = 5)
        @SerializedName("workflow_id")
        public String workflowId;

        /**
         * 描述: 	语言
         */
        @RpcFieldTag(a = 6)
        public String lang;

        /**
         * 描述: 课程id
         */
        @RpcFieldTag(a = 7)
        @SerializedName("room_id")
        public String roomId;
    }

    /**
     * 描述: 申述
     */
    public static final class RecourseCommitResponse implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;

        @RpcFieldTag(a = 2)
        @SerializedName("err_tips")
        public String errTips;

        /**
         * err_tips_en is a separate key from err_tips, so a reader that shows tips picks one of
         * the two fields by language.
         */
        @RpcFieldTag(a = 3)
        @SerializedName("err_tips_en")
        public String errTipsEn;

        @RpcFieldTag(a = 4)
        public RecourseCommitStruct data;
    }

    public static final class RecourseCommitStruct implements Serializable {
        private static final long serialVersionUID = 0L;

        @RpcFieldTag(a = 1)
        @SerializedName("ticket_id")
        public String ticketId;
    }

}

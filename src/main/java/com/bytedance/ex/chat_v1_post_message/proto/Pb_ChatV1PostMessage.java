/*
 * Holds the request and response bodies for posting one chat message to a room and class. The
 * request sends content with an int msg_type, and the response returns error fields and a single
 * Pb_ChatApiCommon.ChatMessage, the same shape used in the get-message lists.
 */
package com.bytedance.ex.chat_v1_post_message.proto;

import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon;
import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChatV1PostMessage {
  public static final class ChatV1PostMsgRequest implements Serializable {
    private static final long serialVersionUID = 0L;

    @RpcFieldTag(
        a = 1
    )
    @SerializedName("common_params")
    public Common.CommonParams commonParams;

    @SerializedName("room_id")
    @RpcFieldTag(
        a = 2
    )
    public String roomId;

    @RpcFieldTag(
        a = 3
    )
    public String content;

    @SerializedName("msg_type")
    @RpcFieldTag(
        a = 4
    )
    public int msgType = 0;

    /**
     * Here class_id has tag 5, while the get-message requests give it tag 3; each class keeps its
     * own numbering.
     */
    @SerializedName("class_id")
    @RpcFieldTag(
        a = 5
    )
    public String classId;

  }

  public static final class ChatV1PostMsgResponse implements Serializable {
    private static final long serialVersionUID = 0L;

    @RpcFieldTag(
        a = 4
    )
    public String message;

    @SerializedName("err_no")
    @RpcFieldTag(
        a = 1
    )
    public int errNo = 0;

    @SerializedName("err_tips")
    @RpcFieldTag(
        a = 2
    )
    public String errTips;

    @SerializedName("err_tips_en")
    @RpcFieldTag(
        a = 3
    )
    public String errTipsEn;

    /**
     * Left null when the reply omits chat_message.
     */
    @SerializedName("chat_message")
    @RpcFieldTag(
        a = 5
    )
    public Pb_ChatApiCommon.ChatMessage chatMessage;

  }
}

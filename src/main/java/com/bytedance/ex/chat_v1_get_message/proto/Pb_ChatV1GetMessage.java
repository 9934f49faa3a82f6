/*
 * Holds the request and response bodies for fetching chat messages for a room and class from a
 * last message id, selected by an int msg_type. The response wraps a
 * Pb_ChatApiCommon.ChatMessageList and also carries a req_last_msg_id string beside the list.
 */
package com.bytedance.ex.chat_v1_get_message.proto;

import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon;
import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChatV1GetMessage {
  public static final class ChatV1GetMsgRequest implements Serializable {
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

    @SerializedName("class_id")
    @RpcFieldTag(
        a = 3
    )
    public String classId;

    @SerializedName("last_msg_id")
    @RpcFieldTag(
        a = 4
    )
    public String lastMsgId;

    /**
     * An int rather than an enum, so any value can be set, and 0 is sent when it is left unset.
     */
    @SerializedName("msg_type")
    @RpcFieldTag(
        a = 5
    )
    public int msgType = 0;

  }

  public static final class ChatV1GetMsgResponse implements Serializable {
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
     * Nests the shared list type, so messages arrive as msgList.messages with msgList.hasMore
     * beside them, and either level may be null.
     */
    @SerializedName("msg_list")
    @RpcFieldTag(
        a = 5
    )
    public Pb_ChatApiCommon.ChatMessageList msgList;

    @SerializedName("req_last_msg_id")
    @RpcFieldTag(
        a = 6
    )
    public String reqLastMsgId;

  }
}

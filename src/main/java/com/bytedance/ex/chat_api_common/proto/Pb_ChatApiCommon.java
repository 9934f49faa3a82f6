/*
 * Defines the chat message shapes that the chat get and post responses reuse. ChatMessage holds
 * one message with its sender, text, time, type and target, and ChatMessageList groups several of
 * them with a has_more flag. Primitive fields start at 0 or false, so absent values read as those
 * defaults rather than null.
 */
package com.bytedance.ex.chat_api_common.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;
import java.util.List;

public final class Pb_ChatApiCommon {
  public static final class ChatMessage implements Serializable {
    private static final long serialVersionUID = 0L;

    @RpcFieldTag(
        a = 1
    )
    public Common.UserInfo user;

    @RpcFieldTag(
        a = 2
    )
    public String content;

    @RpcFieldTag(
        a = 3
    )
    public long time = 0L;

    @SerializedName("msg_type")
    @RpcFieldTag(
        a = 4
    )
    public int msgType = 0;

    @SerializedName("msg_id")
    @RpcFieldTag(
        a = 5
    )
    public String msgId;

    @SerializedName("target_role")
    @RpcFieldTag(
        a = 6
    )
    public int targetRole = 0;

    @SerializedName("target_user_id")
    @RpcFieldTag(
        a = 7
    )
    public long targetUserId = 0L;

  }

  public static final class ChatMessageList implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Marked REPEATED in its tag, and left null rather than empty when messages are absent, so
     * readers must check it before iterating.
     */
    @RpcFieldTag(
        a = 1,
        b = RpcFieldTag.Tag.REPEATED
    )
    public List<ChatMessage> messages;

    @SerializedName("has_more")
    @RpcFieldTag(
        a = 2
    )
    public boolean hasMore = false;

  }
}

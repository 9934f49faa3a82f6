/*
 * Holds the request and response bodies for a second version of the chat message fetch, plus the
 * ChatMsgType enum of message types. The request swaps the first version's msg_type for an int
 * mode, and the response has the same fields and tags as the first version's response. ChatMsgType
 * maps the JSON strings "0" to "2" to its constants and exposes their numbers through getValue.
 */
package com.bytedance.ex.chat_v2_get_message.proto;

import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon;
import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChatV2GetMessage {
  public enum ChatMsgType {
    @SerializedName("0")
    unknow_type(0),
    @SerializedName("1")
    normal_type(1),
    @SerializedName("2")
    system_type(2),
    /**
     * UNRECOGNIZED has no SerializedName, so Gson writes it under its constant name, and getValue
     * never hands out its -1.
     */
    UNRECOGNIZED(-1);

    public static final int unknow_type_VALUE = 0;

    public static final int normal_type_VALUE = 1;

    public static final int system_type_VALUE = 2;

    private final int value;

    public static ChangeQuickRedirect changeQuickRedirect;

    private ChatMsgType(int value) {
      this.value = value;
    }

    /**
     * First asks PatchProxy, with changeQuickRedirect and the fixed id below, whether a
     * replacement body is registered, and returns that Integer if so. Otherwise it returns the
     * stored number, for example 1 for normal_type, and throws for UNRECOGNIZED.
     */
    public final int getValue() {
      PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4485);
      if (patchResult.isSupported) {
        return ((Integer)patchResult.result).intValue();
      }
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return this.value;
    }
  }

  public static final class ChatV2GetMsgRequest implements Serializable {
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

    @SerializedName("mode")
    @RpcFieldTag(
        a = 5
    )
    public int mode = 0;

  }

  public static final class ChatV2GetMsgResponse implements Serializable {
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

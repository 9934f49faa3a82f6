/*
 * Holds the request and response bodies for sending one channel message. The request wraps a
 * single Common.Message, and the response carries only error and message fields, with no data
 * payload.
 */
package com.bytedance.ex.channel_v1_send_msg.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChannelV1SendMsg {
  public static final class ChannelV1SendMsgRequest implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("send_msg")
    @RpcFieldTag(
        a = 1
    )
    public Common.Message sendMsg;

  }

  public static final class ChannelV1SendMsgResponse implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Declared first but tagged 4, after the error fields at 1 to 3; the annotation records the
     * tag, not the field's position in the class.
     */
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

  }
}

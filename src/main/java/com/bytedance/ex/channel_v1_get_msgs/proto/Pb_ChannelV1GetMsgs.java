/*
 * Holds the request and response bodies for fetching channel messages. The request names a channel
 * and a last message id, and the response carries error fields plus a Common.GetMessagesRes
 * payload. Each field pairs a numeric RpcFieldTag with a Gson JSON name where one is given.
 */
package com.bytedance.ex.channel_v1_get_msgs.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChannelV1GetMsgs {
  public static final class ChannelV1GetMsgsRequest implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("channel_id")
    @RpcFieldTag(
        a = 1
    )
    public String channelId;

    @SerializedName("last_msg_id")
    @RpcFieldTag(
        a = 2
    )
    public String lastMsgId;

  }

  public static final class ChannelV1GetMsgsResponse implements Serializable {
    private static final long serialVersionUID = 0L;

    @RpcFieldTag(
        a = 4
    )
    public String message;

    /**
     * Starts at 0, so a response decoded without err_no keeps 0 rather than failing.
     */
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

    @SerializedName("msgs_res")
    @RpcFieldTag(
        a = 5
    )
    public Common.GetMessagesRes msgsRes;

  }
}

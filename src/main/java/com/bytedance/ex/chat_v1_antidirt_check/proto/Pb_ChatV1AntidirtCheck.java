/*
 * Holds the request and response bodies for a content check. The request sends common parameters
 * and a content string, and the response returns error fields plus a filtered_content string.
 */
package com.bytedance.ex.chat_v1_antidirt_check.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_ChatV1AntidirtCheck {
  public static final class ChatV1AntidirtCheckRequest implements Serializable {
    private static final long serialVersionUID = 0L;

    @RpcFieldTag(
        a = 1
    )
    @SerializedName("common_params")
    public Common.CommonParams commonParams;

    @RpcFieldTag(
        a = 2
    )
    public String content;

  }

  public static final class ChatV1AntidirtCheckResponse implements Serializable {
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
     * Left null when the reply omits filtered_content, because the field has no initial value.
     */
    @SerializedName("filtered_content")
    @RpcFieldTag(
        a = 5
    )
    public String filteredContent;

  }
}

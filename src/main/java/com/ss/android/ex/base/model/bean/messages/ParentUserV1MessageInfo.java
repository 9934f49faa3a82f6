package com.ss.android.ex.base.model.bean.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of the parent's message centre. cursor is what the next page is asked from.
 */
public class ParentUserV1MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("message_id")
    public String messageId;

    @SerializedName("message_timestamp")
    public long messageTimestamp;

    @SerializedName("sender_icon")
    public String senderIcon;

    @SerializedName("message_title")
    public String messageTitle;

    @SerializedName("message_content")
    public String messageContent;

    @SerializedName("message_url")
    public String messageUrl;

    @SerializedName("cursor")
    public long cursor;
}

package com.ss.android.ex.base.model.bean.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of messages. Messages older than lastReadTime have been read.
 */
public class ParentUserV1MessageListStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("message_list")
    public List<ParentUserV1MessageInfo> messageList;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("last_read_time")
    public long lastReadTime;
}

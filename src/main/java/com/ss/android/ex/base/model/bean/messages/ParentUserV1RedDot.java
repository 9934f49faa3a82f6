package com.ss.android.ex.base.model.bean.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unread count of one red dot kind.
 */
public class ParentUserV1RedDot implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sent as the ordinal of RedDotType.
     */
    @SerializedName("red_dot_type")
    public RedDotType redDotType;

    @SerializedName("count")
    public long count;
}

package com.ss.android.ex.base.model.bean.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Red dot kinds; the request sends ordinal(), so the order is the server's numbering.
 */
public enum RedDotType {
    @SerializedName("0")
    RED_DOT_TYPE_UNKNOWN,
    @SerializedName("1")
    RED_DOT_TYPE_MESSAGE
}

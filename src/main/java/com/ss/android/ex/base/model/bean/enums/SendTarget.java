/*
 * Gson maps send target values "0" to "6" onto constants by @SerializedName, with 0 as unknown.
 * The codes run without gaps, so each code equals its constant's ordinal, e.g. SEND_TARGET_CT is
 * 3.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SendTarget {
    @SerializedName("0")
    SEND_TARGET_UNKNOW(0),

    @SerializedName("1")
    SEND_TARGET_USER(1),

    @SerializedName("2")
    SEND_TARGET_CC(2),

    @SerializedName("3")
    SEND_TARGET_CT(3),

    @SerializedName("4")
    SEND_TARGET_TS(4),

    @SerializedName("5")
    SEND_TARGET_TR(5),

    @SerializedName("6")
    SEND_TARGET_FT(6);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SendTarget(int code) {
        this.code = code;
    }
}

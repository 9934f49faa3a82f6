/*
 * Gson maps the refund way values "0" to "2" onto constants by @SerializedName; 0 stands for
 * unknown, and code keeps the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum RefundWay {
    @SerializedName("0")
    UNKNOWN_18(0),

    @SerializedName("1")
    ORIGINALWAYBACK(1),

    @SerializedName("2")
    OAPAY(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    RefundWay(int code) {
        this.code = code;
    }
}

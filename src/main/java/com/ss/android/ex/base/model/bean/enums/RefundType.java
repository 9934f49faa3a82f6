/*
 * Gson maps refund type values "0" to "5" to constants by their @SerializedName strings. Here 0 is
 * unknown, 5 is the other type, and code keeps each number as an int.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum RefundType {
    @SerializedName("0")
    REFUND_TYPE_UNKNOWN(0),

    @SerializedName("1")
    REFUND_TYPE_CASHBACK(1),

    @SerializedName("2")
    REFUND_TYPE_FIRST_ORDER_FULL(2),

    @SerializedName("3")
    REFUND_TYPE_FIRST_ORDER_NOT_FULL(3),

    @SerializedName("4")
    REFUND_TYPE_UPGRADE_OR_LOYAL(4),

    @SerializedName("5")
    REFUND_TYPE_OTHER(5);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    RefundType(int code) {
        this.code = code;
    }
}

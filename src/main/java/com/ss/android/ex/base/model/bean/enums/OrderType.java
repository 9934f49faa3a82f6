/*
 * Gson maps each JSON order type value to its constant by the @SerializedName string. The codes
 * jump from 4 to 10, so values 5 to 9 match no constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum OrderType {
    @SerializedName("0")
    ORDER_TYPE_UNKNOWN(0),

    @SerializedName("1")
    ORDER_TYPE_NORMAL_BUY(1),

    @SerializedName("2")
    ORDER_TYPE_BINDED_PRESENT(2),

    @SerializedName("3")
    ORDER_TYPE_PRESENT(3),

    @SerializedName("4")
    ORDER_TYPE_PROMOTION(4),

    @SerializedName("10")
    ORDER_TYPE_RECOVER(10);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    OrderType(int code) {
        this.code = code;
    }
}

/*
 * Order states as Gson reads them: each constant's @SerializedName matches the JSON value for its
 * number, and code holds the same number. OrderInfo.getStatusStr and getStatusColor map these
 * states to labels and colors, and ORDER_UNKNOWN_5 gets an empty label and the default color.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum OrderStatus {
    @SerializedName("0")
    ORDER_UNKNOWN_5(0),
    @SerializedName("1")
    ORDER_SUCCESS(1),
    @SerializedName("2")
    ORDER_WAITING_FOR_PAY(2),
    @SerializedName("3")
    ORDER_PAYING(3),
    @SerializedName("4")
    ORDER_FAILED(4),
    @SerializedName("5")
    ORDER_CLOSED(5),
    @SerializedName("6")
    ORDER_CANCELED(6),
    @SerializedName("7")
    ORDER_REFUNDING(7),
    @SerializedName("8")
    ORDER_REFUNDED(8),
    @SerializedName("9")
    ORDER_PART_PAID(9);
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    OrderStatus(int code) {
        this.code = code;
    }
}

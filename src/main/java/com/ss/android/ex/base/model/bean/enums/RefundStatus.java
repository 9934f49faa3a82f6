/*
 * Gson maps a refund's state, given as values "0" to "7", onto constants through @SerializedName;
 * 0 is unknown. The codes do not run in step order: success is 1, while init and processing come
 * after it.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum RefundStatus {
    @SerializedName("0")
    UNKNOWN_13(0),

    @SerializedName("1")
    REFUND_SUCCESS(1),

    @SerializedName("2")
    REFUND_INIT(2),

    @SerializedName("3")
    REFUND_PROCESSING(3),

    @SerializedName("4")
    REFUND_FAIL(4),

    @SerializedName("5")
    REFUND_DOING(5),

    @SerializedName("6")
    REFUND_REJECTED(6),

    @SerializedName("7")
    REFUND_CANCEL(7);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    RefundStatus(int code) {
        this.code = code;
    }
}

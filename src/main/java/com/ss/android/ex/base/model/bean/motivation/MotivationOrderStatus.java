/*
 * Maps the JSON order status codes 0 to 6 to constants, using the same numbers as the first block
 * of MotivationOrderComplexStatus.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationOrderStatus {
    @SerializedName("0")
    MOTIVATION_ORDER_STATUS_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_ORDER_STATUS_NOT_STARTED(1),
    @SerializedName("2")
    MOTIVATION_ORDER_STATUS_CONFIRMABLE(2),
    @SerializedName("3")
    MOTIVATION_ORDER_STATUS_CONFIRMED(3),
    @SerializedName("4")
    MOTIVATION_ORDER_STATUS_CANCELLED(4),
    @SerializedName("5")
    MOTIVATION_ORDER_STATUS_EXPIRED(5),
    @SerializedName("6")
    MOTIVATION_ORDER_STATUS_FINISHED(6);

    /**
     * Public, so callers can compare raw codes, but Gson maps only by SerializedName.
     */
    public int code;

    private MotivationOrderStatus(int code) {
        this.code = code;
    }
}

/*
 * Merges payment status and delivery status for orders of the Go point type into one enum. Gson
 * maps JSON strings through SerializedName, and parseCode maps raw ints through code, so each
 * constant's annotation and constructor value must match. Codes 1 to 8 cover the payment life
 * cycle from waiting to refunded.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationOrderComplexStatusOfGo {
    @SerializedName("0")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_SUCCESS(1),
    @SerializedName("2")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_WAITTOPAY(2),
    @SerializedName("3")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_PAYING(3),
    @SerializedName("4")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_FAIL(4),
    @SerializedName("5")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_CLOSE(5),
    @SerializedName("6")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_CANCEL(6),
    @SerializedName("7")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_REFUNDING(7),
    @SerializedName("8")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PAY_REFUNDED(8),


    /**
     * The delivery block reuses the 1001 to 1006 codes of MotivationOrderComplexStatus, offset by
     * 1000 from DeliveryShippingOrderStatus.
     */
    @SerializedName("1001")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_PRE_PICKUP(1001),
    @SerializedName("1002")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_DELIVERING(1002),
    @SerializedName("1003")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_DELIVERY_FAIL(1003),
    @SerializedName("1004")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_SIGNED(1004),
    @SerializedName("1005")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_RETURNED(1005),
    @SerializedName("1006")
    MOTIVATION_GO_ORDER_COMPLEX_STATUS_LOST(1006);

    public int code;

    private MotivationOrderComplexStatusOfGo(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(); parseCode(5) returns PAY_CLOSE, while a code between 9 and 1000,
     * or any other gap, returns UNKNOWN, so callers never get null.
     */
    public static MotivationOrderComplexStatusOfGo parseCode(int code) {
        MotivationOrderComplexStatusOfGo[] list = MotivationOrderComplexStatusOfGo.values();
        for (MotivationOrderComplexStatusOfGo item: list) {
            if (item.code == code) {
                return item;
            }
        }
        return MOTIVATION_GO_ORDER_COMPLEX_STATUS_UNKNOWN;
    }


}

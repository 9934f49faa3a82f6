/*
 * Merges order status and delivery status into one enum so a single code can carry either. Gson
 * maps JSON strings through SerializedName, while parseCode maps raw ints through code, so both
 * must agree for every constant.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationOrderComplexStatus {
    @SerializedName("0")
    MOTIVATION_ORDER_COMPLEX_STATUS_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_ORDER_COMPLEX_STATUS_NOT_STARTED(1),
    @SerializedName("2")
    MOTIVATION_ORDER_COMPLEX_STATUS_CONFIRMABLE(2),
    @SerializedName("3")
    MOTIVATION_ORDER_COMPLEX_STATUS_CONFIRMED(3),
    @SerializedName("4")
    MOTIVATION_ORDER_COMPLEX_STATUS_CANCELLED(4),
    @SerializedName("5")
    MOTIVATION_ORDER_COMPLEX_STATUS_EXPIRED(5),
    @SerializedName("6")
    MOTIVATION_ORDER_COMPLEX_STATUS_FINISHED(6),

    /**
     * The 100x block repeats the DeliveryShippingOrderStatus codes 1 to 6 shifted by 1000, and the
     * codes 0 to 6 above match MotivationOrderStatus.
     */
    @SerializedName("1001")
    MOTIVATION_ORDER_COMPLEX_STATUS_PRE_PICKUP(1001),
    @SerializedName("1002")
    MOTIVATION_ORDER_COMPLEX_STATUS_DELIVERING(1002),
    @SerializedName("1003")
    MOTIVATION_ORDER_COMPLEX_STATUS_DELIVERY_FAIL(1003),
    @SerializedName("1004")
    MOTIVATION_ORDER_COMPLEX_STATUS_SIGNED(1004),
    @SerializedName("1005")
    MOTIVATION_ORDER_COMPLEX_STATUS_RETURNED(1005),
    @SerializedName("1006")
    MOTIVATION_ORDER_COMPLEX_STATUS_LOST(1006);

    public int code;

    private MotivationOrderComplexStatus(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * parseCode(1003) gives DELIVERY_FAIL. A code with no constant, such as 7, falls back to
     * UNKNOWN rather than null or an exception.
     */
    public static MotivationOrderComplexStatus parseCode(int code) {
        MotivationOrderComplexStatus[] list = MotivationOrderComplexStatus.values();
        for (MotivationOrderComplexStatus item: list) {
            if (item.code == code) {
                return item;
            }
        }
        return MOTIVATION_ORDER_COMPLEX_STATUS_UNKNOWN;
    }


}

/*
 * Maps the numeric delivery status strings "0" to "6" in JSON to enum constants through Gson's
 * SerializedName, and keeps the same number in code for Java-side comparisons.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum DeliveryShippingOrderStatus {
    @SerializedName("0")
    DELIVERY_SHIPPING_ORDER_STATUS_UNDEFINED(0),
    @SerializedName("1")
    DELIVERY_SHIPPING_ORDER_STATUS_PRE_PICKUP(1),
    @SerializedName("2")
    DELIVERY_SHIPPING_ORDER_STATUS_DELIVERING(2),
    @SerializedName("3")
    DELIVERY_SHIPPING_ORDER_STATUS_DELIVERY_FAIL(3),
    @SerializedName("4")
    DELIVERY_SHIPPING_ORDER_STATUS_SIGNED(4),
    @SerializedName("5")
    DELIVERY_SHIPPING_ORDER_STATUS_RETURNED(5),
    @SerializedName("6")
    DELIVERY_SHIPPING_ORDER_STATUS_LOST(6);

    /**
     * Gson ignores this field when reading JSON, so each constructor argument must stay equal to
     * its SerializedName text or the two mappings drift apart.
     */
    public int code;

    private DeliveryShippingOrderStatus(int code) {
        this.code = code;
    }
}

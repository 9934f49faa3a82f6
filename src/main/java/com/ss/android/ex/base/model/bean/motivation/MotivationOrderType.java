/*
 * Maps the JSON order type codes 0 to 3 to constants naming what an exchange converts from and to,
 * such as points to virtual or virtual to entity goods.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationOrderType {
    @SerializedName("0")
    MOTIVATION_ORDER_TYPE_UNDEFINED(0),
    @SerializedName("1")
    MOTIVATION_ORDER_TYPE_POINT2VIRTUAL(1),
    @SerializedName("2")
    MOTIVATION_ORDER_TYPE_VIRTUAL2ENTITY(2),
    @SerializedName("3")
    MOTIVATION_ORDER_TYPE_POINT2ENTITY(3);
    int code;

    MotivationOrderType(int code) {
        this.code = code;
    }
}

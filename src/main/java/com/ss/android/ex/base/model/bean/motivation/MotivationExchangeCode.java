/*
 * Maps the numeric result of a point exchange request, "0" to "10", to constants. 1 is success,
 * and the others name a confirmable state or a reason the exchange did not go through, such as low
 * balance, low stock, an exceeded limit or a changed price.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationExchangeCode {
    @SerializedName("0")
    MOTIVATION_EXCHANGE_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_EXCHANGE_SUCCESS(1),
    @SerializedName("2")
    MOTIVATION_EXCHANGE_CONFIRMABLE(2),
    @SerializedName("3")
    MOTIVATION_EXCHANGE_BALANCE_INSUFFICIENT(3),
    @SerializedName("4")
    MOTIVATION_EXCHANGE_STOCK_INSUFFICIENT(4),
    @SerializedName("5")
    MOTIVATION_EXCHANGE_EXCEED_EXCHANGE_LIMIT(5),
    @SerializedName("6")
    MOTIVATION_EXCHANGE_GOODS_OFF_SHELF(6),
    @SerializedName("7")
    MOTIVATION_EXCHANGE_PRESALE_TIME_ERROR(7),
    @SerializedName("8")
    MOTIVATION_EXCHANGE_ADDRESS_EMPTY(8),
    @SerializedName("9")
    MOTIVATION_EXCHANGE_PERMISSION_DENY(9),
    @SerializedName("10")
    MOTIVATION_EXCHANGE_PRICE_CHANGED(10);

    /**
     * Must match each SerializedName text, since Gson reads the annotation and never this field.
     */
    int code;

    MotivationExchangeCode(int code) {
        this.code = code;
    }
}

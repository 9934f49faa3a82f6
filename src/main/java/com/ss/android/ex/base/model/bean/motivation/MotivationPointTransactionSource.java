/*
 * Maps the JSON code for why a point transaction happened, 0 to 5, to constants such as task
 * reward, payment, cancellation, confirmation or expiration.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationPointTransactionSource {
    @SerializedName("0")
    MOTIVATION_TRANSACTION_SOURCE_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_TRANSACTION_SOURCE_TASK(1),
    @SerializedName("2")
    MOTIVATION_TRANSACTION_SOURCE_PAY(2),
    @SerializedName("3")
    MOTIVATION_TRANSACTION_SOURCE_CANCELLATION(3),
    @SerializedName("4")
    MOTIVATION_TRANSACTION_SOURCE_CONFIRMATION(4),
    @SerializedName("5")
    MOTIVATION_TRANSACTION_SOURCE_EXPIRATION(5);
    int code;

    MotivationPointTransactionSource(int code) {
        this.code = code;
    }
}

/*
 * Maps the JSON transaction direction code to a constant, where 1 adds points, 2 removes them and
 * 0 is unknown.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationPointTransactionAction {
    @SerializedName("0")
    MOTIVATION_TRANSACTION_ACTION_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_TRANSACTION_ACTION_INCREASE(1),
    @SerializedName("2")
    MOTIVATION_TRANSACTION_ACTION_DECREASE(2);
    int code;

    MotivationPointTransactionAction(int code) {
        this.code = code;
    }
}

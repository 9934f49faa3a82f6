/*
 * Maps withdrawal states to JSON values spaced five apart, from "0" up to "25", so ordinal and
 * code diverge: USER_WITHDRAW_SUCCESS has ordinal 5 but code 25. In-between values such as "7"
 * have no constant and deserialize to null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum UserWithdrawStatus {
    @SerializedName("0")
    UNKNOWN_16(0),

    @SerializedName("5")
    USER_WITHDRAW_TO_VERIFY(5),

    @SerializedName("10")
    USER_WITHDRAW_AUDIT_FAILED(10),

    @SerializedName("15")
    USER_WITHDRAW_TRANSFERING(15),

    @SerializedName("20")
    USER_WITHDRAW_TRANSFER_FAILED(20),

    @SerializedName("25")
    USER_WITHDRAW_SUCCESS(25);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserWithdrawStatus(int code) {
        this.code = code;
    }

}

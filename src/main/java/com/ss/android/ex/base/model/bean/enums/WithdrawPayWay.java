/*
 * Maps withdrawal pay ways to the JSON strings "0", "1" and "2", with "0" used for the unknown
 * case.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum WithdrawPayWay {
    @SerializedName("0")
    UNKNOWN_17(0),

    @SerializedName("1")
    REFUNDORIGINAL(1),

    @SerializedName("2")
    REFUNDOA(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    WithdrawPayWay(int code) {
        this.code = code;
    }
}

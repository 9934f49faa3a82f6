/*
 * Maps withdrawal outcomes to the JSON strings "0" to "4". Besides success and failure, fallback
 * and cancel are separate states, each its own constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherWithdrawStatus {
    @SerializedName("0")
    WITHDRAW_PROCESSING(0),

    @SerializedName("1")
    WITHDRAW_SUCCESS(1),

    @SerializedName("2")
    WITHDRAW_FAIL(2),

    @SerializedName("3")
    WITHDRAW_FALLBACK(3),

    @SerializedName("4")
    WITHDRAW_CANCEL(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherWithdrawStatus(int code) {
        this.code = code;
    }
}

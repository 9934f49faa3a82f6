/*
 * Maps contract-expiry states to JSON values spaced five apart, so code differs from ordinal:
 * TO_BE_EXPIRED has ordinal 1 but code and serialized name 5.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  TeacherContractExpiredStatus {
    @SerializedName("0")
    VALID(0), // 正常

    @SerializedName("5")
    TO_BE_EXPIRED(5), // 即将到期

    @SerializedName("10")
    JUST_EXPIRED(10), // 刚过期

    @SerializedName("15")
    EXPIRED(15); // 超过一周仍未续约


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherContractExpiredStatus(int code) {
        this.code = code;
    }
}

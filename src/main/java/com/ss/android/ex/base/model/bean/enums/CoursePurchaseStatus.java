/*
 * Whether a course has been bought, read by Gson from "0" or "1".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 购买状态类型
 */
public enum CoursePurchaseStatus {
    /**
     * 未购买
     */
    @SerializedName("0")
    UNPURCHASED(0),
    /**
     * 已购买
     */
    @SerializedName("1")
    PURCHASED(1);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either 0 or 1, the same as each constant's ordinal.
     */
    int code;

    CoursePurchaseStatus(int code) {
        this.code = code;
    }
}

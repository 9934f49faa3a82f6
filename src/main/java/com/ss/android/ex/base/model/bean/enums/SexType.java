/*
 * Gson maps sex values "0" to "2" onto constants via @SerializedName, and getCode returns the
 * stored number, e.g. 2 for FEMALE.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SexType {
    @SerializedName("0")
    UNKNOWN(0),

    @SerializedName("1")
    MALE(1),

    @SerializedName("2")
    FEMALE(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SexType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}

/*
 * Count types keyed by the JSON values "0" and "1"; for any other value, Gson leaves the field
 * null.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum UserCountTypeEnum {
    @SerializedName("0")
    UNKNOW,
    @SerializedName("1")
    UNPAY_ORDER,;

    public static ChangeQuickRedirect changeQuickRedirect;
}

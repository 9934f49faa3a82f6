/*
 * Gson maps reserve type values "0" to "3" to constants through @SerializedName; 0 is undefined,
 * and code stores the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ReserveType {
    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    PARENT(1),

    @SerializedName("2")
    CT(2),

    @SerializedName("3")
    CC(3);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    ReserveType(int code) {
        this.code = code;
    }
}

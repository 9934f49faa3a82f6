/*
 * Gson maps the two resource kinds, values "0" and "1", to constants by @SerializedName. Here 0 is
 * a real kind, not an unknown.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ResourceType {

    @SerializedName("0")
    FUNC_RES(0),

    @SerializedName("1")
    MENU_RES(1);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    ResourceType(int code) {
        this.code = code;
    }
}

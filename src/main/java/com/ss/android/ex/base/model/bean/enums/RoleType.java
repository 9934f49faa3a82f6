/*
 * Gson maps role values to constants by @SerializedName. Plain roles use 0 to 4 and leader roles
 * use 100 to 102, so each leader code is 98 above its same-named role, e.g. CT is 3 and CT_LEADER
 * is 101.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum RoleType {
    @SerializedName("0")
    UNKNOWN_14(0),

    @SerializedName("1")
    ADMIN(1),

    @SerializedName("2")
    CC(2),

    @SerializedName("3")
    CT(3),

    @SerializedName("4")
    TS(4),

    @SerializedName("100")
    CC_LEADER(100),

    @SerializedName("101")
    CT_LEADER(101),

    @SerializedName("102")
    TS_LEADER(102);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    RoleType(int code) {
        this.code = code;
    }
}

/*
 * Gson maps class cell type values "0" to "6" onto constants by @SerializedName, with 0 as
 * unknown. The codes run without gaps, so each code equals its ordinal, e.g. GUIDE_TYPE is 3.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentClassCellType {
    @SerializedName("0")
    UNKNOWN_2(0),

    @SerializedName("1")
    CLASS_TYPE(1),

    @SerializedName("2")
    RESERVE_TYPE(2),

    @SerializedName("3")
    GUIDE_TYPE(3),

    @SerializedName("4")
    PUBLIC_TYPE(4),

    @SerializedName("5")
    LEVEL_EVAL_TYPE(5),

    @SerializedName("6")
    LEVEL_UPGRADE_EVAL_TYPE(6);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentClassCellType(int code) {
        this.code = code;
    }
}

/*
 * Classifies an income entry as class earning, bonus or adjustment, read from and written to JSON
 * as "0", "1" and "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherIncomeType {
    @SerializedName("0")
    INCOME_CLASS_EARNING(0),

    @SerializedName("1")
    INCOME_BONUS(1),

    @SerializedName("2")
    INCOME_ADJUSTMENTS(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherIncomeType(int code) {
        this.code = code;
    }
}

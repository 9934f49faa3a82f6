/*
 * Two-valued JSON mapping: Gson turns "0" into NORMAL and "1" into STANDBY, and writes them back
 * the same way.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherClassType {
    @SerializedName("0")
    NORMAL(0), // 正式老师

    @SerializedName("1")
    STANDBY(1); // 备课老师

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherClassType(int code) {
        this.code = code;
    }
}

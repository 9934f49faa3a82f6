/*
 * Single-constant JSON mapping: Gson reads "0" as STANDBY and maps any other string to null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherIncomeTags {
    @SerializedName("0")
    STANDBY(0);




    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherIncomeTags(int code) {
        this.code = code;
    }
}

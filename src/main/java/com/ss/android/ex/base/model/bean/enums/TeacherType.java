/*
 * Tells teacher kinds apart in JSON: Gson maps "1" and "2" to the two kinds, and "0" to UNDEFINED,
 * the placeholder value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherType {
    @SerializedName("0")
    UNDEFINED(0), // 默认无意义

    @SerializedName("1")
    NA_TEACHER(1), // 北美老师

    @SerializedName("2")
    CN_TEACHER(2), // 国内老师
    ;


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherType(int code) {
        this.code = code;
    }
}

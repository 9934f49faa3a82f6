/*
 * Three-way outcome mapped to JSON: "0" processing, "1" success, "2" failure. Any other string
 * deserializes to null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherStatusDetail {
    @SerializedName("0")
    PROCESSING(0),

    @SerializedName("1")
    SUCCESS(1),

    @SerializedName("2")
    FAILURE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherStatusDetail(int code) {
        this.code = code;
    }
}

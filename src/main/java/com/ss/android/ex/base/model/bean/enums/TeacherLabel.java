/*
 * Maps label values to lowercase-named constants. Gson uses the @SerializedName strings, so the
 * constant names never appear in JSON.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherLabel {
    @SerializedName("0")
    teacher_label_no_show(0),

    @SerializedName("1")
    teacher_label_disable(1),

    @SerializedName("2")
    teacher_label_inactive(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherLabel(int code) {
        this.code = code;
    }
}

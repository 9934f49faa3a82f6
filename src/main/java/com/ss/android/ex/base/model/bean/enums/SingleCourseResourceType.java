/*
 * Gson maps the single-course resource values "0" to "6" to constants by @SerializedName, with 0
 * as undefined. The codes run without gaps, so each code equals its ordinal, e.g. CLASSWARE is 4.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SingleCourseResourceType {
    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    TEACH_CONTENT(1),

    @SerializedName("2")
    AI_PREPARE(2),

    @SerializedName("3")
    PREPARE_VIDEO(3),

    @SerializedName("4")
    CLASSWARE(4),

    @SerializedName("5")
    HOMEWORK(5),

    @SerializedName("6")
    REPORT(6);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SingleCourseResourceType(int code) {
        this.code = code;
    }
}

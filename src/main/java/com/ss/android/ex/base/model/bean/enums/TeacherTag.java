/*
 * Maps course-version tags to JSON in numbered blocks: 1 to 4 for the full-subject versions, 11
 * and 12 for the single-subject ones, and 21 for the domestic course.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherTag {
    @SerializedName("0")
    UNDEFINED(0), // 未定义

    @SerializedName("1")
    NA_MAJOR_V1(1), // 北美全科V1版本

    @SerializedName("2")
    NA_MAJOR_V2(2), // 北美全科V2版本

    @SerializedName("3")
    NA_MAJOR_V3(3), // 北美全科V3版本

    @SerializedName("4")
    NA_MAJOR_V4(4), // 北美全科V4版本

    /**
     * The gap from 4 to 11 makes ordinal and code differ from here on. For example, NA_MINOR_V1
     * has ordinal 5 but code 11.
     */
    @SerializedName("11")
    NA_MINOR_V1(11), // 北美单科V1版本

    @SerializedName("12")
    NA_MINOR_V2(12), // 北美单科V2版本

    @SerializedName("21")
    CN_V1(21), // 国内课程V1版本
    ;


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherTag(int code) {
        this.code = code;
    }
}

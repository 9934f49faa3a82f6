/*
 * Gson maps the JSON minor-course status values "0" to "2" onto these constants through
 * @SerializedName, and code keeps the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum MinorCourseStatus {

    @SerializedName("0")
    minor_course_status_unknown(0),

    @SerializedName("1")
    minor_course_status_signable(1),

    @SerializedName("2")
    minor_course_status_unsignable(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    MinorCourseStatus(int code) {
        this.code = code;
    }


    /**
     * True only for the signable constant, so the unknown and unsignable constants both read as
     * not bookable.
     */
    public boolean isBookable() {
        return this == minor_course_status_signable;
    }
}

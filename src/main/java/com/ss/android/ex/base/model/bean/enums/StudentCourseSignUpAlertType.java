/*
 * Gson maps the sign-up alert values "0" to "7" onto constants by @SerializedName, with 0 as
 * unknown, and each code equals its ordinal. The numbers are not a sequence of steps: signable is
 * 6, after signed at 2 and reject at 4, so comparing codes by size does not order these states.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentCourseSignUpAlertType {
    @SerializedName("0")
    STUDENT_COURSE_SIGNUP_ALERT_UNKNOWN(0),

    @SerializedName("1")
    STUDENT_COURSE_SIGNUP_ALERT_SIGNING(1),

    @SerializedName("2")
    STUDENT_COURSE_SIGNUP_ALERT_SIGNED(2),

    @SerializedName("3")
    STUDENT_COURSE_SIGNUP_ALERT_OUT_OF_LEVEL_RANGE(3),

    @SerializedName("4")
    STUDENT_COURSE_SIGNUP_ALERT_REJECT(4),

    @SerializedName("5")
    STUDENT_COURSE_SIGNUP_ALERT_LACK_CONSUME_CLASS(5),

    @SerializedName("6")
    STUDENT_COURSE_SIGNUP_ALERT_SIGNABLE(6),

    @SerializedName("7")
    STUDENT_COURSE_SIGNUP_ALERT_REFUND(7);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentCourseSignUpAlertType(int code) {
        this.code = code;
    }
}

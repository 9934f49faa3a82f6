/*
 * Gives teacher bonus kinds their JSON form: Gson writes and reads each constant as its
 * @SerializedName string, "0" to "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  TeacherBonusType {

    @SerializedName("0")
    STUDENT_PAID(0),

    @SerializedName("1")
    REFERRAL(1),

    @SerializedName("2")
    MILESTONE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherBonusType(int code) {
        this.code = code;
    }
}

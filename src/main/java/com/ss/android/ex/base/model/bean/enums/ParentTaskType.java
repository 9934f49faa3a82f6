/*
 * Gson maps the parent task values "0" to "8" onto constants by @SerializedName, with no gaps in
 * between. Unlike most enums here, 0 is a real task, PROFICIENCY_TEST, rather than an unknown
 * value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ParentTaskType {
    @SerializedName("0")
    PROFICIENCY_TEST(0),

    @SerializedName("1")
    TRIAL_CLASS_APPOINTMENT(1),

    @SerializedName("2")
    LEARNING_CENTER(2),

    @SerializedName("3")
    DEVICE_DETECT(3),

    @SerializedName("4")
    WAIT_FOR_TRIAL_CLASS(4),

    @SerializedName("5")
    PURCHASE_CLASS(5),

    @SerializedName("6")
    MAJOR_CLASS_APPOINTMENT(6),

    @SerializedName("7")
    RENEW_CLASS(7),

    @SerializedName("8")
    RECOMMEND(8);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    ParentTaskType(int code) {
        this.code = code;
    }
}

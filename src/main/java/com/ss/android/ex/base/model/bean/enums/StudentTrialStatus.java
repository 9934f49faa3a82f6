/*
 * Gson maps trial status values "0" to "2" onto constants by @SerializedName; 0 is UNRESERVED, a
 * real state rather than an unknown.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentTrialStatus {
    @SerializedName("0")
    UNRESERVED(0),

    @SerializedName("1")
    TRIAL_RESERVED(1),

    @SerializedName("2")
    TRIAL_FINISHED(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentTrialStatus(int code) {
        this.code = code;
    }
}

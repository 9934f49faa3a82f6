/*
 * Progress of evaluation and report for this status: 0 unknown, 1 evaluating, 2 generating the
 * report, 3 report ready. Gson maps each through its SerializedName code.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  FakeLiveStatus {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    EVALUATING(1),
    @SerializedName("2")
    REPORT_GENERATING(2),
    @SerializedName("3")
    REPORT_OK(3),

    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    FakeLiveStatus(int code) {
        this.code = code;
    }
}

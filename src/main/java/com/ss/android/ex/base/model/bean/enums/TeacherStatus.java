/*
 * Maps onboarding and employment stages to the JSON strings "0" to "8" via Gson. Failures and
 * passes interleave in the numbering, and DISABLE and SILENT_FIRED sit at the top. A numeric test
 * such as code >= 4 therefore does not by itself mean every earlier step passed.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherStatus {
    @SerializedName("0")
    INITIALED(0), // 待录入信息

    @SerializedName("1")
    BASIC_FAILED(1), // 基本信息审核不通过

    @SerializedName("2")
    BASIC_PASS(2), // 基本信息审核通过

    @SerializedName("3")
    INTERVIEW_FAILED(3), // 面试不通过

    @SerializedName("4")
    INTERVIEW_PASSED(4), // 面试通过

    @SerializedName("5")
    ORIEN_PROFILE_PASSED(5), // 初审资料通过

    @SerializedName("6")
    CONTRACT_SIGNED(6), // 合同已通过

    @SerializedName("7")
    DISABLE(7), // 离职

    @SerializedName("8")
    SILENT_FIRED(8); // 劝退

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherStatus(int code) {
        this.code = code;
    }
}

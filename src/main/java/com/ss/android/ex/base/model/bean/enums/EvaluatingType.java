/*
 * Evaluation question formats: 0 objective, 1 subjective, and 100 for an old question type
 * upgraded to the new one. Gson maps each through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum EvaluatingType {
    //主客观题型
    @SerializedName("0")
    EVALUATING_OBJECTIVE(0),
    @SerializedName("1")
    EVALUATING_SUBJECTIVE(1),
    //老版题型升级为新版+
    @SerializedName("100")
    EVALUATING_UPGRADE_OBJECTIVE(100);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EvaluatingType(int code) {
        this.code = code;
    }
}

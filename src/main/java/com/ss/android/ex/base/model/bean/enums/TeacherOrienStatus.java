/*
 * Gson converts the strings "0", "1" and "2" to these three constants and back. No other value has
 * a constant, so any other string becomes null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  TeacherOrienStatus {
    @SerializedName("0")
    ORIEN_INITIALED(0), // 初始化

    @SerializedName("1")
    ORIEN_FAILED(1), // 初审不通过

    @SerializedName("2")
    ORIEN_PASSED(2); // 初审通过


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherOrienStatus(int code) {
        this.code = code;
    }
}

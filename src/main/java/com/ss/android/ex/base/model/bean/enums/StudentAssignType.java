/*
 * Gson maps the assignment type "0" or "1" to a constant by @SerializedName. Neither value means
 * unknown, so 0 is the system type.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentAssignType {

    @SerializedName("0")
    SAT_SYSTEM(0),

    @SerializedName("1")
    SAT_MANUAL(1);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentAssignType(int code) {
        this.code = code;
    }
}

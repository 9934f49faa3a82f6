/*
 * Gson maps student assignment states "0" to "3" onto constants by @SerializedName. Here 0 is the
 * first assignment, a real state rather than unknown, and code keeps each number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentAssignState {

    @SerializedName("0")
    SAS_FIRST_ASSGIN(0),

    @SerializedName("1")
    SAS_INSIDE_GROUP(1),

    @SerializedName("2")
    SAS_BETWEEN_GROUP(2),

    @SerializedName("3")
    SAS_RECYCLE(3);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentAssignState(int code) {
        this.code = code;
    }
}

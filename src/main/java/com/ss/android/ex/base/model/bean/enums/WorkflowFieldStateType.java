/*
 * Tells whether a workflow field is optional, required or read-only, carried in JSON as "0", "1"
 * or "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum WorkflowFieldStateType {
    @SerializedName("0")
    OPTIONAL(0),

    @SerializedName("1")
    REQUIRED(1),

    @SerializedName("2")
    READONLY(2);


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    WorkflowFieldStateType(int code) {
        this.code = code;
    }

}

/*
 * Work status codes 0 to 4, which Gson maps to constants through their SerializedName strings.
 * getCode returns the number for callers that need the raw value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum DoStatus {
    @SerializedName("0")
    UNKNOWN_3(0),
    @SerializedName("1")
    UNDO(1),
    @SerializedName("2")
    DONE(2),
    @SerializedName("3")
    DOING(3),
    @SerializedName("4")
    PREPARE(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;

     DoStatus(int status) {
        this.code = status;
    }

    public int getCode() {
        return code;
    }

}

/*
 * Cancellation reasons: 0 unknown, 1 parent and 2 teacher, each mapped by Gson from the same
 * number written as a string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 取消原因
 */
public enum  CancelReason {
    @SerializedName("0")
    UNKNOWN_10(0),
    @SerializedName("1")
    PARENT_CANCEL(1),
    @SerializedName("2")
    TEACHER_CANCEL2(2);

    public static ChangeQuickRedirect changeQuickRedirect;

    CancelReason(int code){
        this.code = code;
    }
    int code;
}

/*
 * Class operation kinds read by Gson from the matching strings, from unknown at 0 through creating
 * and cancelling a schedule, up to reserving and cancelling a class at 4.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 操作类型
 */
public enum  ClassOperation {
    @SerializedName("0")
    UNKNOWN_1(0),
    @SerializedName("1")
    CREATE_SCHEDULE(1),
    @SerializedName("2")
    CANCEL_SCHEDULE(2),
    @SerializedName("3")
    RESERVE_CLASS(3),
    @SerializedName("4")
    CANCEL_CLASS(4);

    public static ChangeQuickRedirect changeQuickRedirect;

    ClassOperation(int code){
        this.code = code;
    }
    int code;
}

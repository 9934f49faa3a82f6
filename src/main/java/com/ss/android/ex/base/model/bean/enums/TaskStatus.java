/*
 * Maps scheduling-task status values in JSON to constants. Gson matches on each @SerializedName
 * string, so an incoming 2 or "2" becomes SENDING, and writing SENDING emits "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TaskStatus {
    //未知

    @SerializedName("0")
    TASK_STATUS_UNKNOW(0),

    @SerializedName("1")
    TO_BE_EXECUTION(1),//未起排

    @SerializedName("2")
    SENDING(2),//发排中

    @SerializedName("3")
    OVER(3),//排课结束

    @SerializedName("4")
    STOP(4),//暂停排课

    @SerializedName("5")
    DEPRECATE(5);//下架

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    TaskStatus(int code) {
        this.code = code;
    }
}

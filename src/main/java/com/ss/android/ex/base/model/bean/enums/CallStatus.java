/*
 * Call outcome values numbered 0 to 7, read by Gson from the matching strings. The header comment
 * covers only 1 to 4, while 0 and 5 to 7 are defined only by the constants below.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通话状态
 * 1=呼通
 * 2=呼叫接通，通话后用户手动挂电话。不区分双方，为呼叫接通，用户手动挂掉
 * 3=振铃未接听
 * 4=关机，对方不在服务区，不能达到
 */
public enum  CallStatus {
    @SerializedName("0")
    UNKNOWN_11(0),
    @SerializedName("1")
    CALL_SUCCESS(1),
    @SerializedName("2")
    HANG_UP(2),
    @SerializedName("3")
    NO_ANSWER(3),
    @SerializedName("4")
    SHUTDOWN(4),
    @SerializedName("5")
    PHONE_OUT_AGE(5),
    @SerializedName("6")
    EMPTY_NUMBER(6),
    @SerializedName("7")
    OUT_OF_SERVICE(7);

    public static ChangeQuickRedirect changeQuickRedirect;

    CallStatus(int code){
        this.code = code;
    }
    int code;
}

/*
 * Maps where a transaction came from to the JSON strings "0" to "5", and codes equal ordinals.
 * Gson reads only the annotation, so a value such as "6" turns into a null field.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TransactionSourceType {

    //未知
    @SerializedName("0")
    TRANSACTION_SOURCE_TYPE_UNKNOWN(0),
    //订单
    @SerializedName("1")
    TRANSACTION_SOURCE_TYPE_ORDER(1),
    //上课
    @SerializedName("2")
    TRANSACTION_SOURCE_TYPE_CLASS(2),
    //回收
    @SerializedName("3")
    TRANSACTION_SOURCE_TYPE_RECOVER(3),
    //退款
    @SerializedName("4")
    TRANSACTION_SOURCE_TYPE_REFUND(4),
    //过期
    @SerializedName("5")
    TRANSACTION_SOURCE_TYPE_EXPIRE(5);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TransactionSourceType(int code) {
        this.code = code;
    }
}

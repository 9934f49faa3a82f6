/*
 * Call direction, outgoing for 0 and incoming for 1, as Gson reads it from the string value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通话类型
 */
public enum  CallType {
    @SerializedName("0")
    TYPE_OUT(0),//呼出
    @SerializedName("1")
    TYPE_IN(1);//呼入

    public static ChangeQuickRedirect changeQuickRedirect;

    CallType(int code){
        this.code = code;
    }
    int code;

}

/*
 * Client kind with one value, the iPad student client at code 0, read by Gson from the string "0".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 0 = iPad 学生端
 */
public enum  ClientType {
    @SerializedName("0")
    IPAD_STUDENT(0);

    public static ChangeQuickRedirect changeQuickRedirect;

    ClientType(int code){
        this.code = code;
    }
    int code;
}

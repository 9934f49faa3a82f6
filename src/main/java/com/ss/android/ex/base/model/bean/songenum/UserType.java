/*
 * Gson maps "0" and "1" onto the two account states, and "0" is a real state here rather than an
 * unknown placeholder.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  UserType {
    @SerializedName("0")
    USER_TYPE_UNREGISTED(0), //无账号
    @SerializedName("1")
    USER_TYPE_REGISTED(1);  //有账号

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserType(int code) {
        this.code = code;
    }
}

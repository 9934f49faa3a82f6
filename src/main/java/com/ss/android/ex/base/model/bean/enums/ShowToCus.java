/*
 * Gson maps the values "0" to "2" onto constants by @SerializedName; 0 is undefined, while 1 and 2
 * select SHOW or UNSHOW.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ShowToCus {

    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    SHOW(1),

    @SerializedName("2")
    UNSHOW(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    ShowToCus(int code) {
        this.code = code;
    }
}

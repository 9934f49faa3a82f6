/*
 * Authorization type values that Gson reads from "0", "1", "2" and "4"; the codes jump from 2 to
 * 4, so 3 maps to no constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 鉴权类型
 */

public enum  AuthorizeType {
    @SerializedName("0")
    UNKNOWN_15(0),
    @SerializedName("1")
    FOR_ROLE(1),
    @SerializedName("2")
    FOR_USER(2),
    @SerializedName("4")
    FOR_GROUP(4);

    public static ChangeQuickRedirect changeQuickRedirect;

    AuthorizeType(int code){
        this.code = code;
    }
    int code;
}

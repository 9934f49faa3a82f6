/*
 * Maps validity modes to the JSON strings "0" to "3" through Gson. The number is also stored in a
 * private final field that matches the annotation for every constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ValidType {

    @SerializedName("0")
    VALID_TYPE_UNDEFINED(0), // 默认无意义

    @SerializedName("1")
    VALID_TYPE_TODAY(1),  // 領取后当天有效

    @SerializedName("2")
    VALID_TYPE_IMMEDIATE(2), // 领取后立即生效

    @SerializedName("3")
    VALID_TYPE_RANGE(3); // 指定日期有效期
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;
    
    ValidType(int code) {
        this.code = code;
    }
}

/*
 * Maps template states to the JSON strings "0" to "3". An absent or null JSON value gives a null
 * field, not TEMPLATE_STATUS_UNKNOW, which only an explicit "0" produces.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  TemplateStatus {
    //未知
    @SerializedName("0")
    TEMPLATE_STATUS_UNKNOW(0),
    //无效
    @SerializedName("1")
    TEMPLATE_STATUS_INVALID(1),
    //有效
    @SerializedName("2")
    TEMPLATE_STATUS_VALID(2),
    //已废弃
    @SerializedName("3")
    TEMPLATE_STATUS_DEPRECATED(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    TemplateStatus(int code) {
        this.code = code;
    }

}

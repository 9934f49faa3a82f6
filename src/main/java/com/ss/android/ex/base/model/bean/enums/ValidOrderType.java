/*
 * Maps order-type scopes to JSON strings: "1" covers all, and 11 to 13 each pick a single kind.
 * Values 2 to 10 have no constant, so Gson reads them as null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ValidOrderType {
    
    @SerializedName("0")
    VALID_ORDER_TYPE_UNDEFINED(0), // 默认无意义
    
    @SerializedName("1")
    VALID_ORDER_TYPE_ALL(1),  // 全部可用
    
    @SerializedName("11")
    VALID_ORDER_TYPE_FIRST_ORDER(11), // 首单
    
    @SerializedName("12")
    VALID_ORDER_TYPE_UPGRADE(12), // 升级
    
    @SerializedName("13")
    VALID_ORDER_TYPE_RENEWAL(13); // 续费
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;
    
    ValidOrderType(int code) {
        this.code = code;
    }
}

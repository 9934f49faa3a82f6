/*
 * Maps coupon states to the JSON strings "0" to "5". It is the only one of these enums to expose
 * its number, through getCode, since the field is private and final.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 优惠券发放状态	0：未初始化或异常；1：有效；2：正在使用；3：被作废；4：过期;5:已被消费。
 */
public enum UserCouponStatus {
    
    @SerializedName("0")
    UNDEFINED(0),
    
    @SerializedName("1")
    VALID(1),
    
    @SerializedName("2")
    USING(2),
    
    @SerializedName("3")
    INVALID(3),
    
    @SerializedName("4")
    TIMEOUT(4),

    @SerializedName("5")
    USED(5);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;
    
    UserCouponStatus(int code) {
        this.code = code;
    }
    
    /**
     * Returns the stored number, e.g. 5 for USED, which matches that constant's serialized name.
     */
    public int getCode() {
        return code;
    }
}

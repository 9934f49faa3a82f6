/*
 * Coupon kinds that Gson reads from JSON through the annotated strings, with getTypeName giving a
 * display label. The label lookup first offers the call to a PatchProxy redirect and falls back to
 * its own switch only when the redirect does not handle it.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 优惠券类型
 */
public enum CouponType {
    /**
     * 未知 废弃
     */
    @SerializedName("0")
    COUPON_TYPE_UNDEFINED(0),
    /**
     * 折扣券
     */
    @SerializedName("1")
    COUPON_TYPE_DISCOUNT(1),
    /**
     * 立减券
     */
    @SerializedName("2")
    COUPON_TYPE_ONSALE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;

    CouponType(int code) {
        this.code = code;
    }

    public String getTypeName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13736);
        // When the redirect reports isSupported, its result is returned in place of the switch
        // below.
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        switch (this) {
            case COUPON_TYPE_DISCOUNT:
                return "折扣券";
            case COUPON_TYPE_ONSALE:
                return "立减券";
            // COUPON_TYPE_UNDEFINED reaches this branch and gets an empty label.
            default:
                return "";
        }
    }
}

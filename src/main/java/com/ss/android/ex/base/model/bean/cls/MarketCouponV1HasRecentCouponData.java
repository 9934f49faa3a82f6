/*
 * Wraps a single has_recent_coupon flag from a Gson-decoded response, which is false when the key
 * is absent. Unlike most sibling classes it declares no serialVersionUID, so Java computes one
 * from the class shape.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MarketCouponV1HasRecentCouponData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("has_recent_coupon")
    private boolean hasRecentCoupon;

    public boolean isHasRecentCoupon() {
        return hasRecentCoupon;
    }

    public void setHasRecentCoupon(boolean hasRecentCoupon) {
        this.hasRecentCoupon = hasRecentCoupon;
    }
}

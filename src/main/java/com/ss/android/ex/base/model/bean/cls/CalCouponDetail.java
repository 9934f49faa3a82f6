/*
 * Gson-mapped coupon detail whose private fields are reached only through the getters and setters,
 * while Gson still fills them by reflection from the annotated keys. It holds the coupon and user
 * coupon IDs, the coupon type and two int fees.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.CouponType;

import java.io.Serializable;

public class CalCouponDetail implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("coupon_id")
    private long couponId;   //优惠券ID

    @SerializedName("user_coupon_id")
    private long userCouponId;  //学生优惠券ID

    @SerializedName("coupon_type")
    private CouponType couponType;    //CouponType 优惠券类型

    /**
     * frFee and toFee are plain ints. No unit or ordering between them is enforced here, and
     * missing keys leave both at 0.
     */
    @SerializedName("fr_fee")
    private int frFee;

    @SerializedName("to_fee")
    private int toFee;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(long userCouponId) {
        this.userCouponId = userCouponId;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public void setCouponType(CouponType couponType) {
        this.couponType = couponType;
    }

    public int getFrFee() {
        return frFee;
    }

    public void setFrFee(int frFee) {
        this.frFee = frFee;
    }

    public int getToFee() {
        return toFee;
    }

    public void setToFee(int toFee) {
        this.toFee = toFee;
    }
}

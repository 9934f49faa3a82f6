/*
 * A read-only coupon model: Gson fills the private fields by their JSON keys, and the getters
 * return them unchanged, with no derivation or checks. A key missing from the JSON leaves Java's
 * default of 0, 0f, false or null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.CouponType;
import com.ss.android.ex.base.model.bean.enums.ValidType;

import java.io.Serializable;

/**
 * One coupon of the parent. Only range validity uses validBeginTime.
 */
public class MarketCouponV1UserCouponItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    /**
     * Gson maps an enum value it cannot match to null, so check this field and validType for null
     * before switching on them.
     */
    @SerializedName("coupon_type")
    private CouponType couponType;

    @SerializedName("discount_rate")
    private float discountRate;

    @SerializedName("face_value")
    private int faceValue;

    @SerializedName("valid_type")
    private ValidType validType;

    @SerializedName("valid_begin_time")
    private long validBeginTime;

    @SerializedName("valid_end_time")
    private long validEndTime;

    @SerializedName("desc")
    private String desc;

    /**
     * Kept exactly as sent; the class never compares validEndTime with the clock itself.
     */
    @SerializedName("will_past")
    private boolean willPast;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public ValidType getValidType() {
        return validType;
    }

    public long getValidBeginTime() {
        return validBeginTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isWillPast() {
        return willPast;
    }
}

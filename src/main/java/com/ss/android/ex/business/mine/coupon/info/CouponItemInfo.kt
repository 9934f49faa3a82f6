/*
 * Holds the fields of one coupon in a mutable data class; every property has a zero, null or false
 * default, so an instance can be built with no arguments.
 */
package com.ss.android.ex.business.mine.coupon.info

import com.meituan.robust.ChangeQuickRedirect

data class CouponItemInfo(
        var couponId: Long = 0L,                /* 优惠券ID*/
        var couponType: Int = 0,            // 优惠券类型
        var couponStatus: Int = 0,          // 优惠券状态
        var couponName: String? = null,         // 优惠券名称
        var expireTime: Long = 0L,             // 可用截止时间
        var startTime: Long = 0L,              //可用开始时间
        var discount: Float = 0.0f,
        var denomination: Int = 0,
        var usageRule: String? = null,             //用券规则
        var aboutToExpire: Boolean = false        // 是否即将过期
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

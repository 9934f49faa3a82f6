/*
 * Holds the MvRx state for a coupon list: the first page load, a later page load, and a flag
 * saying no further items exist. Its equals, hashCode and toString each first ask the Robust
 * PatchProxy whether a patch handles the call. If so, they return that patched result; otherwise
 * they fall back to a field-by-field implementation.
 */
package com.ss.android.ex.business.mine.coupon

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.coupon.info.CouponItemInfo

/**
 * Both Async fields default to Uninitialized and noMore defaults to false.
 */
data class CouponListState(
    val couponList: Async<List<CouponItemInfo>> = Uninitialized,
    val moreItems: Async<List<CouponItemInfo>> = Uninitialized,
    val noMore: Boolean = false
) : MvRxState {
    companion object {
        // Hook consulted by the Robust hot-patch proxy before each method body runs
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 18271)
        // Compares all three fields, so two states that differ only in noMore are unequal.
        return if (patchRedirect.isSupported) patchRedirect.result as Boolean else this === other || other is CouponListState && this.couponList == other.couponList && this.moreItems == other.moreItems && this.noMore == other.noMore
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18270)
        // Folds the fields with multiplier 31, and noMore adds 1 when true and 0 when false.
        return if (patchRedirect.isSupported) patchRedirect.result as Int else ((this.couponList.hashCode() * 31 + this.moreItems.hashCode()) * 31 + if (this.noMore) 1 else 0)
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18269)
        return if (patchRedirect.isSupported) {
            patchRedirect.result as String
        } else "CouponListState(couponList=" + this.couponList + ", moreItems=" + this.moreItems + ", noMore=" + this.noMore + ")"
    }
}

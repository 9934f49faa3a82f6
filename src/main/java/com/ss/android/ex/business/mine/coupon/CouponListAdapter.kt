/*
 * Supplies the coupon RecyclerView with a single kind of card: each item holder is a
 * CouponItemViewHolder inflated from ex_coupon_list_item, unless a patch installed through
 * PatchProxy returns its own holder.
 */
package com.ss.android.ex.business.mine.coupon

import android.content.Context
import android.view.ViewGroup

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.coupon.info.CouponItemInfo
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter

class CouponListAdapter(context: Context?, type: Int) : RecyclerAdapter<CouponItemInfo?>(context) {
    /**
     * Set from the constructor's type in init; the viewType parameter of onCreateItemViewHolder
     * shadows this field.
     */
    private var viewType = 0
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CouponItemInfo?> {
        val patch: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 18236)
        return if (patch.isSupported) {
            // A patch's result is cast straight to BaseViewHolder, so it must be a holder of
            // coupon items.
            patch.result as BaseViewHolder<CouponItemInfo?>
        } else {
            CouponItemViewHolder(parent, R.layout.ex_coupon_list_item)
        }
    }

    init {
        this.viewType = type
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

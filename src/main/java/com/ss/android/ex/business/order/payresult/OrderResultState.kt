/*
 * Holds the payment result screen's state: the title, the bean the fragment sets, order info, and
 * a promotion bitmap that turns on the banner. Every field has a default.
 */
package com.ss.android.ex.business.order.payresult

import android.graphics.Bitmap
import com.airbnb.mvrx.MvRxState
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.business.order.bean.OrderResultBean

data class OrderResultState(
        val title: String = "支付结果", val orderResultBean: OrderResultBean? = null,
        val orderInfo: OrderInfo? = null, val bitmap: Bitmap? = null) : MvRxState {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

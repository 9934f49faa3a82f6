/*
 * Carries an order result with the paid amount, order ids and an optional promotion link and
 * image, and is Serializable.
 */
package com.ss.android.ex.business.order.bean

import android.text.TextUtils
import java.io.Serializable

class OrderResultBean(
    val success: Boolean,
    /**
     * 支付金额
     */
    val amount: Int,
    /**
     * 订单号
     */
    val orderId: Long,
    val payOrderId: Long) : Serializable {

    /**
     * 推广链接
     */
    var promotionUrl: String? = ""

    /**
     * 推广图片，为空时不展示推广
     */
    var promotionImage: String? = ""

    /**
     * True only when promotionImage is neither null nor empty, so the default empty string gives
     * false.
     */
    fun showPromotion(): Boolean {
        return !TextUtils.isEmpty(promotionImage)
    }

}

/*
 * FrameLayout showing an order's original price, discount, per-coupon amounts and amount paid.
 * initView inflates the layout and caches its rows. setPayNumbers divides the fee fields by 100
 * and rounds them, picks which rows to show, and hands the coupon rows to setCouponList. Every
 * amount is rendered with Float.toString and then trimTrailingZeros.
 */
package com.ss.android.ex.business.order.neworder

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.cls.CalCouponDetail
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.business.order.R

/**
 * 订单商品、优惠券数额支撑体
 */
class OrderFeeAmountView: FrameLayout {
    /**
     * Every constructor fills these nullable fields through initView, so the non-null assertions
     * in setPayNumbers rely on the layout having these ids.
     */
    private var llOrigin: LinearLayout? = null
    private var llDiscount: LinearLayout? = null
    private var llPayPrice: LinearLayout? = null
    private var tvDiscountPrice: TextView? = null
    private var tvOriginPrice: TextView? = null
    /**
     * Loaded once on the first bind with a non-negative pay fee and reused for later calls.
     */
    private var typeface: Typeface? = null
    private var tvMoney: TextView? = null
    private lateinit var llCouponList: LinearLayout

    constructor(context: Context): super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_order_item_view_money_detail_info, this, true).apply {
            llOrigin = this.findViewById(R.id.ll_origin)
            llDiscount = this.findViewById(R.id.ll_discount)
            llPayPrice = this.findViewById(R.id.ll_pay_price)
            tvDiscountPrice = this.findViewById(R.id.tv_discount_price)
            tvOriginPrice = this.findViewById(R.id.tv_origin_price)
            tvMoney = this.findViewById(R.id.money)
            llCouponList = this.findViewById(R.id.ll_coupon_list)
        }
    }


    /**
     * 展示原价、优惠和实付金额，实付金额小于0时隐藏
     * @param data
     */
    fun setPayNumbers(data: OrderInfo) {
        // A negative pay fee hides only the paid and discount rows.
        if (data.mPayFee < 0) {
            llPayPrice!!.visibility = View.GONE
            llDiscount!!.visibility = View.GONE
        } else {
            if (null == typeface) {
                typeface = DinFonts.getDinAlternateBoldFont()
            }
            ExLog.log("order_fees:${data.mTotalFee }" + "  " + data.mPayFee)

            var bCoupon = (null != data.calCouponList && data.calCouponList.size > 0)
            // For example, mTotalFee 12900 and mPayFee 9900 give originFee 129.0, payFee 99.0 and
            // a discount of -30.0, taken from the already rounded floats.
            var originFee: Float = NumberUtils.roundToFloat(data.mTotalFee / 100.0)
            var payFee: Float = NumberUtils.roundToFloat(data.mPayFee / 100.0)
            var discount: Float = NumberUtils.roundToFloat((payFee - originFee).toDouble())

            //如果支付费用小于商品总费用，说明有了优惠
            if (discount < 0) {
                if (bCoupon) {
                    // With coupons, the discount row shows only the gap between the first coupon's
                    // frFee and the total; for example, total 12900 and frFee 11900 give -10.0,
                    // while each coupon's own amount goes into the coupon list.
                    var first: Float = NumberUtils.roundToFloat((data.calCouponList[0].frFee - data.mTotalFee) / 100.0)
                    // A zero or positive gap hides the discount row.
                    if (first < 0) {
                        llDiscount!!.visibility = View.VISIBLE
                        tvDiscountPrice!!.text = NumberUtils.trimTrailingZeros(java.lang.Float.toString(first))
                    } else {
                        llDiscount!!.visibility = View.GONE
                    }

                    setCouponList(data.calCouponList)
                } else{
                    // Without coupons, the whole difference between the paid and original fee is
                    // shown as the discount.
                    llCouponList.visibility = View.GONE
                    llDiscount!!.visibility = View.VISIBLE
                    tvDiscountPrice!!.text = (NumberUtils.trimTrailingZeros(java.lang.Float.toString(discount)))
                }

                llOrigin!!.visibility = View.VISIBLE
                tvOriginPrice!!.text = NumberUtils.trimTrailingZeros(java.lang.Float.toString(originFee))
            } else {
                // No reduction here, because paid equals or exceeds the total, so only the paid
                // amount is shown.
                llDiscount!!.visibility = View.GONE
                llOrigin!!.visibility = View.GONE
                llCouponList.visibility = View.GONE
            }
            // The paid amount is always updated in the non-negative branch, using the cached font.
            tvMoney!!.typeface = typeface
            tvMoney!!.text = NumberUtils.trimTrailingZeros(java.lang.Float.toString(payFee))

        }
    }

    /**
     * 可能有多张优惠券，逐个添加展示
     * @param calCouponList
     */
    private fun setCouponList(calCouponList: List<CalCouponDetail>) {
        // Rows are rebuilt from scratch on each call, so coupons from an earlier bind do not
        // remain.
        llCouponList.removeAllViews()
        llCouponList.visibility = View.VISIBLE
        calCouponList.forEach {
            LayoutInflater.from(context).inflate(R.layout.ex_order_item_view_coupon_item_view, llCouponList, false).apply {
                val couponTypeName = findViewById<TextView>(R.id.tv_coupon_type)
                val couponValue = findViewById<TextView>(R.id.tv_coupon_value)

                // A coupon's value is toFee minus frFee, divided by 100; for example, frFee 11900
                // and toFee 9900 give -20.0.
                var value: Float = NumberUtils.roundToFloat((it.toFee - it.frFee) / 100.0)

                couponValue.text = NumberUtils.trimTrailingZeros(java.lang.Float.toString(value))
                couponTypeName.text = it.couponType.typeName
                llCouponList.addView(this)
            }
        }


    }
}

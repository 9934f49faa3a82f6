/*
 * Shows one instalment of an order as a frame with an amount, a tag label and a submit button,
 * inflated from its own layout. Every constructor calls init, so the three text views exist before
 * any setter runs. bindPayStatus stores the caller's listener and makes the button clickable only
 * while the instalment waits for payment.
 */
package com.ss.android.ex.business.order.neworder

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ss.android.ex.base.model.bean.order.PayStatus
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.order.R

/**
 * 包含一期支付的 PaymentView.
 */
class OrderOnePaymentView : FrameLayout {
    var tvMount: TextView? = null
    var tvSubmit: TextView? = null
    var tvTag: TextView? = null
    var onPayClickListener: OnPayClickListener? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    fun init(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's views become children of this frame, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.ex_order_one_payment_view, this, true)
        tvMount = findViewById(R.id.tv_amount)
        tvSubmit = findViewById(R.id.tv_submit)
        tvTag = findViewById(R.id.tv_tag)
        tvMount!!.typeface = DinFonts.getDinCondensedBoldFont()
    }

    fun setAmount(amount: String) {
        if (tvMount != null) {
            tvMount!!.text = amount.toString()
        }
    }

    /**
     * true labels the amount as the down payment (首付款), and false labels it as a split amount
     * (拆分金额).
     */
    fun setTag(firstPayInstallment: Boolean) {
        if (firstPayInstallment) {
            tvTag!!.text = "首付款"
        } else {
            tvTag!!.text = "拆分金额"
        }
    }

    /**
     * The listener is kept in a field and read when the button is tapped, so a later bind replaces
     * the target without adding a second handler.
     */
    fun bindPayStatus(onPayClickListener: OnPayClickListener, status: PayStatus) {
        this.onPayClickListener = onPayClickListener
        tvSubmit!!.text = status.statusStr
        if (status === PayStatus.PAY_WAITTOPAY) {
            tvSubmit!!.setBackgroundResource(R.drawable.ex_default_selected_button_background)
            tvSubmit!!.setTextColor(resources.getColor(R.color.white))
            tvSubmit!!.setOnClickListener { v: View? ->
                if (this@OrderOnePaymentView.onPayClickListener != null) {
                    this@OrderOnePaymentView.onPayClickListener!!.onPayClick()
                }
            }
        } else {
            tvSubmit!!.setBackgroundResource(R.drawable.ex_default_unselected_button_background)
            tvSubmit!!.setTextColor(Color.parseColor("#CACACA"))
            // Clearing the handler stops a recycled view from keeping the clickable state left by
            // an earlier waiting-to-pay bind.
            tvSubmit!!.setOnClickListener(null)
        }
    }

    interface OnPayClickListener {
        fun onPayClick()
    }
}

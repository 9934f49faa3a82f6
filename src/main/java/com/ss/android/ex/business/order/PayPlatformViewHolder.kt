/*
 * Binds one payment-method row: it picks the icon and label from the PayPlatform given at
 * construction and shows a selected or unselected check mark. The view lookups are declared above
 * init, so they are resolved before bindPlatform runs. Subclasses can redirect where root clicks
 * attach.
 */
package com.ss.android.ex.business.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.order.PayPlatform

open class PayPlatformViewHolder(
    context: Context,
    layout: View,
    platform: PayPlatform
) : BaseViewHolder2(context, layout) {

    private var selected = false
    private val platform: PayPlatform = platform

    private val iconView = findChildView(R.id.iv_platform_icon) as ImageView
    private val nameView = findChildView(R.id.tv_platform_name) as TextView
    private val choiceView = findChildView(R.id.iv_pay_choice) as ImageView

    init {
        bindPlatform()
    }

    /**
     * Platforms other than the three handled keep the icon and name from the layout. The current
     * selection is reapplied either way.
     */
    fun bindPlatform() {
        if (platform == PayPlatform.ALIPAY) {
            iconView.setImageResource(R.drawable.ex_ic_pay_ali)
            nameView.text = "支付宝支付"
        } else if (platform == PayPlatform.WXPAY) {
            iconView.setImageResource(R.drawable.ex_ic_pay_wx)
            nameView.text = "微信支付"
        } else if (platform == PayPlatform.ANT_INSTALLMENT) {
            iconView.setImageResource(R.drawable.ex_ic_pay_boc_alipay_installment)
            nameView.text = "蚂蚁花呗"
        }
        setSelected(selected)
    }

    /**
     * Stores the flag and swaps the check-mark drawable together, so the stored state and the
     * image stay in step.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
        val resId = if (selected) R.drawable.ex_ic_pay_selected else R.drawable.ex_ic_pay_unselected
        choiceView.setImageResource(resId)
    }

    /**
     * Attaches the listener to the whole item view by default. Subclasses may override this to
     * target a child view.
     */
    open fun setRootClickListener(listener: View.OnClickListener?) {
        itemView.setOnClickListener(listener)
    }
}

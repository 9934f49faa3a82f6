/*
 * Renders one order-list row for an order paid in several instalments, filling the create date,
 * course list, amount, status colour, payment deadline and the embedded multi-payment view from an
 * OrderInfo. onInit must run before setItem, setInstallmentCallback or updateExpireView, because
 * most view fields are lateinit or looked up there. setItem drives every refresh in a fixed order:
 * the text fields first, then it shows and binds the payment view, and then it adjusts that view
 * for the hosting page and the order status. The page set through setPage decides whether taps
 * open OrderPayDetailActivity and whether the detail link stays visible.
 */
package com.ss.android.ex.business.order.neworder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.enums.OrderType
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderStatus
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ResourceUtils
import com.ss.android.ex.business.order.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.callback.ResultCallback

/**
 * @desc 订单列表项（多期支付）
 */
class OrderMultiViewHolder(itemView: View) : BaseViewHolder<OrderInfo>(itemView) {
    private var createTimeView: TextView? = null
    private var statusView: TextView? = null
    private lateinit var vCourseList: OrderCourseDetailView
    lateinit var vMultiPayView: OrderMultiPayView
    private var installmentFinishView: View? = null

    //支付有效期
    private var expireTimeLayout: LinearLayout? = null
    private var expireTimeView: TextView? = null

    //支付金额
    private lateinit var vPayAmountView: OrderFeeAmountView

    //有效期View
    private lateinit var vOrderExpireView: OrderExpireView

    // 所在页面，决定是否可跳转支付详情
    private var page = ExPage.OrderListActivity

    fun setPage(page: ExPage) {
        this.page = page
    }

    override fun onInit() {
        super.onInit()
        createTimeView = findViewById(R.id.tv_create_time)
        statusView = findViewById(R.id.status)
        vCourseList = findViewById(R.id.ll_course_list)
        installmentFinishView = findViewById(R.id.iv_installment_pay_all_finish)
        expireTimeLayout = findViewById(R.id.ll_expire_time)
        expireTimeView = findViewById(R.id.tv_expire_time)
        vMultiPayView = findViewById(R.id.v_multi_pay)
        vPayAmountView = findViewById(R.id.v_order_fee_amount)
        vOrderExpireView = findViewById(R.id.v_expire_view)
    }

    override fun setItem(data: OrderInfo) {
        super.setItem(data)
        updateCreateTime(data)
        updateCourseList(data)
        vPayAmountView.setPayNumbers(data)
        updateStatus(data)
        updateExpireTime(data)
        // 先显示整个 payview
        showView(vMultiPayView)
        // The view is shown before it is bound, so a row recycled from an order that hid it is
        // visible again.
        vMultiPayView.bind(data, activity)
        //是否显示分期结清章
        if (getData().isShowBocInstallmentFinishSuccessStamp) {
            showView(installmentFinishView)
        } else {
            hideView(installmentFinishView)
        }
        // The detail link and the whole row share the same rule: navigate only if the order offers
        // a detail page and this row sits in the order list.
        vMultiPayView.tvDetail!!.setOnClickListener { v: View? ->
            if (data.showDetailPage() && page == ExPage.OrderListActivity) {
                OrderPayDetailActivity.start(getActivity3()!!, data.mOrderId)
            }
        }
        itemView.setOnClickListener { v: View? ->
            if (data.showDetailPage() && page == ExPage.OrderListActivity) {
                OrderPayDetailActivity.start(getActivity3()!!, data.mOrderId)
            }
        }
        //详情没有
        if (page == ExPage.OrderDetailActivity) {
            hideView(vMultiPayView.tvDetail)
        }
        // Only a fully successful order loses its submit buttons; every other status, part-paid
        // included, shows them.
        if (data.mStatus === OrderStatus.ORDER_SUCCESS) {
            vMultiPayView.hideSubmitButtons()
        } else {
            vMultiPayView.showSubmitButtons()
        }
    }

    //更新支付状态
    private fun updateStatus(info: OrderInfo) {
        statusView!!.text = info.statusStr
        statusView!!.setTextColor(ResourceUtils.getColorSafe(context, info.statusColor))
    }

    fun setInstallmentCallback(callback: ResultCallback<Long>) {
        vMultiPayView.setInstallmentCallback(callback)
    }

    private fun updateCreateTime(info: OrderInfo) {
        val fmt = ExDateTimeUtils.newDateFormat("yyy-MM-dd")
        val createTime = fmt.format(info.mCreateTime)
        createTimeView!!.text = createTime
    }

    /**
     * The deadline row is shown only for orders that are not normal purchases, have a positive
     * deadline and are waiting for payment or part-paid. payDeadline is taken as epoch
     * milliseconds, like getChinaNow.
     */
    fun updateExpireTime(data: OrderInfo) {
        val expireTime = data.payDeadline
        if (expireTime <= 0 || data.mOrderType == OrderType.ORDER_TYPE_NORMAL_BUY) {
            hideView(expireTimeLayout)
            return
        }
        if (!(data.mStatus === OrderStatus.ORDER_WAITING_FOR_PAY || data.mStatus === OrderStatus.ORDER_PART_PAID)) {
            hideView(expireTimeLayout)
            return
        }
        val current = ExDateTimeUtils.getChinaNow().timeInMillis
        // Milliseconds become whole seconds; a deadline that has passed, or is less than a second
        // away, leaves the expired text.
        val restTimeInS = (expireTime - current) / 1000
        var times = "支付过期"
        if (restTimeInS > 0) {
            var seconds: Long = 0
            var hours = 0
            var minutes = 0
            // 不满一分钟按一分钟计，补齐后达到两天则不补
            seconds =
                if (restTimeInS + 59 < Companion.MILLISECOND_IN_TWO_DAY) restTimeInS + 59 else restTimeInS
            // Hours are not capped at 24, so a deadline 47 hours away prints as 47小时.
            hours = (seconds / 3600).toInt()
            minutes = ((seconds - hours * 3600) / 60).toInt()
            if (hours != 0 || minutes != 0) {
                times = ("有效期: "
                        + (if (hours < 10) "0$hours" else hours) + "小时" + (if (minutes < 10) "0$minutes" else minutes) + "分")
            }
        }
        expireTimeView!!.text = times
        showView(expireTimeLayout)
    }

    private fun updateCourseList(info: OrderInfo) {
        vCourseList.setCourseList(info)
    }

    //有效期计时器
    fun updateExpireView(info: OrderInfo) {
        vOrderExpireView.bindOrderInfo(info)
    }

    companion object {
        //两天的秒数
        private const val MILLISECOND_IN_TWO_DAY = (2 * 24 * 60 * 60).toLong()
    }
}

/*
 * Shows the payment area of one order and starts payment from it. In bind, an order whose pay
 * times is null or ONCE gets the bottom buttons from setBottomButtonStatus, and any other value
 * gets up to three payment rows from setMultiPay, one for each pre-pay entry. Every pay path ends
 * in startPayment, which may first show the order protocol dialog before it launches
 * PayPlatformOrderActivity with a pay-order id. bind must run before any click, because the
 * handlers read the lateinit mActivity that bind assigns.
 */
package com.ss.android.ex.business.order.neworder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderPayTimes
import com.ss.android.ex.base.model.bean.order.OrderStatus
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.order.PayPlatformOrderActivity
import com.ss.android.ex.business.order.R
import com.ss.android.ex.business.order.finance.ExFinance
import com.ss.android.ex.component.widget.dialog.OrderProtocolDialog
import com.ss.android.ex.toolkit.callback.ResultCallback
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.CollectionUtils

/**
 * 多笔支付的订单
 */
class OrderMultiPayView : LinearLayout {
    private var instalmentDetailView: View? = null
    private var buttonsLayout: LinearLayout? = null
    private var multiPayLayout: LinearLayout? = null
    /**
     * Three fixed row slots, so at most three pre-pay entries can ever be shown; setMultiPay
     * leaves any further entries unshown.
     */
    private lateinit var vOnePaymentView1: OrderOnePaymentView
    private lateinit var vOnePaymentView2: OrderOnePaymentView
    private lateinit var vOnePaymentView3: OrderOnePaymentView
    var tvDetail: TextView? = null
    private lateinit var tvPay: TextView
    /**
     * spanView1 goes with a second visible row and spanView2 with a third: two rows show only
     * spanView1, three rows show both.
     */
    private var spanView1: View? = null
    private var spanView2: View? = null
    /**
     * Set only through setInstallmentCallback and may stay null, so it is invoked null-safely; it
     * gets the order id when the single-payment installment detail view is clicked.
     */
    private var installmentCallback: ResultCallback<Long>? = null

    /**
     * Assigned only in bind; a click handler that reads it before bind has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(attrs)
    }

    /**
     * Every constructor calls this, because the lateinit views are assigned only here. Inflating
     * with attachToRoot true makes the layout's children children of this LinearLayout, so
     * findViewById on this view finds them.
     */
    private fun initViews(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_order_multi_pay_row, this, true)
        instalmentDetailView = findViewById(R.id.go_instalment_detail)
        buttonsLayout = findViewById(R.id.ll_buttons)
        multiPayLayout = findViewById(R.id.ll_multi_pay_order)
        tvPay = findViewById(R.id.pay)
        tvDetail = findViewById(R.id.go_detail)
        vOnePaymentView1 = findViewById(R.id.v_pay_order_1)
        vOnePaymentView2 = findViewById(R.id.v_pay_order_2)
        vOnePaymentView3 = findViewById(R.id.v_pay_order_3)
        spanView1 = findViewById(R.id.v_span_1)
        spanView2 = findViewById(R.id.v_span_2)
    }

    fun setInstallmentCallback(callback: ResultCallback<Long>) {
        this.installmentCallback = callback
    }

    /**
     * Each call resets visibility and replaces click listeners, so the same view can be bound
     * again. For example, a STAGING order takes the else branch and builds payment rows.
     */
    fun bind(info: OrderInfo, mActivity: Activity) {
        this.mActivity = mActivity
        if (info.mOrderPayTimes == null || info.mOrderPayTimes == OrderPayTimes.ONCE) {
            setGone(multiPayLayout)
            setVisible(buttonsLayout)
            setBottomButtonStatus(info)

        } else {
            setGone(buttonsLayout)
            setVisible(multiPayLayout)
            setMultiPay(info)
        }
    }

    /**
     * Touches only rows that are visible now. Rows that setMultiPay hid keep their submit state.
     * The !! throws if a row's tvSubmit is null.
     */
    fun hideSubmitButtons() {
        if (vOnePaymentView1.visibility == VISIBLE) {
            vOnePaymentView1.tvSubmit!!.visibility = GONE
        }
        if (vOnePaymentView2.visibility == VISIBLE) {
            vOnePaymentView2.tvSubmit!!.visibility = GONE
        }
        if (vOnePaymentView3.visibility == VISIBLE) {
            vOnePaymentView3.tvSubmit!!.visibility = GONE
        }
    }

    fun showSubmitButtons() {
        if (vOnePaymentView1.visibility == VISIBLE) {
            vOnePaymentView1.tvSubmit!!.visibility = VISIBLE
        }
        if (vOnePaymentView2.visibility == VISIBLE) {
            vOnePaymentView2.tvSubmit!!.visibility = VISIBLE
        }
        if (vOnePaymentView3.visibility == VISIBLE) {
            vOnePaymentView3.tvSubmit!!.visibility = VISIBLE
        }
    }

    /**
     * For a BOC installment order, the installment detail view is always shown and tvPay always
     * hidden. tvDetail appears only for installmentStatus 4 or 5; status 3, for example, hides
     * both tvDetail and tvPay.
     */
    private fun setBottomButtonStatus(orderInfo: OrderInfo) {
        if (orderInfo.isPayBocInstallment) {
            when (orderInfo.installmentStatus) {
                1,2 -> {
                    setGone(tvDetail)
                    setGone(tvPay)
                    setVisible(instalmentDetailView)
                }
                3 -> {
                    setGone(tvDetail)
                    setGone(tvPay)
                    setVisible(instalmentDetailView)
                }
                4,5 -> {
                    setVisible(tvDetail)
                    setGone(tvPay)
                    setVisible(instalmentDetailView)
                }
                else -> {
                    setGone(tvDetail)
                    setGone(tvPay)
                    setVisible(instalmentDetailView)
                }
            }
            // Each bind replaces this listener. The callback is told the order id before ExFinance
            // opens the installment detail.
            instalmentDetailView!!.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    installmentCallback?.onResult(orderInfo.mOrderId)
                    ExFinance.instance.goInstallmentDetail(mActivity, orderInfo.mOrderId, null)
                }

            })
        } else {
            setGone(instalmentDetailView)
            // Outside installment, only an order waiting for payment gets the pay button. Any
            // other status shows tvDetail instead.
            if (orderInfo.mStatus == OrderStatus.ORDER_WAITING_FOR_PAY) {
                tvPay.text = "立即支付"
                setVisible(tvPay)
                tvPay.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ClickAgent.onClick(v)
                        // The time is checked at click time, not at bind time, so a screen left
                        // open past the deadline still rejects the payment. A deadline exactly
                        // equal to now gives 0 and shows the expired toast.
                        val deadline = orderInfo.payDeadline
                        val calendar = ExDateTimeUtils.getChinaNow()
                        val restTimeMills = deadline - calendar.timeInMillis
                        if (restTimeMills <= 0) {
                            ToastUtils.showLongToast(context, "套餐已失效，详情请联系课程顾问")
                        } else {
                            // The tracking event is sent before the fee check, so it fires even
                            // when the toast then says no payment is needed.
                            EventTracker.orderToPay().setOrderId(orderInfo.mOrderId).send()
                            // Payment needs a positive fee and exactly one pre-pay entry. It
                            // passes true as isComplete, just as the last row does on the
                            // multi-pay path.
                            if (orderInfo.mPayFee > 0 && CollectionUtils.sizeOf(orderInfo.mOrderPrePayInfoList) == 1) {
                                startPayment(context,
                                        orderInfo.mOrderPrePayInfoList[0].payOrderId, orderInfo, true)
                            } else {
                                ToastUtils.showLongToast(context, "您不需要支付此订单")
                            }
                        }
                    }
                })
                setGone(tvDetail)
            } else {
                setGone(tvPay)
                // Clears a handler left by an earlier bind, so a pay click from a previous waiting
                // order can't fire for this order.
                tvPay.setOnClickListener(null)
                setVisible(tvDetail)
            }
        }
    }

    /**
     * Reads only tvPay's own visibility, not the visibility of its parent buttonsLayout.
     */
    val isPayButtonVisible: Boolean
        get() = tvPay.visibility == View.VISIBLE

    private fun setMultiPay(orderInfo: OrderInfo) {
        val list = orderInfo.mOrderPrePayInfoList
        // With no pre-pay entries the whole multi-pay area is hidden and the method returns early,
        // leaving llButtonBottom as it was.
        if (list == null || list.size == 0) {
            setGone(multiPayLayout)
            return
        }
        // All rows are hidden first, so rows from an earlier bind with more entries don't linger.
        setGone(vOnePaymentView1)
        setGone(vOnePaymentView2)
        setGone(vOnePaymentView3)

        // For example, 5 entries give length 3, and entries 3 and 4 are never bound.
        val length = list.size.coerceAtMost(3)
        when (length) {
            1 -> {
                setGone(spanView1)
                setGone(spanView2)
            }
            2 -> {
                setVisible(spanView1)
                setGone(spanView2)
            }
            3 -> {
                setVisible(spanView1)
                setVisible(spanView2)
            }
        }

        for (i in 0 until length) {
            val payInfo = list[i]
            when (i) {
                0 -> {
                    setVisible(vOnePaymentView1)
                    vOnePaymentView1.setAmount(payInfo.showPayFee)
                    // The tag flag is true only for a STAGING order on the entry whose stageId is
                    // 1.
                    vOnePaymentView1.setTag(orderInfo.mOrderPayTimes == OrderPayTimes.STAGING && payInfo.stageId == 1)
                    vOnePaymentView1.bindPayStatus(object : OrderOnePaymentView.OnPayClickListener {
                        override fun onPayClick() {
                            // Expiry here uses isPayDeadlineExpires, not the deadline arithmetic
                            // of the single-payment button.
                            if (orderInfo.isPayDeadlineExpires) {
                                ToastUtils.showLongToast(context, "套餐已失效，详情请联系课程顾问")
                            } else {
                                // isComplete is true only for the last shown row. With length 1,
                                // row 1 passes true; with length 3, rows 1 and 2 pass false and
                                // row 3 passes true.
                                startPayment(context, payInfo.payOrderId, orderInfo, length == 1)
                            }
                        }
                    }, payInfo.payStatus)
                }
                1 -> {
                    setVisible(vOnePaymentView2)
                    vOnePaymentView2.setAmount(payInfo.showPayFee)
                    vOnePaymentView2.setTag(orderInfo.mOrderPayTimes == OrderPayTimes.STAGING && payInfo.stageId == 1)
                    vOnePaymentView2.bindPayStatus(object : OrderOnePaymentView.OnPayClickListener {
                        override fun onPayClick() {
                            if (orderInfo.isPayDeadlineExpires) {
                                ToastUtils.showLongToast(context, "套餐已失效，详情请联系课程顾问")
                            } else if (orderInfo.isFirstPayInstallment && !orderInfo.isFirstPayInstallmentPaied) {
                                ToastUtils.showLongToast(context, "请先支付首付款")
                            } else {
                                startPayment(context, payInfo.payOrderId, orderInfo, length == 2)
                            }
                        }
                    }, payInfo.payStatus)
                }
                2 -> {
                    setVisible(vOnePaymentView3)
                    vOnePaymentView3.setAmount(payInfo.showPayFee)
                    vOnePaymentView3.setTag(orderInfo.mOrderPayTimes == OrderPayTimes.STAGING && payInfo.stageId == 1)
                    vOnePaymentView3.bindPayStatus(object : OrderOnePaymentView.OnPayClickListener {
                        override fun onPayClick() {
                            if (orderInfo.isPayDeadlineExpires) {
                                ToastUtils.showLongToast(context, "套餐已失效，详情请联系课程顾问")
                            } else if (orderInfo.isFirstPayInstallment && !orderInfo.isFirstPayInstallmentPaied) {
                                ToastUtils.showLongToast(context, "请先支付首付款")
                            } else {
                                startPayment(context, payInfo.payOrderId, orderInfo, length == 3)
                            }
                        }
                    }, payInfo.payStatus)
                }
            }
        }

        // The bottom installment link is shown only for STAGING orders paid by BOC installment.
        // Unlike the single-payment path, its click doesn't notify installmentCallback.
        if ((orderInfo.mOrderPayTimes == OrderPayTimes.STAGING) && orderInfo.isPayBocInstallment) {
            setVisible(findViewById<LinearLayout>(R.id.llButtonBottom))
            setVisible(findViewById<TextView>(R.id.tvGoInstallmentDetailBottom))
            // This looks up the same view that was just made visible, in order to attach its click
            // handler.
            val tv = findViewById<TextView>(R.id.tvGoInstallmentDetailBottom)
            tv!!.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    ExFinance.instance.goInstallmentDetail(mActivity, orderInfo.mOrderId, null)
                }
            })
        } else {
            setGone(findViewById<LinearLayout>(R.id.llButtonBottom))
        }
    }

    /**
     * showOrderProtocol reports whether the dialog was shown. If it was, the launch waits for the
     * dialog's click; if not, the launch happens at once. Either way each call leads to at most
     * one launch.
     */
    private fun startPayment(context: Context, payOrderId: Long, info: OrderInfo, isComplete: Boolean) {
        val isShow = OrderProtocolDialog.showOrderProtocol(context, info, object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                // This is a read-modify-write of the whole agreed set: the order id is added, then
                // the full set is saved back.
                val agreedOrders: MutableSet<String> = CurrentCourse.getProtocolAgreedOrderIds()
                agreedOrders.add(info.mOrderId.toString())
                CurrentCourse.saveProtocolAgreedOrderIds(agreedOrders)
                val launcher = PayPlatformOrderActivity.Launcher
                // The outer view's context is named explicitly, because inside the anonymous
                // listener this refers to the listener.
                launcher.launch(this@OrderMultiPayView.context, payOrderId, isComplete)
            }
        })
        if (!isShow) {
            val launcher = PayPlatformOrderActivity.Launcher
            launcher.launch(this.context, payOrderId, isComplete)
        }
    }

    /**
     * These helpers take nullable views, so both the nullable fields and the lateinit fields can
     * be passed to them.
     */
    private fun setGone(view: View?) {
        ViewUtils.setGone(view)
    }

    private fun setVisible(view: View?) {
        ViewUtils.setVisible(view)
    }
}

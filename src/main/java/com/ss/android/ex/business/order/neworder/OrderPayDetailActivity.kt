/*
 * Shows one order's details and pay actions, with OrderPayDetailPresenter doing the loading.
 * start() puts the order id in the intent. Once the views are ready, a delayed task asks the
 * presenter to load the order, and the presenter passes the result back to bindOrderInfo.
 * bindOrderInfo fills the order item, time texts, stamp and click handlers, and decides which of
 * the multi-pay view, pay-now button and agreement link are shown. It also restarts a
 * RefreshHandler loop that keeps updating the expire time while the activity is alive, and a
 * pay-success event on the EventBus reloads the order, which repeats the whole binding.
 */
package com.ss.android.ex.business.order.neworder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderStatus
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.model.settings.ExBasicSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.order.PayPlatformOrderActivity
import com.ss.android.ex.business.order.R
import com.ss.android.ex.component.widget.dialog.OrderProtocolDialog
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.QueryStringBuilder
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.lang.ref.WeakReference
import java.util.HashMap

@BindPresenter(OrderPayDetailPresenter::class)
class OrderPayDetailActivity : ExTitleBarActivity<OrderPayDetailPresenter>() {
    private var refreshHandler: RefreshHandler? = null
    private var orderIdView: TextView? = null
    private var orderTimeView: TextView? = null
    private var payTimeView: TextView? = null
    private var agreementView: TextView? = null
    private var payNowView: TextView? = null
    private var bottomLayout: View? = null
    private var orderMultiViewHolder: OrderMultiViewHolder? = null
    /**
     * onViewReady posts this with a one-second delay and onDestroy removes it, so a load that is
     * still pending is dropped when the activity is destroyed.
     */
    private val initialLoadTask = object : Runnable {
        override fun run() {
            presenter!!.loadOrderInfo()
        }
    }

    /**
     * RefreshHandler calls this on each tick. It does nothing until both the item holder and the
     * presenter's order exist, which means until the first bindOrderInfo has run.
     */
    fun refreshOrderInfo() {
        if (this@OrderPayDetailActivity.orderMultiViewHolder != null) {
            val order = presenter!!.orderInfo
            if (order != null) {
                orderMultiViewHolder!!.updateExpireTime(presenter!!.orderInfo!!)
            }
        }
    }


    /**
     * page is assigned before super.onCreate, so it is already set while the base activity runs
     * its own creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        page = ExPage.OrderDetailActivity
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.order_detail_activity)
        ExLog.logPay("detail onCreate")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ExLog.logPay("detail onNewIntent")
    }

    /**
     * The RefreshHandler is created before the load is posted because bindOrderInfo, which that
     * load reaches, schedules refreshes on it and skips them while it is null.
     */
    override fun onViewReady() {
        super.onViewReady()
        orderIdView = findViewById(R.id.order_id)
        orderTimeView = findViewById(R.id.order_time)
        payTimeView = findViewById(R.id.pay_time)
        agreementView = findViewById(R.id.tv_agreement)
        payNowView = findViewById(R.id.tv_pay_now)
        bottomLayout = findViewById(R.id.rl_bottom)
        refreshHandler = RefreshHandler(this@OrderPayDetailActivity)
        // The first load runs one second later on the shared app handler rather than at once.
        AppEnvironment.getHandler().postDelayed(initialLoadTask, 1000)
        // Registering lets onPaySuccess receive events, and onDestroy undoes it.
        EventBus.register(this@OrderPayDetailActivity)
    }

    /**
     * A retry reloads at once, without the initial one-second delay.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        presenter!!.loadOrderInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this@OrderPayDetailActivity)
        AppEnvironment.getHandler().removeCallbacks(initialLoadTask)
        // Removing the pending refresh messages stops the expire-time loop from ticking after
        // destruction.
        refreshHandler?.let {
            it.cancelRefresh()
            refreshHandler = null
        }
    }

    /**
     * The presenter calls this after every successful load, so it runs repeatedly: the item holder
     * is rebuilt and the refresh loop restarted each time. Example: a pay-once installment order
     * in ORDER_SUCCESS shows pay-now and the agreement, hides the multi-pay view and keeps the
     * bottom bar. A multi-pay order in any status outside the four listed hides both pay-now and
     * the agreement, so the bar is hidden too.
     */
    fun bindOrderInfo(orderInfo: OrderInfo) {
        initOrderItemView(orderInfo)
        updateTimeTexts(orderInfo)
        updateInstallmentStamp(orderInfo)
        bindAgreementClick(orderInfo)
        bindPayNowClick(orderInfo)

        // The agreement visibility set in these branches is replaced by updateAgreementVisibility
        // below. Only the multi-pay view and the pay-now button keep what is set here.
        if (orderInfo.isPayOnlyOnce) {
            // 分期支付时隐藏多笔支付视图，直接显示立即支付
            if (orderInfo.isPayBocInstallment) {
                ViewUtils.setGone(orderMultiViewHolder!!.vMultiPayView)
                ViewUtils.setVisible(payNowView)
                ViewUtils.setGone(agreementView)
            } else {
                ViewUtils.setVisible(orderMultiViewHolder!!.vMultiPayView)
                ViewUtils.setGone(payNowView)
                ViewUtils.setVisible(agreementView)
            }
        } else {
            ViewUtils.setVisible(orderMultiViewHolder!!.vMultiPayView)
            ViewUtils.setGone(payNowView)
            ViewUtils.setVisible(agreementView)
        }

        // 仅已支付完成/退款中/已退款/已取消的订单显示服务协议
        updateAgreementVisibility(orderInfo)

        // Cancelling before scheduling leaves exactly one pending refresh message, even when the
        // order is bound again, for example after a pay-success reload.
        if (refreshHandler != null) {
            refreshHandler!!.cancelRefresh()
            refreshHandler!!.scheduleRefresh()
        }

        // This check must run after updateAgreementVisibility because it reads the final
        // visibility of both views.
        if (agreementView!!.visibility == View.GONE && payNowView!!.visibility == View.GONE) {
            // 协议和立即支付都不显示时，隐藏底部栏
            bottomLayout!!.visibility = View.GONE
        } else {
            bottomLayout!!.visibility = View.VISIBLE
            bottomLayout!!.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * The comparison is by identity, so only these four OrderStatus values show the agreement and
     * every other status hides it.
     */
    private fun updateAgreementVisibility(orderInfo: OrderInfo) {
        val status = orderInfo.mStatus
        if (status === OrderStatus.ORDER_SUCCESS
                || status === OrderStatus.ORDER_REFUNDING
                || status === OrderStatus.ORDER_REFUNDED
                || status === OrderStatus.ORDER_CANCELED) {
            ViewUtils.setVisible(agreementView)
        } else {
            ViewUtils.setGone(agreementView)
        }
    }

    /**
     * The stamp view is looked up on each bind instead of being kept in a field.
     */
    private fun updateInstallmentStamp(orderInfo: OrderInfo) {
        val stampView = findViewById<ImageView>(R.id.iv_installment_pay_all_finish)
        if (orderInfo.isShowBocInstallmentFinishSuccessStamp) {
            stampView.visibility = View.VISIBLE
        } else {
            stampView.visibility = View.GONE
        }
    }

    /**
     * Each bind replaces the previous OrderMultiViewHolder, and refreshOrderInfo uses whichever
     * holder is current.
     */
    private fun initOrderItemView(orderInfo: OrderInfo) {
        val itemView = findViewById<View>(R.id.v_order_item)
        orderMultiViewHolder = OrderMultiViewHolder(itemView)
        orderMultiViewHolder!!.setPage(ExPage.OrderDetailActivity)
        orderMultiViewHolder!!.bind(orderInfo)
        orderMultiViewHolder!!.updateExpireView(orderInfo)
    }

    /**
     * Each line is shown only when its value is positive. For example, an mCreateTime of 0 hides
     * the order-time line, and a non-positive pay time also clears the pay-time text.
     */
    private fun updateTimeTexts(orderInfo: OrderInfo) {
        val dateFormat = DateUtils2.newDateFormat("yyy-MM-dd HH:mm:ss")
        if (orderInfo.mOrderId > 0) {
            orderIdView!!.visibility = View.VISIBLE
            orderIdView!!.text = "订单编号：" + orderInfo.mOrderId
        } else {
            orderIdView!!.visibility = View.GONE
        }
        if (orderInfo.mCreateTime > 0) {
            orderTimeView!!.visibility = View.VISIBLE
            orderTimeView!!.text = "下单时间：" + dateFormat.format(orderInfo.mCreateTime)
        } else {
            orderTimeView!!.visibility = View.GONE
        }
        if (orderInfo.orderPayTime > 0) {
            payTimeView!!.visibility = View.VISIBLE
            payTimeView!!.text = "支付时间：" + dateFormat.format(orderInfo.orderPayTime)
        } else {
            payTimeView!!.visibility = View.GONE
            payTimeView!!.text = ""
        }
    }

    /**
     * Each bind replaces the listener, and the listener captures that bind's orderInfo, so the
     * link always uses the order from the latest bindOrderInfo call.
     */
    private fun bindAgreementClick(orderInfo: OrderInfo) {
        agreementView!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val appSettings = ExAppSettings.getInstance()
                        val basicSettings: ExBasicSettings = appSettings.basicSettings
                        val orderProtocolUrl = basicSettings.orderProtocolUrl
                        // The query carries the order's times, expiry and id, and is built with
                        // UTF-8 as the charset argument. With a protocol URL U and order id 42,
                        // the opened address is U followed by "?" and a query that includes
                        // order_id=42.
                        val params = HashMap<String, String>()
                        params["v"] = orderInfo.mCreateTime.toString() + ""
                        params["create_time"] = orderInfo.mCreateTime.toString() + ""
                        params["pay_time"] = orderInfo.mPayTime.toString() + ""
                        params["expire_time"] = orderInfo.expireTime
                        params["order_id"] = orderInfo.mOrderId.toString() + ""
                        val query = QueryStringBuilder.buildQuery(params, "UTF-8")
                        val url = "$orderProtocolUrl?$query"
                        PageRouter.buildRoute(activity, "//common_webview")
                                .param("extra_title", "课程服务协议")
                                .param("extra_web_url", url)
                                .open()
                        EventTracker.enterAgreement()
                                .orderId(orderInfo.mOrderId)
                                .report()
                    }
                }
        )
    }

    private fun bindPayNowClick(orderInfo: OrderInfo) {
        payNowView!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The expiry check comes first, so an expired order neither reports the
                        // pay-now event nor reaches payment.
                        if (orderInfo.isPayDeadlineExpires) {
                            ToastUtils.showLongToast(
                                    activity,
                                    "套餐已失效，详情请联系课程顾问")
                            return
                        }
                        EventTracker.enterPayNow()
                                .orderId(orderInfo.mOrderId)
                                .report()
                        // Payment starts only with a positive fee and exactly one pre-pay entry. A
                        // zero fee, or zero, two or more entries, ends in the no-payment toast.
                        // The payment page receives the entry's payOrderId, not the order's own
                        // id.
                        if (orderInfo.mPayFee > 0 && CollectionUtils.sizeOf(orderInfo.mOrderPrePayInfoList) == 1) {
                            val payInfo = orderInfo.mOrderPrePayInfoList[0]
                            showProtocolOrPay(activity, payInfo.payOrderId, orderInfo, true)
                        } else {
                            ToastUtils.showLongToast(activity, "您不需要支付此订单")
                        }
                    }
                }
        )
    }

    /**
     * If OrderProtocolDialog reports that it showed the protocol, payment happens only through the
     * listener given to it; otherwise payment launches at once. Only the listener path adds the
     * order to CurrentCourse's paying list before launching.
     */
    private fun showProtocolOrPay(
            context: Context, orderId: Long, orderInfo: OrderInfo,
            withCountDown: Boolean
    ) {
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                var payingOrderInfos = CurrentCourse.getPayingOrderIds()
                // The order's own id is recorded as a string, while PayPlatformOrderActivity
                // receives the orderId argument, which is the pre-pay id.
                payingOrderInfos.add(orderInfo.mOrderId.toString() + "")
                CurrentCourse.setPayingOrderIds(payingOrderInfos)
                PayPlatformOrderActivity.launch(context, orderId, withCountDown)
            }
        }
        if (!OrderProtocolDialog.showOrderProtocol(context, orderInfo, listener)) {
            PayPlatformOrderActivity.launch(context, orderId, withCountDown)
        }
    }

    /**
     * Any PaySuccessEvent on the bus reloads this order. If the load succeeds, the views are
     * rebound and the refresh loop is restarted.
     */
    @Subscribe
    fun onPaySuccess(paySuccessEvent: EventManager.PaySuccessEvent?) {
        presenter!!.loadOrderInfo()
        ExLog.logPay("detail onPaySuccess")
    }

    // 每隔 5 秒刷新一次订单的过期时间
    private class RefreshHandler(activity: OrderPayDetailActivity) : Handler() {
        /**
         * The activity is held weakly so that queued messages do not keep it reachable. Once the
         * activity is collected, the next message ends the loop without rescheduling.
         */
        private val activityRef: WeakReference<OrderPayDetailActivity>

        init {
            activityRef = WeakReference(activity)
        }

        /**
         * Each handled tick schedules the next one, which forms the loop. Messages with any other
         * what are ignored.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH_EXPIRE_TIME) {
                if (activityRef.get() != null) {
                    activityRef.get()!!.refreshOrderInfo()
                    scheduleRefresh()
                }
            }
        }

        fun scheduleRefresh() {
            sendEmptyMessageDelayed(MSG_REFRESH_EXPIRE_TIME, 5000)
        }

        fun cancelRefresh() {
            removeMessages(MSG_REFRESH_EXPIRE_TIME)
        }

        companion object {
            private const val MSG_REFRESH_EXPIRE_TIME = 111
        }
    }


    companion object {
        /**
         * An order id of zero or below is ignored: no activity starts and no tracking event is
         * reported.
         */
        fun start(context: Context, orderId: Long) {
            if (orderId <= 0) {
                return
            }
            val intent = Intent(context, OrderPayDetailActivity::class.java)
            // The presenter reads this extra under the same key in its onCreate.
            intent.putExtra("KEY_ORDER_ID", orderId)
            context.startActivity(intent)
            EventTracker.orderCheckDetail()
                    .param("order_id", "$orderId")
                    .report()
        }
    }
}

/*
 * Runs a checkout screen for one existing order. It reads an order id from the view's intent and
 * loads the order and payment details. On request, it gets payment parameters for the chosen
 * platform from the mine model and passes them to the WeChat SDK or the Alipay PayTask. WeChat
 * results come back through a listener registered on WxApiHolder, while Alipay and Ant installment
 * results are posted as messages to a WeakHandler and routed to handlePayResult. Both paths build
 * an OrderResultBean, open OrderResultActivity, show a toast, finish the view on success and
 * report tracking events. loadPayingOrderInfo must fill parentOrderInfo and parentPayInfo before
 * startPay is useful, and an Alipay result that arrives while the view is not resumed is parked in
 * pendingResult until consumePendingResult runs.
 */
package com.ss.android.ex.business.order

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.PayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import com.ss.android.ex.base.model.bean.order.ParentOrderInfo
import com.ss.android.ex.base.model.bean.order.ParentPayInfo
import com.ss.android.ex.base.model.bean.order.PayPlatform
import com.ss.android.ex.base.model.bean.order.PayingOrderInfoPage
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.order.bean.OrderResultBean
import com.ss.android.ex.business.order.payresult.OrderResultActivity
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.parent.wxapi.WxApiHolder
import com.ss.android.ex.parent.wxapi.WxCallback
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Implements WeakHandler.IHandler so that messages sent through the handler field arrive in
 * handleMsg.
 */
class PayPlatformOrderPresenter : BasePresenter<PayPlatformOrderActivity>(), WeakHandler.IHandler {

    companion object {
        private val TAG = PayPlatformOrderPresenter::class.java.simpleName
    }

    /**
     * Zero until onCreate reads it; any value at or below zero makes loadPayingOrderInfo show the
     * error page without sending a request.
     */
    private var orderId = 0L // 用户原生订单id

    /**
     * Set only after a successful page load; getOrderId, the result beans and the promotion fields
     * read it, and startPay returns false while it is null.
     */
    var parentOrderInfo: ParentOrderInfo? = null // 家长订单信息
        private set

    /**
     * Source of payFee and payOrderId; getPayOrderId falls back to 0 while it is null, but both
     * result paths dereference it with !!, so result handling assumes a completed load.
     */
    var parentPayInfo: ParentPayInfo? = null // 家长支付信息
        private set
    /**
     * Holds an Alipay or Ant installment result that came in while the view was not resumed; only
     * one is kept, and a later one overwrites it.
     */
    private var pendingResult: AliPayResult? = null
    /**
     * Looked up from modelManager on every access rather than cached in a field.
     */
    private val mineModel: IMineModel
        get() = modelManager.getModel(IMineModel::class.java)
    /**
     * Remembered from the last startPay call so that reportPayResult can attach it as the count
     * for Ant installment results.
     */
    private var installmentPeriod: Int = 0

    private val handler = WeakHandler(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The cast needs the extra to be present as a Long; a missing extra makes the cast throw
        // instead of leaving orderId at 0.
        orderId = view!!.intent.getSerializableExtra("KEY_PAY_ORDER_ID") as Long
        loadPayingOrderInfo()
    }

    /**
     * Can be called again at any time; each accepted response overwrites both info fields.
     */
    fun loadPayingOrderInfo() {
        if (orderId <= 0) {
            view!!.showErrorPage()
            return
        }
        // 请求基本信息
        mineModel.queryPayingOrderPage(orderId, object : IExCallback<PayingOrderInfoPage> {
            override fun onSuccess(page: PayingOrderInfoPage?) {
                if (page != null && page.mOrderInfo != null && page.mPayInfo != null
                    && !CollectionUtils.isEmpty(page.mPayInfo.optionalPayWayList)
                ) {
                    view!!.hideLoading()
                    parentOrderInfo = page.mOrderInfo
                    parentPayInfo = page.mPayInfo
                    // 填充家长支付
                    view!!.showOrderInfo(parentOrderInfo!!.orderId, parentPayInfo!!.payFee)
                } else {
                    view!!.showErrorPage()
                }
            }

            override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                view!!.showErrorPage()
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }

    /**
     * Both getters return 0 rather than failing while nothing is loaded; because both fields are
     * assigned together in onSuccess, they are either both 0 or both real ids.
     */
    fun getPayOrderId(): Long {
        return if (parentPayInfo == null) 0 else parentPayInfo!!.payOrderId
    }

    fun getOrderId(): Long {
        return if (parentOrderInfo == null) 0 else parentOrderInfo!!.orderId
    }

    /**
     * Returns true once a query for the chosen platform has been sent, and false when no order is
     * loaded or the platform is null or not WXPAY, ALIPAY or ANT_INSTALLMENT. The payment outcome
     * arrives later through callbacks, and the period is stored before the null check, so it is
     * overwritten even when the call returns false.
     */
    fun startPay(platform: PayPlatform?, installmentPeriod: Int): Boolean {
        this.installmentPeriod = installmentPeriod
        if (parentOrderInfo == null) {
            return false
        }
        when (platform) {
            PayPlatform.WXPAY -> {
                // WeChat uses queryPayingOrder, Alipay uses queryOrderOnPayingById, and only Ant
                // installment sends the period along with both ids.
                mineModel.queryPayingOrder(getOrderId(), getPayOrderId(), object : SimpleCallback<OrderOnPayingInfo>() {
                    override fun onSuccess(info: OrderOnPayingInfo?) {
                        super.onSuccess(info)
                        // 检查支付是否允许继续进行
                        if (!verifyPayReady()) {
                            return
                        } else {
                            view!!.onPayFinished()
                        }

                        if (info == null) {
                            return
                        }

                        val iwxapi =
                            WXAPIFactory.createWXAPI(view, "YOUR_WX_APP_ID", true)
                        // Without the WeChat app installed, the user gets a toast and a
                        // not-installed tracking event, and no listener is registered or request
                        // sent.
                        if (!iwxapi.isWXAppInstalled) {
                            AppUtils.showToastRes(R.string.install_wx)

                            EventFactory.ordersPay()
                                .setChannel(TrackingEvents.instance.wechat)
                                .setCategory(TrackingEvents.instance.notInstalled)
                                .report()
                        } else {
                            // 注册回调
                            WxApiHolder.setListener(object : WxCallback {
                                override fun onResult(errCode: Int) {
                                    WxApiHolder.setListener(null)
                                    // 直接以微信返回结果来判断，不依赖回调的返回
                                    val success = errCode == 0
                                    // Only errCode 0 counts as success. The result screen opens
                                    // for every code, but toasts, finishing and reports happen
                                    // only for 0, -1 and -2, so for example errCode -3 opens the
                                    // failure screen and nothing else.
                                    val bean = OrderResultBean(
                                        success,
                                        parentPayInfo!!.payFee, getOrderId(), getPayOrderId()
                                    )
                                    //设置推广链接地址及图片地址
                                    if (parentOrderInfo != null && parentOrderInfo!!.mDrainageInfo != null) {
                                        bean.promotionUrl = parentOrderInfo!!.mDrainageInfo.targetUrl
                                        bean.promotionImage = parentOrderInfo!!.mDrainageInfo.imageUrl
                                    }
                                    val activity = view!!
                                    OrderResultActivity.start(activity, bean)
                                    if (errCode == 0) {
                                        AppUtils.showToastRes(R.string.wx_pay_success)
                                        view!!.finish()
                                        reportPayResult(PayPlatform.WXPAY, true)
                                        //埋点
                                        EventFactory.ordersPay()
                                            .setChannel(TrackingEvents.instance.wechat)
                                            .setCategory(TrackingEvents.instance.success)
                                            .report()
                                    } else if (errCode == -1) {
                                        // The -1 and -2 branches both report a failed payment and
                                        // differ only in toast text and in tracking category, fail
                                        // versus cancel.
                                        AppUtils.showToastRes(R.string.wx_pay_fail)
                                        reportPayResult(PayPlatform.WXPAY, false)
                                        //埋点
                                        EventFactory.ordersPay()
                                            .setChannel(TrackingEvents.instance.wechat)
                                            .setCategory(TrackingEvents.fail)
                                            .report()
                                    } else if (errCode == -2) {
                                        AppUtils.showToastRes(R.string.wx_pay_fail_by_cancel)
                                        reportPayResult(PayPlatform.WXPAY, false)
                                        //埋点
                                        EventFactory.ordersPay()
                                            .setChannel(TrackingEvents.instance.wechat)
                                            .setCategory(TrackingEvents.cancel)
                                            .report()
                                    }
                                }
                            })
                            // info is non-null here because the null case returned above.
                            sendWxPayRequest(info!!, iwxapi)
                        }
                    }

                    // Codes 300010 and 300002 get fixed messages; any other code shows the server
                    // message when it is non-empty and otherwise nothing. The quality scene is
                    // recorded for every error, whether or not a toast was shown.
                    override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                        view!!.onPayFinished()
                        if (code == 300010) {
                            ToastUtils.showLongToast(view, "套餐已失效，详情请联系课程顾问")
                            EventFactory.ordersPay().setCategory(TrackingEvents.fail)
                                .setChannel(TrackingEvents.instance.wechat)
                                .setDescription("套餐已失效，详情请联系课程顾问")
                                .report()
                        } else if (code == 300002) {
                            ToastUtils.showLongToast(view, "订单状态错误")
                            EventFactory.ordersPay().setCategory(TrackingEvents.fail)
                                .setChannel(TrackingEvents.instance.wechat)
                                .setDescription("订单状态错误")
                                .report()
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showLongToast(view, msg)
                            EventFactory.ordersPay().setCategory(TrackingEvents.fail)
                                .setChannel(TrackingEvents.instance.wechat)
                                .setDescription(msg)
                                .report()
                        }

                        QualityStatReporter.recordScene(ExUserScene.Orders.Pay, "Reaction", error.isNet, msg)
                    }

                    override fun isEnabled(): Boolean {
                        return false
                    }
                })
                return true
            }
            PayPlatform.ALIPAY -> {
                mineModel.queryOrderOnPayingById(
                    getOrderId(),
                    getPayOrderId(),
                    object : SimpleCallback<OrderOnPayingInfo>() {
                        override fun onSuccess(info: OrderOnPayingInfo?) {
                            super.onSuccess(info)
                            // 检查支付是否允许继续进行
                            if (!verifyPayReady()) {
                                return
                            } else {
                                view!!.onPayFinished()
                            }

                            if (info == null) {
                                return
                            }
                            // The Alipay and Ant installment paths differ only in the query used
                            // and the platform passed on, which picks the handler message code.
                            runAlipayTask(info, PayPlatform.ALIPAY)
                        }

                        override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                            view!!.onPayFinished()
                            if (code == 300010) {
                                ToastUtils.showLongToast(view, "套餐已失效，详情请联系课程顾问")
                            } else if (code == 300002) {
                                ToastUtils.showLongToast(view, "订单状态错误")
                            } else if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showLongToast(view, msg)
                            }

                            QualityStatReporter.recordScene(ExUserScene.Orders.Pay, "Reaction", error.isNet, msg)
                        }

                        override fun isEnabled(): Boolean {
                            return false
                        }
                    })
                return true
            }
            PayPlatform.ANT_INSTALLMENT -> {
                mineModel.queryOrderOnPaying(
                    getOrderId(),
                    getPayOrderId(),
                    installmentPeriod,
                    object : SimpleCallback<OrderOnPayingInfo>() {
                        override fun onSuccess(info: OrderOnPayingInfo?) {
                            super.onSuccess(info)
                            // 检查支付是否允许继续进行
                            if (!verifyPayReady()) {
                                return
                            } else {
                                view!!.onPayFinished()
                            }

                            if (info == null) {
                                return
                            }
                            runAlipayTask(info, PayPlatform.ANT_INSTALLMENT)
                        }

                        override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                            view!!.onPayFinished()
                            if (code == 300010) {
                                ToastUtils.showLongToast(view, "套餐已失效，详情请联系课程顾问")
                            } else if (code == 300002) {
                                ToastUtils.showLongToast(view, "订单状态错误")
                            } else if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showLongToast(view, msg)
                            }
                            QualityStatReporter.recordScene(ExUserScene.Orders.Pay, "Reaction", error.isNet, msg)
                        }

                        override fun isEnabled(): Boolean {
                            return false
                        }
                    })
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Returns false when the view's paying flag is already off, clearing it again through
     * onPayFinished; callers then drop the server response, so a reply that arrives after paying
     * stopped never opens the SDK.
     */
    private fun verifyPayReady(): Boolean {
        return if (!view!!.paying) {
            view!!.onPayFinished()
            false
        } else {
            true
        }
    }

    private fun runAlipayTask(info: OrderOnPayingInfo, platform: PayPlatform?) {
        // payV2 is not called directly here; its result goes back only through handler messages,
        // so handlePayResult and all view work start from handleMsg.
        com.bytedance.common.utility.b.e.submitRunnable(object : Runnable {
            override fun run() {
                // An empty pay URL skips PayTask and sends code 128, which only shows an
                // order-info error toast.
                if (!TextUtils.isEmpty(info.mPayUrl)) {
                    val alipay = PayTask(view)
                    // payV2 returns the result as a map of strings, which handleMsg casts back and
                    // wraps in PayResult.
                    val result = alipay.payV2(info.mPayUrl, true)
                    val msg = handler.obtainMessage()
                    // 32: 支付宝结果, 64: 蚂蚁分期结果
                    msg.what = if (platform == PayPlatform.ALIPAY)
                        32
                    else
                        64
                    msg.obj = result
                    handler.sendMessage(msg)

                    LogDispatcher.info(TAG, result.toString())
                } else {
                    // 支付链接为空
                    handler.sendEmptyMessage(128)
                }
            }
        })
    }

    /**
     * Copies the server-issued prepay fields one to one into PayReq without checking them, and
     * calls registerApp before every sendReq.
     */
    fun sendWxPayRequest(info: OrderOnPayingInfo, iwxapi: IWXAPI) {
        iwxapi.registerApp("YOUR_WX_APP_ID")
        val req = PayReq()
        req.appId = info.mAppId
        req.partnerId = info.mParnerId/*商户号*/
        req.prepayId = info.mPrepayId//预支付号
        req.packageValue = info.mPackage//扩展字段
        req.nonceStr = info.mNonceStr
        req.timeStamp = info.mTimestamp
        req.sign = info.mSign
        iwxapi.sendReq(req)
    }


    /**
     * Pairs a result with its platform so that consumePendingResult can replay it later through
     * the same handlePayResult path.
     */
    private inner class AliPayResult(
        private val payResult: PayResult,
        private val payPlatform: PayPlatform
    ) {

        fun deliver() {
            handlePayResult(payResult, payPlatform)
        }
    }

    /**
     * Codes 32 and 64 carry the payV2 map in obj and differ only in the platform passed on; 128
     * has no payload; any other code is ignored.
     */
    override fun handleMsg(msg: Message) {
        when (msg.what) {
            128 -> {
                AppUtils.showToast("订单信息错误")
            }
            64 -> {
                ExLog.logPay("PayPlatformOrderPresenter  MSG_ANTPAY_RESULT ")
                val result = msg.obj as Map<String?, String?>
                val aliPayResult = PayResult(result)
                handlePayResult(aliPayResult, PayPlatform.ANT_INSTALLMENT)
            }
            32 -> {
                val result = msg.obj as Map<String?, String?>
                val aliPayResult = PayResult(result)
                handlePayResult(aliPayResult, PayPlatform.ALIPAY)
            }
        }
    }

    private fun handlePayResult(
        aliPayResult: PayResult?,
        platform: PayPlatform?
    ) {
        if (aliPayResult == null) {
            return
        }
        // 长时间等待，需判断是否在当前页面
        if (!view!!.resumed) {
            pendingResult = AliPayResult(aliPayResult, platform!!)
            return
        }
        val success = aliPayResult.isSuccess
        ExLog.logPay("handleAliPayResponse status:" + aliPayResult.resultStatus)
        ExLog.logPay("handleAliPayResponse result:" + aliPayResult.result)
        ExLog.logPay("handleAliPayResponse   memo:" + aliPayResult.memo)
        // For order id 42 and pay order id 7, the result screen gets exactly those ids with the
        // loaded fee, plus the promotion URL and image only when drainage info exists.
        val bean = OrderResultBean(
            success,
            parentPayInfo!!.getPayFee(), getOrderId(), getPayOrderId()
        )
        //设置推广链接地址及图片地址
        if (parentOrderInfo != null && parentOrderInfo!!.mDrainageInfo != null) {
            bean.promotionUrl = parentOrderInfo!!.mDrainageInfo.targetUrl
            bean.promotionImage = parentOrderInfo!!.mDrainageInfo.imageUrl
        }
        OrderResultActivity.start(view!!, bean)

        // The tracking channel is antfq only for Ant installment; every other platform, including
        // null, is tracked as alipay.
        val builder = EventFactory.ordersPay()
        if (platform == PayPlatform.ANT_INSTALLMENT) {
            builder.setChannel(TrackingEvents.instance.antfq)
        } else {
            builder.setChannel(TrackingEvents.instance.alipay)
        }

        // Only success finishes the view; on failure the view stays open, and the text from
        // getPayErrorContent is used for both the toast and the event description.
        if (success) {
            AppUtils.showToastRes(R.string.ali_pay_success)
            ExLog.logPay("handleAliPayResponse   toast success:")
            view!!.finish()
            builder.setCategory(TrackingEvents.instance.success).report()
        } else {
            AppUtils.showToast(aliPayResult.getPayErrorContent(view))
            builder.setCategory(TrackingEvents.fail)
                .setDescription(aliPayResult.getPayErrorContent(view))
                .report()
        }
        reportPayResult(platform, success)
    }

    /**
     * Does nothing while the view is not resumed, leaving the result for a later call; the field
     * is cleared before deliver, so handlePayResult, which checks resumed again, starts with an
     * empty slot.
     */
    fun consumePendingResult() {
        if (pendingResult != null) {
            val activity = view!!
            if (activity.resumed) {
                val result = pendingResult as AliPayResult
                pendingResult = null
                result.deliver()
            }
        }
    }

    /**
     * Maps the platform to a tracking method name, with an empty name for null or other platforms;
     * for example, ANT_INSTALLMENT with period 12 reports method antCheckLater, the order id and
     * num 12. Every failure also records a quality scene, flagged network true with an empty
     * message.
     */
    private fun reportPayResult(platform: PayPlatform?, success: Boolean) {
        val methodName: String
        if (platform == PayPlatform.ALIPAY) {
            methodName = TrackingEvents.instance.alipay
        } else if (platform == PayPlatform.ANT_INSTALLMENT) {
            methodName = TrackingEvents.instance.antCheckLater
        } else if (platform == PayPlatform.WXPAY) {
            methodName = TrackingEvents.instance.wechat
        } else {
            methodName = ""
        }

        val orderId = getOrderId()
        val builder = EventTracker.orderPayResult()
            .setMethod(methodName)
            .setResult(if (success) TrackingEvents.done else TrackingEvents.fail)
            .setOrderId(orderId)
        if (platform == PayPlatform.ANT_INSTALLMENT) {
            builder.setNum(installmentPeriod)
        }
        builder.report()
        if (success == false) {
            QualityStatReporter.recordScene(ExUserScene.Orders.Pay, "Reaction", true, "")
        }
    }
}

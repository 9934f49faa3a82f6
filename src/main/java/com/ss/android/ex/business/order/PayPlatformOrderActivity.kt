/*
 * Shows an order awaiting payment and lets the user pick Alipay, Ant installment or WeChat, tick
 * the service agreement, and start payment through the presenter. onViewReady looks up the views
 * and platform holders, binds the click handlers and sets the initial agreement state;
 * showOrderInfo then fills in the order number and amount and reveals only the platforms the pay
 * info allows. Clicks update selectedPlatform and selectedInstallment, and each holder's highlight
 * is redrawn from them. The paying flag blocks repeat payments until onPayFinished runs or the
 * loading dialog is dismissed.
 */
package com.ss.android.ex.business.order

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.order.AntInstallmentBean
import com.ss.android.ex.base.model.bean.order.PayPlatform
import com.ss.android.ex.base.model.bean.order.ShowPayWay
import com.ss.android.ex.base.model.settings.AppSettingsCallback
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.QueryStringBuilder

/**
 * 待支付订单
 */
@BindPresenter(PayPlatformOrderPresenter::class)
class PayPlatformOrderActivity : ExTitleBarActivity<PayPlatformOrderPresenter>(),
        AppSettingsCallback {

    /**
     * Platform selected before any click; it decides which holder refreshPlatformSelection
     * highlights and what payClickListener passes to startPay.
     */
    private var selectedPlatform: PayPlatform = PayPlatform.ALIPAY
    /**
     * true:同意协议，未勾选时不能点支付
     */
    private var agreementChecked = false
    /**
     * 支付中，此时再次点击支付不做处理
     */
    var paying = false
        /**
         * Only this class changes it: set when startPay succeeds, and cleared by onPayFinished or
         * when the loading dialog is dismissed.
         */
        private set

    /**
     * The holders are created in initViews. Every later use asserts non-null, so none of these
     * methods may run before onViewReady.
     */
    private var alipayLayout: PayPlatformViewHolder? = null
    private var antInstallmentHolder: PayPlatformAntViewHolder? = null
    private var wechatLayout: PayPlatformViewHolder? = null

    // 花呗
    private var selectedInstallment: AntInstallmentBean? = null
    /**
     * Rebuilt by showOrderInfo from the pay info's installment list and null until then. Both
     * click paths mark items selected by identity, so at most one item has isSelected true.
     */
    private var installments: MutableList<AntInstallmentBean>? = null

    // onResume 后为 true，onStop 后为 false
    @JvmField
    var resumed = false

    /**
     * Looked up in initViews and null before it runs.
     */
    private var orderIdText: TextView? = null
    private var payMoneyText: TextView? = null
    private var payButton: TextView? = null
    private var agreementLayout: View? = null
    private var agreementIcon: ImageView? = null
    private var agreementText: TextView? = null

    /**
     * Casts the base presenter to the class named in the BindPresenter annotation.
     */
    override fun getPresenter(): PayPlatformOrderPresenter {
        return super.getPresenter() as PayPlatformOrderPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the page is already in place while the base onCreate runs.
        setExPage(ExPage.PayPlatformOrderActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.mine_activity_pay_order)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Views must exist before the listeners and the agreement icon use them. refreshPayButton
        // then shows the button unselected, because agreementChecked starts false.
        initViews()
        bindClickListeners()
        initAgreement()
        refreshPayButton()
    }

    override fun initViews() {
        orderIdText = findViewById(R.id.order_id)
        payMoneyText = findViewById(R.id.pay_money)
        payButton = findViewById(R.id.pay)
        agreementIcon = findViewById(R.id.iv_agreement)
        agreementText = findViewById(R.id.tv_agreement)
        agreementLayout = findViewById(R.id.agreement_layout)
        alipayLayout = PayPlatformViewHolder(activity, findViewById(R.id.layout_alipay), PayPlatform.ALIPAY)
        antInstallmentHolder = PayPlatformAntViewHolder(activity, findViewById(R.id.layout_alipay_installment), PayPlatform.ANT_INSTALLMENT)
        wechatLayout = PayPlatformViewHolder(activity, findViewById(R.id.layout_wechat), PayPlatform.WXPAY)
    }

    private fun bindClickListeners() {
        // Tapping a single installment option also switches the platform to Ant installment. The
        // tapped bean comes from the view's tag. If it is a different object from the current
        // selection, only that bean is marked selected. Tapping the same bean again changes
        // nothing.
        antInstallmentHolder!!.setClickListener{
            if (selectedPlatform != PayPlatform.ANT_INSTALLMENT) {
                selectedPlatform = PayPlatform.ANT_INSTALLMENT
                refreshPlatformSelection()
            }
            val installmentBean = it!!.getTag(R.integer.ant_installment_data)
            if (installmentBean != null && selectedInstallment !== installmentBean) {
                selectedInstallment = installmentBean as AntInstallmentBean
                for (item in installments!!) {
                    item.isSelected = item === selectedInstallment
                }
                antInstallmentHolder!!.refreshAdapter()
            }
        }
        // Tapping a whole platform row is handled by PlatformClickListener, which also clears or
        // picks a default installment.
        alipayLayout!!.setRootClickListener(PlatformClickListener(PayPlatform.ALIPAY))
        antInstallmentHolder!!.setRootClickListener(PlatformClickListener(PayPlatform.ANT_INSTALLMENT))
        wechatLayout!!.setRootClickListener(PlatformClickListener(PayPlatform.WXPAY))
        payButton!!.setOnClickListener(payClickListener)
    }

    private fun initAgreement() {
        // Toggles the agreement, then updates the icon and the pay button's look and sends a
        // tracking event with the new state.
        agreementLayout!!.setOnClickListener{
            agreementChecked = !agreementChecked
            agreementIcon!!.setImageResource(if (agreementChecked) R.drawable.ex_ic_pay_selected else R.drawable.ex_ic_pay_unselected)
            refreshPayButton()
            EventTracker.clickAgreement()
                    .orderId(presenter.getOrderId())
                    .selectState(if (agreementChecked) TrackingEvents.select else TrackingEvents.UNSELECT)
                    .send()
        }
        agreementText!!.setOnClickListener{
            // Does nothing until the parent order info has loaded. Values pass through string
            // templates, so a null pay time becomes the text "null". Both v and create_time carry
            // createTime. For example, createTime 1000 and order id 5 give v=1000,
            // create_time=1000 and order_id=5, encoded as UTF-8 after a '?'.
            if (presenter.parentOrderInfo != null) {
                val basicSettings = ExAppSettings.getInstance().basicSettings
                val url = basicSettings.orderProtocolUrl
                val map = HashMap<String, String>()
                map.put("v", "${presenter.parentOrderInfo?.createTime}")
                map.put("create_time", "${presenter.parentOrderInfo?.createTime}")
                map.put("pay_time", "${presenter.parentPayInfo?.payTime}")
                map.put("expire_time", "${presenter.parentPayInfo?.payDeadline}")
                map.put("order_id", "${presenter.getOrderId()}")
                val cookedUrl = url + '?' + QueryStringBuilder.buildQuery(map, "UTF-8")
                PageRouter.buildRoute(this, "//common_webview")
                        .withString("extra_title", "课程服务协议")
                        .withString("extra_web_url", cookedUrl)
                        .open()
                EventTracker.enterAgreement()
                        .orderId(presenter.getOrderId())
                        .send()
            }
        }
        // Sets the starting icon to match agreementChecked, which is false at this point.
        agreementIcon!!.setImageResource(if (agreementChecked) R.drawable.ex_ic_pay_selected else R.drawable.ex_ic_pay_unselected)
    }

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        // After the base retry handling, the order info is fetched again.
        presenter.loadPayingOrderInfo()
    }

    private fun refreshPayButton() {
        // Changes only the look of the button. The actual block on unagreed payment is the check
        // in payClickListener.
        payButton!!.setSelected(agreementChecked)
    }

    override fun onStart() {
        super.onStart()
        // Registers for settings changes, but onSettingsReceived ignores them.
        ExAppSettings.getInstance().addChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExAppSettings.getInstance().removeChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Set before consumePendingResult, so the flag already reads true while the presenter
        // handles any stored result.
        resumed = true
        presenter.consumePendingResult()
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    /**
     * amount is in fen and is formatted by formatFen. All three platform rows are hidden first.
     * The Ant row is shown only when the pay info has valid Ant data. Alipay and WeChat appear
     * only if they are in optionalPayWayList, so if that list is null, only the Ant row can be
     * visible.
     */
    fun showOrderInfo(orderId: Long, amount: Int) {
        orderIdText!!.setText("订单编号：" + orderId)
        payMoneyText!!.setText(AppUtils2.formatFen(amount.toLong()))
        refreshPlatformSelection()
        alipayLayout!!.hide()
        antInstallmentHolder!!.hide()
        wechatLayout!!.hide()
        val parentPayInfo = presenter.parentPayInfo
        if (parentPayInfo != null && parentPayInfo.hasValidAnt()) {
            ExLog.logPay("has valid ant")
            antInstallmentHolder!!.show()
            // A new list is built on each call, and its beans start out unselected.
            installments = ArrayList()
            for (installmentItem in presenter.parentPayInfo!!.antPayInstallment) {
                installments!!.add(AntInstallmentBean(installmentItem))
            }
            antInstallmentHolder!!.setInstallments(installments)
        } else {
            ExLog.logPay("does not have valid ant")
            antInstallmentHolder!!.hide()
        }

        // 设置可选支付方式
        presenter.parentPayInfo?.optionalPayWayList?.forEach {
            when(it) {
                ShowPayWay.SHOW_PAY_WAY_ALIPAY -> {
                    alipayLayout!!.show()
                }
                ShowPayWay.SHOW_PAY_WAY_WEIXIN -> {
                    wechatLayout!!.show()
                }
                ShowPayWay.SHOW_PAY_WAY_HUABIE -> {
                    // The Huabei entry still shows the Ant row only when hasValidAnt is true.
                    if (presenter.parentPayInfo?.hasValidAnt() == true) {
                        antInstallmentHolder!!.show()
                    }
                }
                // The FXJ pay way is accepted but shows no row.
                ShowPayWay.SHOW_PAY_WAY_FXJ -> {}
            }
        }
    }

    fun onPayFinished() {
        paying = false
        hideLoadingDialog()
    }

    /**
     * Checks the agreement before the paying flag, so a user who has not agreed always gets the
     * toast. The installment period is 0 unless Ant installment is chosen with an option selected.
     * For example, Ant installment with a 6-period bean calls startPay(ANT_INSTALLMENT, 6), while
     * WeChat calls startPay(WXPAY, 0).
     */
    private val payClickListener = object : SingleClickListener() {
        override fun onSingleClick(view: View) {
            if (!agreementChecked) {
                AppUtils2.showToastRes(R.string.agree_agreement)
                return
            }
            if (paying) return
            val installment = if (selectedPlatform == PayPlatform.ANT_INSTALLMENT && selectedInstallment != null) {
                selectedInstallment!!.period
            } else 0
            if (presenter.startPay(selectedPlatform, installment)) {
                paying = true
                // Dismissing the dialog clears paying, which allows another payment attempt.
                showLoadingDialog(DialogInterface.OnDismissListener() {
                    paying = false
                })
            } else {
                // If startPay returns false, paying stays false and the user is told the order
                // state is abnormal.
                ToastUtils.showLongToast(activity, "订单状态异常")
            }
        }
    }

    /**
     * 刷新各支付方式的选中状态
     */
    private fun refreshPlatformSelection() {
        // At most one holder is highlighted, the one matching selectedPlatform.
        alipayLayout!!.setSelected(selectedPlatform == PayPlatform.ALIPAY)
        antInstallmentHolder!!.setSelected(selectedPlatform == PayPlatform.ANT_INSTALLMENT)
        wechatLayout!!.setSelected(selectedPlatform == PayPlatform.WXPAY)
    }

    /**
     * Installment state changes only when installments is non-empty. Choosing Ant with no current
     * option selects the first one and expands the list. Choosing Ant when an option is already
     * selected keeps it. Choosing any other platform clears the option and collapses the list.
     */
    private inner class PlatformClickListener(
            private val platform: PayPlatform
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            selectedPlatform = platform
            if (CollectionUtils.isNotEmpty(installments)) {
                if (selectedPlatform == PayPlatform.ANT_INSTALLMENT) {
                    if (selectedInstallment == null) {
                        selectedInstallment = installments!![0]
                        for (item in installments!!) {
                            item.isSelected = item === selectedInstallment
                        }
                        antInstallmentHolder!!.refreshAdapter()
                        antInstallmentHolder!!.setContainerExpanded(true)
                    }
                } else {
                    selectedInstallment = null
                    for (item in installments!!) {
                        item.isSelected = false
                    }
                    antInstallmentHolder!!.refreshAdapter()
                    antInstallmentHolder!!.setContainerExpanded(false)
                }
            }
            refreshPlatformSelection()
        }
    }

    /**
     * Required by AppSettingsCallback and left empty on purpose.
     */
    override fun onSettingsReceived(settings: ExAppSettings) {
        // 设置变化时无需处理
    }

    companion object Launcher {

        fun launch(context: Context, orderId: Long, lastOrder: Boolean) {
            // A non-positive order id is rejected with a toast, and no activity starts.
            if (orderId <= 0) {
                ToastUtils.showLongToast(context, "订单信息异常")
                return
            }
            ExLog.log("last_order:$lastOrder")
            val intent = Intent(context, PayPlatformOrderActivity::class.java)
            // The extras are stored under these keys for whatever reads the intent on the
            // receiving side.
            intent.putExtra("KEY_PAY_ORDER_ID", orderId)
            intent.putExtra("KEY_LAST_ORDER", lastOrder)
            context.startActivity(intent)
        }
    }
}

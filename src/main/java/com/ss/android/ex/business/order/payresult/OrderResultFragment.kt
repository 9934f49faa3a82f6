/*
 * Shows the outcome of a payment as an Epoxy list driven by OrderResultViewModel state. onCreate
 * takes the OrderResultBean from the hosting activity's intent and stores it in the view model. On
 * success, it also posts a pay-success event, refreshes orders and asks for a promotion sized by
 * computeImageSize. The epoxyController lambda rebuilds the header, result, button and banner rows
 * from the state it is given. Most methods first offer the call to PatchProxy and return early
 * when a patch handles it.
 */
package com.ss.android.ex.business.order.payresult

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.withState
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.simpleController
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.business.order.R
import com.ss.android.ex.business.order.bean.OrderResultBean
import com.ss.android.ex.business.order.neworder.OrderPayDetailActivity
import com.ss.android.ex.business.order.payresult.models.BottomModeViewModel_
import com.ss.android.ex.business.order.payresult.models.MiddleModeViewModel_
import com.ss.android.ex.business.order.payresult.models.OrderHeaderViewModel_
import com.ss.android.ex.business.order.payresult.models.TopModeViewModel_
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus

class OrderResultFragment : ExBaseMvRxFragment(useEpoxy = true) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The view model is scoped to this fragment and created lazily. It is always read through
     * resolveViewModel, so a patch can supply a different instance.
     */
    private val viewModelLazy: lifecycleAwareLazy<OrderResultViewModel> = fragmentViewModel()


    /**
     * The getter builds a new controller on each access, so this returns a fresh one on every
     * call.
     */
    override fun createEpoxyController(): AsyncEpoxyController {
        return epoxyController
    }

    /**
     * Works out the banner image size in pixels: the screen width minus 32 dp, with a fixed height
     * of 110 dp. For example, on a 1080 px wide screen where 1 dp is 3 px, the result is (984,
     * 330).
     */
    private fun computeImageSize(): Pair<Int, Int> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20470)
        if (proxyResult.isSupported) {
            return proxyResult.result as Pair<Int, Int>
        }
        var width = PhoneDisplayUtils.getScreenWidth(activity)
        // A width of zero or less means the screen width was unavailable, so a 200 dp fallback is
        // used instead.
        if (width <= 0) {
            width = DensityUtils.dpToPx(activity, 200f)
        }
        // This still guards the case where the fallback also came back as zero or less.
        if (width > 0) {
            width -= DensityUtils.dpToPx(activity, 32f)
            // 固定高度
            val height = DensityUtils.dpToPx(activity, 110f)
            return Pair(width, height)
        }
        return Pair(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val result = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 20471)
        if (result.isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing. OrderResultActivity.start only launches the
        // screen with a non-null bean.
        val bean = activity!!.intent.getSerializableExtra("KEY_ALL_IN_ALL") as OrderResultBean
        // Only the bean is stored in the view model here; the state withState passes in is not
        // read.
        withState(resolveViewModel()) {
            resolveViewModel().setOrderResult(bean)
        }
        // The promotion is requested with the same width the banner slot later gets from
        // computeImageSize, so the loaded image matches its slot.
        if (bean.success) {
            EventBus.post(EventManager.PaySuccessEvent())
            MineModelImpl.getInstance().refreshOrders()
            // 支付成功
            val size = computeImageSize()
            resolveViewModel().loadPromotion(bean, size.first)

        }
    }

    val epoxyController: MvRxEpoxyController
        get() {
            // Each access returns a new controller, unless a patch supplies one.
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20472)
            if (proxyResult.isSupported) {
                return proxyResult.result as MvRxEpoxyController
            }
            return this.simpleController(resolveViewModel()) { state ->
                ExLog.log("OrderResultFragment epoxyController")
                val headerViewModel = OrderHeaderViewModel_()
                // The ids "header", "top", "middle" and "bottom" are fixed, which lets Epoxy match
                // each row across rebuilds.
                headerViewModel.id("header")
                headerViewModel.pageTitle(state.title)
                headerViewModel.addTo(this)

                // Until a bean is set, only the header row is shown.
                state.orderResultBean ?: return@simpleController

                val topModeViewModel = TopModeViewModel_()
                topModeViewModel.id("top")
                if (state.orderResultBean.success) {
                    // The amount is treated as cents and formatted into the subtitle text.
                    val fee = NumberUtils.formatCentsAsString(state.orderResultBean.amount.toLong())
                    val subTitle = "您已成功支付${fee}元"
                    val title = this@OrderResultFragment.getString(R.string.pay_success)
                    topModeViewModel.resultText(title)
                    topModeViewModel.resultHint(subTitle)
                    topModeViewModel.iconRes(R.drawable.ex_pc_pay_success)
                } else {
                    ExLog.logPay("PayResultActivity fail ")
                    topModeViewModel.resultText(this@OrderResultFragment.getString(R.string.pay_failed))
                    topModeViewModel.resultHint("遇到问题了，重新试试看")
                    topModeViewModel.iconRes(R.drawable.ex_pc_pay_fail)
                }
                topModeViewModel.addTo(this)

                val midModelModel = MiddleModeViewModel_()
                midModelModel.id("middle")
                if (state.orderResultBean.success) {
                    midModelModel.buttonText("查看详情")
                    // After a successful payment, the button opens the detail page for this
                    // order's id.
                    midModelModel.onClick(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 20482).isSupported) {
                                return
                            }
                            ClickAgent.onClick(view)
                            OrderPayDetailActivity.start(this@OrderResultFragment.activity!!, state.orderResultBean.orderId)
                        }
                    })
                } else {
                    midModelModel.buttonText("重新支付")
                    // After a failed payment, the button finishes the activity and returns to the
                    // screen below it.
                    midModelModel.onClick(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 20483).isSupported) {
                                return
                            }
                            ClickAgent.onClick(view)
                            this@OrderResultFragment.activity!!.finish()
                        }
                    })
                }
                midModelModel.addTo(this)

                val bottomModeViewModel = BottomModeViewModel_()
                bottomModeViewModel.id("bottom")
                // The banner appears only when the payment succeeded and a bitmap is present.
                // Otherwise the row is still added with showOrHide(false), so the "bottom" id
                // stays in the list.
                if (state.orderResultBean.success && state.bitmap != null) {
                    bottomModeViewModel.showOrHide(true)
                    // This is the same size that onCreate used for loadPromotion.
                    val imageSize = computeImageSize()
                    val width = imageSize.first
                    val height = imageSize.second
                    val layoutParams = LinearLayout.LayoutParams(width, height)
                    bottomModeViewModel.imageLayoutParams(layoutParams)
                    bottomModeViewModel.imageBitmap(state.bitmap)
                    bottomModeViewModel.onClick(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 20481).isSupported) {
                                return
                            }
                            ClickAgent.onClick(view)
                            // The click is tracked even without a URL. The web view opens only
                            // when promotionUrl is non-empty.
                            EventTracker.clickPackageBanner().send()
                            if (!TextUtils.isEmpty(state.orderResultBean.promotionUrl)) {
                                PageRouter.buildRoute(this@OrderResultFragment.activity, "//common_webview")
                                        .withParam("extra_web_url", state.orderResultBean.promotionUrl)
                                        .open()
                            }
                        }
                    })
                } else {
                    bottomModeViewModel.showOrHide(false)
                }
                bottomModeViewModel.addTo(this)
            }
        }

    /**
     * A patch result, when present, replaces the view model. Otherwise the first access creates
     * the view model through the lazy delegate.
     */
    private fun resolveViewModel(): OrderResultViewModel {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20469)
        return (if (result.isSupported) {
            result.result
        } else {
            viewModelLazy.value
        }) as OrderResultViewModel
    }
}

/*
 * Shows one points-store goods item, loads it through an MvRx view model and runs an exchange flow
 * from it. onCreate reads the goods id and starts a fetch. The subscriptions set up in
 * initSubscribers react to changes in goodDetail, pointStatistic, checkOrderRequest and
 * submitOrderRequest: they render the page, refresh the exchange button, open the confirm dialog
 * or pass submit results to it. The button sends a check request, the dialog's confirm click sends
 * a submit request, and the dialog's result callback either opens the record list or refetches.
 * Scrolling fades in the title bar, and the fetch repeats on error retry and on resumes after a
 * stop.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.model.bean.motivation.GoodsStatus
import com.ss.android.ex.base.model.bean.motivation.MotivationExchangeCode
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.ConfirmOrderInfo
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoodsDetailInfo
import com.ss.android.ex.business.mine.motivation.gopoint.view.BannerIndicatorView
import com.ss.android.ex.business.mine.motivation.gopoint.view.GoodDetailDescView
import com.ss.android.ex.business.mine.motivation.gopoint.view.GoodDetailInfoView
import com.ss.android.ex.business.mine.motivation.gopoint.viewmodel.GoodDetailState
import com.ss.android.ex.business.mine.motivation.gopoint.viewmodel.GoodDetailViewModel
import com.ss.android.ex.component.widget.banner.Banner
import com.ss.android.ex.component.widget.zoomviews.PullToZoomScrollViewEx
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class GoodDetailActivity : BaseActivity() {

    /**
     * Both heights are measured in onCreate and applied in onReady, so the title bar covers the
     * status bar area plus its own bar height.
     */
    private var statusBarHeight = 0
    private var titleBarHeight = 0
    /**
     * Holds the last shown confirm dialog. A new one replaces it, and submit results are routed to
     * it.
     */
    private var confirmDialog: ConfirmOrderDialogFragment? = null
    /**
     * Set in onStop and never cleared here, so once the activity has stopped, every later resume
     * refetches the details.
     */
    private var wasStopped = false
    /**
     * Tracks whether the title bar is in its dark state, so compareAndSet in onScrollChanged acts
     * only when that state actually flips.
     */
    private val titleDark = AtomicBoolean(false)
    /**
     * Lets onResume tell the first resume apart from later ones.
     */
    private var firstResume = true

    /**
     * Stays empty when the intent has no id; that case shows an error instead of fetching.
     */
    private var goodId = ""
    private val mViewModel: GoodDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        titleBarHeight = resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()

        // Subscriptions are registered after the layout is set because their callbacks look views
        // up through getCachedView.
        setContentView(R.layout.ex_good_detail_activity)
        initSubscribers()

        // A missing extra becomes an empty string through orEmpty and takes the error branch
        // below.
        goodId = intent.getStringExtra("extra_good_id").orEmpty()
        if (goodId.isEmpty()) {
            AppUtils.showToast("商品ID错误")
            showError()
        } else {
            // The loading view stays until renderGoodDetail calls showContent or the failure
            // callback calls showError.
            mViewModel.fetchGoodDetail(goodId)
            showLoading()
        }
    }

    private fun initSubscribers() {
        // Each UniqueOnly gets its own id string from the current elapsed time, so a value already
        // delivered is not redelivered on lifecycle restarts. In asyncSubscribe the first lambda
        // handles failure and the second handles success.
        mViewModel.asyncSubscribe(this, GoodDetailState::goodDetail, UniqueOnly(SystemClock.elapsedRealtime().toString()), { showError() }) { renderGoodDetail(it) }
        // Points may arrive before or after the details; updateSubmitButton does nothing until
        // goodDetail has a value.
        mViewModel.selectSubscribe(this, GoodDetailState::pointStatistic, UniqueOnly(SystemClock.elapsedRealtime().toString())) { updateSubmitButton() }
        // The submit spinner is cleared on both failure and success of the check request.
        mViewModel.asyncSubscribe(this, GoodDetailState::checkOrderRequest, UniqueOnly(SystemClock.elapsedRealtime().toString()), { _ -> setSubmitLoading(false) }) { check ->
            setSubmitLoading(false)
            // The dialog opens when the order is confirmable, when the address is empty, or when
            // stock is short but some remains. For example, a stock-short result with stock 2
            // opens the dialog, while stock 0 shows the server text as a toast.
            if (check.code == MotivationExchangeCode.MOTIVATION_EXCHANGE_CONFIRMABLE
                || check.code == MotivationExchangeCode.MOTIVATION_EXCHANGE_ADDRESS_EMPTY
                || (check.code === MotivationExchangeCode.MOTIVATION_EXCHANGE_STOCK_INSUFFICIENT && check.stock > 0)) {
                showConfirmDialog(check)
            } else {
                AppUtils.showToast(check.text)
            }
            // Every successful check result is logged, whichever branch ran.
            logExchange(check)
        }
        // A failed submit passes null, so the dialog receives a null result.
        mViewModel.asyncSubscribe(this, GoodDetailState::submitOrderRequest, UniqueOnly(SystemClock.elapsedRealtime().toString()), { _ -> onOrderSubmitFinish(null) }) { submit -> onOrderSubmitFinish(submit) }
    }

    /**
     * Pads the title bar by the status bar height and starts its background fully transparent over
     * the banner. mutate keeps that alpha change from affecting other users of the same drawable.
     */
    override fun onReady() {
        getCachedView(R.id.flBackContainer).setOnClickListener {
            onBackPressed()
        }
        ViewUtils.setPaddingTop(getCachedView(R.id.flTitleBarContainer) as RelativeLayout, statusBarHeight)
        ViewUtils.setHeight(getCachedView(R.id.flTitleBarContainer) as RelativeLayout, statusBarHeight + titleBarHeight)
        (getCachedView(R.id.flTitleBarContainer) as RelativeLayout).background.mutate().alpha = 0

        (getCachedView(R.id.vBanner) as Banner).setIndicator(BannerIndicatorView(this))
        (getCachedView(R.id.vBanner) as Banner).setAutoPlay(false)

        // The zoomable header is a square one screen width wide. Of the scroll listener's values,
        // only scrollY feeds the title fade.
        val screenWidth = PhoneDisplayUtils.getScreenWidth(this)
        (getCachedView(R.id.vZoomScrollView) as PullToZoomScrollViewEx).setHeaderViewSize(screenWidth, screenWidth)
        (getCachedView(R.id.vZoomScrollView) as PullToZoomScrollViewEx).setParallax(false)
        (getCachedView(R.id.vZoomScrollView) as PullToZoomScrollViewEx).setZoomEnabled(true)
        ((getCachedView(R.id.vZoomScrollView) as PullToZoomScrollViewEx).pullRootView as NestedScrollView).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    onScrollChanged(v, scrollX, scrollY)
                })
    }

    // 渲染页面
    private fun renderGoodDetail(goodDetail: GoodsDetailInfo) {
        // With no picture list the banner keeps whatever adapter it already had; the description
        // pictures below behave the same way.
        goodDetail.goodsPics?.let {
            (getCachedView(R.id.vBanner) as Banner).setAdapter(BannerImageAdapter(it))
        }
        (getCachedView(R.id.vGoodDetailInfo) as GoodDetailInfoView).setData(goodDetail)
        goodDetail.goodsDetailPic?.let {
            (getCachedView(R.id.vGoodDetailDesc) as GoodDetailDescView).setData(it)
        }
        // The tracking status defaults to in-sale and is replaced only in the zero-stock branch,
        // so an offline item still reports in-sale.
        var inSaleStr = TrackingEvents.instance.getInSale()
        // 商品已下架
        if (goodDetail.status == GoodsStatus.GOODS_STATUS_OFFLINE) {
            // The checks run in order: offline, then stock, then purchase limit. An offline item
            // with zero stock therefore shows the off-shelf message.
            setSoldOutState(true, "该商品已经下架了")
        } else if (goodDetail.stock <= 0) { // 总库存为0
            setSoldOutState(true, "该商品已经售罄")
            inSaleStr = TrackingEvents.instance.getFill()
        } else if (goodDetail.curMaxLimitNum <= 0) { // 可兑换数量已达上限
            setSoldOutState(true, "兑换数量达到上限")
        } else {
            setSoldOutState(false, "")
        }
        // Recomputes the button against the freshly rendered details.
        updateSubmitButton()
        showContent()

        // renderGoodDetail runs on every refetch, but this exposure event is sent once per
        // activity instance. sourceFrom is set here and reused by later events, so it stays empty
        // until the first render.
        if (needsExposureLog) {
            needsExposureLog = false
            sourceFrom = if (goodDetail.isEntityGood)
                TrackingEvents.instance.getEntity()
            else
                TrackingEvents.instance.getVirtual()
            EventTracker.instance.clickIntegralGoodsListGoodDetail()
                    .setGoodsId(goodId)
                    .setGoodsName(goodDetail.goodsName)
                    .setSource(sourceFrom)
                    .setStatus(inSaleStr)
                    .send()
        }
    }

    /**
     * When hiding, the message is ignored and the old text stays in the view.
     */
    private fun setSoldOutState(show: Boolean, message: String) {
        if (show) {
            (getCachedView(R.id.tvSoldOut) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tvSoldOut) as TextView).text = message
        } else {
            (getCachedView(R.id.tvSoldOut) as TextView).visibility = View.GONE
        }
    }

    /**
     * The divider and stock row are shown only when the item can currently be exchanged.
     */
    private fun setStockVisible(canExchange: Boolean) {
        if (canExchange) {
            getCachedView(R.id.vDivider).visibility = View.VISIBLE
            (getCachedView(R.id.llStock) as LinearLayout).visibility = View.VISIBLE
        } else {
            getCachedView(R.id.vDivider).visibility = View.GONE
            (getCachedView(R.id.llStock) as LinearLayout).visibility = View.GONE
        }
    }

    // 更新兑换按钮
    // 规则：1.商品未下架、有库存、数量上限大于0；2.商品价格不超过用户的积分余额
    private fun updateSubmitButton() = withState(mViewModel) { state ->
        state.goodDetail()?.let { info ->
            var canExchange = info.status != GoodsStatus.GOODS_STATUS_OFFLINE // 是否开售
            // The rules are chained, so any failed rule keeps canExchange false.
            canExchange = canExchange && info.stock > 0 // 是否有库存
            canExchange = canExchange && info.curMaxLimitNum > 0 // 是否达到上限
            // Missing statistics count as a balance of 0, so the button reads insufficient until
            // the points load.
            val pointBalance = state.pointStatistic?.balance ?: 0
            // For example, a price of 500 with a balance of 300 shows the insufficient text and
            // disables the button. With enough balance the button reads exchange-now but stays
            // disabled if the item is offline, out of stock or at its limit.
            if (pointBalance < info.goodsPrice) { // 是否余额不足
                canExchange = false
                (getCachedView(R.id.tvSubmit) as TextView).text = "积分余额不足"
            } else {
                (getCachedView(R.id.tvSubmit) as TextView).text = "立即兑换"
            }
            (getCachedView(R.id.tvSubmit) as TextView).isEnabled = canExchange
            (getCachedView(R.id.flSubmit) as FrameLayout).isEnabled = canExchange
            (getCachedView(R.id.tvSubmit) as TextView).setOnClickListener {
                // The listener is replaced on every call, so it always uses the latest id and
                // price.
                submitExchange(info.goodsId, info.goodsPrice)
            }
            setStockVisible(canExchange)
        }
    }

    /**
     * A null id does nothing and leaves the spinner hidden. The quantity comes from the count
     * currently chosen in the info view.
     */
    private fun submitExchange(goodId: String?, price: Int) {
        goodId?.let { it ->
            setSubmitLoading(true)
            mViewModel.checkGoodsOrder(it, (getCachedView(R.id.vGoodDetailInfo) as GoodDetailInfoView).count, price)
        }
    }

    /**
     * INVISIBLE keeps the button's layout space while the progress bar shows, so the bar does not
     * resize.
     */
    private fun setSubmitLoading(show: Boolean) {
        if (show) {
            (getCachedView(R.id.vProgress) as ProgressBar).visibility = View.VISIBLE
            (getCachedView(R.id.tvSubmit) as TextView).visibility = View.INVISIBLE
        } else {
            (getCachedView(R.id.vProgress) as ProgressBar).visibility = View.GONE
            (getCachedView(R.id.tvSubmit) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * Any visible dialog is dismissed first, so repeated checks do not stack dialogs.
     * dismissAllowingStateLoss also works after state has been saved.
     */
    private fun showConfirmDialog(check: ParentMotivationV1GoGoodsCheck) {
        if (isConfirmDialogShowing()) {
            confirmDialog?.dismissAllowingStateLoss()
        }
        withState(mViewModel) { state ->
            state.goodDetail()?.let { goodDetail ->
                val info = ConfirmOrderInfo(check, goodDetail, (getCachedView(R.id.vGoodDetailInfo) as GoodDetailInfoView).count, (getCachedView(R.id.vGoodDetailInfo) as GoodDetailInfoView).count)
                // The confirm click submits the dialog info's submitCount at the current goods
                // price. Its result comes back through the submitOrderRequest subscription.
                confirmDialog = ConfirmOrderDialogFragment.show("ConfirmOrderDialogFragment", this, info).setConfirmClickListener(
                        View.OnClickListener {
                            val id = goodDetail.goodsId
                            // A goods item without an id makes the confirm click a no-op.
                            id?.let {
                                mViewModel.submitGoodsOrder(it, info.submitCount, goodDetail.goodsPrice)
                            }
                        }
                )
                // true opens the exchange record list; false refetches the details.
                confirmDialog?.setResultCallback { openRecord ->
                    openRecordOrReload(openRecord)
                }
            }
        }
    }


    /**
     * Cleared after the first render so the exposure event fires once.
     */
    private var needsExposureLog = true
    /**
     * Entity or virtual source label, filled on first render and attached to every tracking event
     * here.
     */
    private var sourceFrom: String = ""
    /**
     * 兑换商品点击了兑换后的回调的事件上报
     */
    private fun logExchange(check: ParentMotivationV1GoGoodsCheck) = withState(mViewModel) { state ->
        state.goodDetail()?.let { info ->
            val resultMessage = codeToMessage(check.code)
            // Reports the check result as a tracking label from codeToMessage.
            EventTracker.instance.clickWithoutConfirmation()
                    .setGoodsId(goodId)
                    .setGoodsName(info.goodsName)
                    .setSource(sourceFrom)
                    .setStatus(resultMessage)
                    .send()
        }
    }

    /**
     * Turns an exchange code into a tracking label. A null code, or one not listed, falls back to
     * the getView label.
     */
    private fun codeToMessage(code: MotivationExchangeCode?): String {
        var message = TrackingEvents.instance.getView()
        code?.let {
            message = when (code) {
                MotivationExchangeCode.MOTIVATION_EXCHANGE_SUCCESS -> TrackingEvents.instance.getMotivationExchangeSuccess()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_CONFIRMABLE -> TrackingEvents.instance.getMotivationExchangeConfirmable()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_BALANCE_INSUFFICIENT -> TrackingEvents.instance.getMotivationExchangeBalanceInsufficient()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_STOCK_INSUFFICIENT -> TrackingEvents.instance.getMotivationExchangeStockInsufficient()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_EXCEED_EXCHANGE_LIMIT -> TrackingEvents.instance.getMotivationExchangeExceedExchangeLimit()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_GOODS_OFF_SHELF -> TrackingEvents.instance.getMotivationExchangeGoodsOffShelf()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_PRESALE_TIME_ERROR -> TrackingEvents.instance.getMotivationExchangePresaleTimeError()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_ADDRESS_EMPTY -> TrackingEvents.instance.getMotivationExchangeAddressEmpty()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_PERMISSION_DENY -> TrackingEvents.instance.getMotivationExchangePermissionDeny()
                MotivationExchangeCode.MOTIVATION_EXCHANGE_PRICE_CHANGED -> TrackingEvents.instance.getMotivationExchangePriceChanged()
                else -> message
            }
        }
        return message
    }

    /**
     * Counts as showing only if the fragment has a dialog, that dialog is visible and the fragment
     * is not being removed.
     */
    private fun isConfirmDialogShowing(): Boolean {
        return this.confirmDialog?.let {
            it.dialog?.isShowing == true && !it.isRemoving
        } ?: false
    }


    private fun onOrderSubmitFinish(submit: ParentMotivationV1GoGoodsSubmit?) {
        // Skips everything when no dialog exists (its activity reads as null) or the dialog is
        // detached, so no result is shown or logged.
        if (confirmDialog?.activity == null || confirmDialog?.isDetached == true) {
            return
        }
        // The dialog presents the outcome, including the null result from a failed request.
        confirmDialog?.showSubmitResult(submit)
        withState(mViewModel) { state ->
            state.goodDetail()?.let { info ->
                val btn = codeToMessage(submit?.code)
                // A null submit yields the fallback label from codeToMessage.
                EventTracker.instance.clickLabel()
                        .setGoodsId(goodId)
                        .setGoodsName(info.goodsName)
                        .setSource(sourceFrom)
                        .setStatus(btn)
                        .send()
            }
        }
    }

    /**
     * Called with the dialog's result once the user leaves it.
     */
    private fun openRecordOrReload(openRecord: Boolean) {
        if (openRecord) {
            PageRouter.buildRoute(this, "//mine/go_point_record_list").open()
        } else {
            mViewModel.fetchGoodDetail(goodId)
        }
    }

    /**
     * percent is scroll distance over title bar height, and factor scales it to 0..255. With
     * height 200 and scrollY 100, factor is 127.5: the title alpha is 0.5, the back background 0.5
     * and the bar background 127. With scrollY 300, factor is 382.5, above 255, so the bar becomes
     * fully opaque.
     */
    private fun onScrollChanged(scrollView: NestedScrollView, scrollX: Int, scrollY: Int) {
        val height = (getCachedView(R.id.flTitleBarContainer) as RelativeLayout).height
        // Before layout the height is 0, and the division is skipped.
        if (height > 0) {
            val percent = Math.abs(scrollY) / height.toFloat()
            var factor = 255 * percent
            if (factor > 255) {
                (getCachedView(R.id.tvTitle) as TextView).alpha = 1f
                getCachedView(R.id.flBackBg).alpha = 0f
                (getCachedView(R.id.flTitleBarContainer) as RelativeLayout).background.mutate().alpha = 255
            } else {
                (getCachedView(R.id.tvTitle) as TextView).alpha = factor / 255f
                getCachedView(R.id.flBackBg).alpha = (1 - (getCachedView(R.id.tvTitle) as TextView).alpha)
                (getCachedView(R.id.flTitleBarContainer) as RelativeLayout).background.mutate().alpha = factor.toInt()
            }

            // The dark state starts once factor exceeds 1, that is, once scrollY passes
            // height/255. compareAndSet succeeds only on a change, so the status bar and back icon
            // update once per transition.
            val shouldModifyTitleColor = factor > 1
            if (titleDark.compareAndSet(!shouldModifyTitleColor, shouldModifyTitleColor)) {
                ImmersionBar.a(this).a(shouldModifyTitleColor).b()
                if (shouldModifyTitleColor) {
                    (getCachedView(R.id.ivBack) as ImageView).setColorFilter(Color.parseColor("#FF222222"))
                } else {
                    (getCachedView(R.id.ivBack) as ImageView).clearColorFilter()
                }
            }
        }
    }


    /**
     * The first resume applies the status bar state that matches titleDark. Later resumes refetch
     * only after a stop.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            ImmersionBar.a(this).a(titleDark.get()).b()
        } else if (wasStopped) {
            mViewModel.fetchGoodDetail(goodId)
        }
    }

    /**
     * Retry repeats the fetch with the same id.
     */
    override fun onErrorRetry(view: View) {
        super.onErrorRetry(view)
        mViewModel.fetchGoodDetail(goodId)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Marks that the next resume should refetch the details.
     */
    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.a(this).c()
    }

    /**
     * Created lazily on the first lookup and never cleared, so each id maps to the view found the
     * first time.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The first lookup for an id calls findViewById and stores the result. Later lookups return
     * the stored view without searching the hierarchy.
     */
    fun getCachedView(viewId: Int): View {
        return (if (viewCache != null) viewCache else {
            viewCache = HashMap()
            viewCache
        })!!.let {
            it[viewId] ?: run(l@{
                val v = findViewById<View>(viewId)
                it[viewId] = v
                return@l v
            })
        }
    }
}

/*
 * Shows a points mall page: a header with point statistics and three entry links, then a goods
 * list where the first item stands alone and the rest come in pairs, then a loading-state row.
 * Data comes from GoPointsMallViewModel, which is fetched in onCreate, on pull-to-refresh and on
 * retry. More pages are requested by an endless-scroll controller that checks the current loading
 * state first. Each state change rebuilds the Epoxy models in epoxyController, which also ends the
 * refresh spinner. Scrolling fades in the title bar background, and each flip between clear and
 * visible swaps the status bar mode and the title colors, with statusBarDark holding the current
 * mode.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.buildEpoxyController
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import com.ss.android.ex.business.mine.motivation.gopoint.view.goodItemPairView
import com.ss.android.ex.business.mine.motivation.gopoint.view.goPointsHeaderView
import com.ss.android.ex.business.mine.motivation.gopoint.view.goodItemView2
import com.ss.android.ex.business.mine.motivation.gopoint.viewmodel.GoPointsMallViewModel
import com.ss.android.ex.component.widget.epoxy.LoadMoreController
import com.ss.android.ex.component.widget.epoxy.LoadingState
import com.ss.android.ex.component.widget.epoxy.addEndlessScroll
import com.ss.android.ex.component.widget.epoxy.loadingView
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.ScreenUtils
import kotlinx.android.synthetic.main.ex_go_points_mall_title_bar.*
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 拼课-积分商城页
 *
 */
class GoPointsMallFragment : ExBaseMvRxFragment(isStatusPageEnabled = true, useEpoxy = true, supportRefresh = true) {
    /**
     * Shared by the controller builder, the refresh and retry handlers and LoadMoreListener, whose
     * loadingState check decides whether loadMore runs.
     */
    private val mViewModel: GoPointsMallViewModel by fragmentViewModel(GoPointsMallViewModel::class)
    /**
     * Pixel heights read in onCreate; their sum is the title bar container height and the top
     * offset passed to the header view.
     */
    private var statusBarHeight = 0
    private var titleBarHeight = 0
    private var loadMoreListener: LoadMoreController? = null
    /**
     * Current dark or light status bar mode; updateTitleBarAlpha changes it only through
     * compareAndSet, so colors are swapped on a change and not on every scroll event.
     */
    private val statusBarDark: AtomicBoolean = AtomicBoolean(false)

    /**
     * Lets onResume apply the initial status bar setup once rather than on every return to the
     * page.
     */
    private var firstResume: Boolean = true

    override fun createEpoxyController(): AsyncEpoxyController = epoxyController()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before the views exist; the result reaches the screen through the
        // controller once it is bound to the state.
        mViewModel.fetchData()
        statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        titleBarHeight = resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()
    }

    override fun onViewsReady() {
        super.onViewsReady()
        hideLoading()
        val titleBar = View.inflate(context, R.layout.ex_go_points_mall_title_bar, null)

        addTitleBar(titleBar)
        // The status bar height becomes top padding so the title content sits below the status
        // bar, and the container grows by the same amount to keep the full title bar height.
        ViewUtils.setPaddingTop(flTitleBarContainer, statusBarHeight)
        ViewUtils.setHeight(flTitleBarContainer, (statusBarHeight + titleBarHeight))

        // 透明度控制
        val titleBarContainerDrawable = flTitleBarContainer.background.mutate()
        // mutate() gives this view its own drawable state, so changing alpha does not touch other
        // views sharing the background; it starts fully clear over the header.
        titleBarContainerDrawable.alpha = 0

        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        tvRightText.setOnClickListener {
            openPointDescription()
        }

        loadMoreListener = LoadMoreListener()
        epoxyRecyclerView?.addEndlessScroll(loadMoreListener!!)
        // 设置 RecyclerView 事件监听
        epoxyRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateTitleBarAlpha(recyclerView, dx, dy)
            }
        })

        // The spinner is shown here and cleared on the next controller build, which the refetch
        // causes.
        swipeRefreshLayout?.setOnRefreshListener {
            swipeRefreshLayout?.isRefreshing = true
            mViewModel.fetchData()
            loadMoreListener?.triggerLoadMore()
        }
    }

    private fun openPointDescription() {
        val pointDescUrl = ExAppSettings.getInstance().basicSettings.pointDescUrl
        PageRouter.buildRoute(context, "//common_webview")
                .withParam("extra_title", "积分说明")
                .withParam("extra_web_url", pointDescUrl)
                .open()
        EventTracker.newEvent().withEvent(TrackingEvents.scoreSpecification)
                .log()
    }

    private fun openGetPoints() {
        val getPointsUrl = ExAppSettings.getInstance().basicSettings.getPointsUrl
        PageRouter.buildRoute(context, "//common_webview")
                .withParam("extra_web_url", getPointsUrl)
                .open()
        EventTracker.newEvent().withEvent(TrackingEvents.scoreGain)
                .log()
    }

    private fun openPointBalance() {
        PageRouter.buildRoute(context, "//mine/go_point_balance")
                .open()
        EventTracker.newEvent().withEvent(TrackingEvents.scoreDetail)
                .log()
    }

    private fun openPointRecord() {
        PageRouter.buildRoute(context, "//mine/go_point_record_list")
                .open()
        EventTracker.newEvent().withEvent(TrackingEvents.exchangeRecord)
                .log()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            activity?.let {
                ImmersionBar.a(it).a().a(statusBarDark.get()).b()
            }
        }
    }

    /**
     * Alpha follows the first child's distance above the top padding. Example: container height
     * 200, first child top 50 px above the padding gives offset 50 and alpha 50 / 200 * 255 =
     * 63.75, drawn as 63. The measured child is not always item 0, so once item 0 has scrolled
     * out, or alpha reaches 255, the bar is fully opaque. A zero height, before layout, skips all
     * changes.
     */
    private fun updateTitleBarAlpha(view: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = view.layoutManager
        if(layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val scrolled = view.getChildAt(0)?.let { it.top - view.paddingTop } ?: 0
            // 透明度控制
            val titleBarContainerDrawable = flTitleBarContainer.background.mutate()

            val offset = Math.abs(scrolled)
            val height = flTitleBarContainer.height.toFloat()
            if (height > 0) {
                val alpha = offset / height * 255
                // Any offset above height / 255 pixels, under 1 px for a 200 px bar, counts as
                // dark.
                val isDarkStatus = alpha > 1
                if (firstItem == 0 && alpha < 255) {
                    titleBarContainerDrawable.alpha = alpha.toInt()
                } else {
                    titleBarContainerDrawable.alpha = 255
                }
                // Succeeds only when the stored mode is the opposite of isDarkStatus, so this
                // block runs once per transition.
                if (statusBarDark.compareAndSet(!isDarkStatus, isDarkStatus)) {
                    ImmersionBar.a(activity!!).a(isDarkStatus).b()
                    // Dark mode pairs dark text and a tinted back icon with the opaque bar; the
                    // light branch restores white text and the icon's own colors.
                    if (isDarkStatus) {
                        val textColor = resources.getColor(R.color.black_222222)
                        tvTitle.setTextColor(textColor)
                        tvRightText.setTextColor(textColor)
                        ivBack.setColorFilter(textColor)
                    } else {
                        val textColor = resources.getColor(R.color.white)
                        tvTitle.setTextColor(textColor)
                        tvRightText.setTextColor(textColor)
                        ivBack?.clearColorFilter()
                    }
                }
            }
        }
    }

    /**
     * 列表加载控制
     */
    inner class LoadMoreListener : LoadMoreController() {
        /**
         * Requests are skipped while a page is loading or after the last page, so repeated scroll
         * callbacks do not stack up or go past the end.
         */
        override fun onLoadMore() {
            withState(mViewModel) { state ->
                if (state.loadingState == LoadingState.LOADING || state.loadingState == LoadingState.NO_MORE) {
                    return@withState
                }
                mViewModel.loadMore()
            }
        }
    }

    fun epoxyController() = buildEpoxyController(this, mViewModel) {
        state ->
        AppEnvironment.mainHandler.post {
            swipeRefreshLayout?.isRefreshing = false
        }
        //添加头布局
        goPointsHeaderView {
            id("header")
            data(state.pointStatistic())
            titleBarHeight(statusBarHeight + titleBarHeight)
            getPointsOnClickListener(View.OnClickListener {
                openGetPoints()
            })
            pointsHistoryClickListener(View.OnClickListener {
                openPointBalance()
            })
            exchangeHistoryClickListener(View.OnClickListener {
                openPointRecord()
            })
        }

        // Walks the goods in order. With 5 goods: goods[0] becomes a single item with id good-0,
        // then pairs [1,2] and [3,4] get ids good-3 and good-5, because a pair's id is read after
        // its increments. With 4 goods the last pair holds only goods[3] and gets id good-4.
        var index = 0;
        state.goodsList.let {
            when(it) {
                is Success -> {
                    // Only Success shows content and builds items; Fail shows the error page; any
                    // other state leaves just the header and the loading row.
                    scheduleContentShow()
                    if (!it().isEmpty()) {
                        val goods = it()

                        // 第一个商品
                        goodItemView2 {
                            id("good-${index}")
                            data(goods[index++])
                            itemClickListener(View.OnClickListener {
                                onGoodsClick(it)
                            })
                        }

                        while (index < goods.size) {
                            val doubleGoodData = ArrayList<GoGoodsBriefInfo>().apply {
                                add(goods[index++])
                                // 防止是基数
                                if (index < goods.size) {
                                    add(goods[index++])
                                }
                            }
                            // 两个商品合成一个商品对
                            goodItemPairView {
                                id("good-${index}")
                                data(doubleGoodData)
                                itemClickListener(View.OnClickListener {
                                    onGoodsClick(it)
                                })
                            }
                        }
                    }
                }
                is Fail -> {
                    showError()
                }
                else -> {
                }
            }
        }

        // 加载中状态
        loadingView {
            // Built from the index after the goods loop, so this id changes as the list grows.
            id("$index" + "loading")
            state(state.loadingState)
            // Retry calls loadMore directly, without the loading-state check in LoadMoreListener.
            onBind { _, view, _ -> view.onErrorRetry = {
                mViewModel.loadMore()
            } }
        }
    }

    private fun onGoodsClick(view: View) {
        // Only a String stored under tag_good_id opens the detail page; a view without such a tag
        // does nothing on click.
        if (view.getTag(R.id.tag_good_id) is String) {
            val id = view.getTag(R.id.tag_good_id) as String
            PageRouter.buildRoute(context, "//mine/good_detail")
                    .withParam("extra_good_id", id)
                    .open()
        }
    }

    override fun onRetryClicked(v: View) {
        super.onRetryClicked(v)
        // Retry from the error page fetches the list from the start rather than loading the next
        // page.
        mViewModel.fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            ImmersionBar.a(it).c()
        }
    }
}

/*
 * Shows a paged, refreshable list of records from GoRecordListEpoxyViewModel state. onCreate
 * starts the first refresh, and the Epoxy controller rebuilds on each state change, choosing among
 * the error, empty and item-list views. Endless scrolling calls loadMore, while swipe-to-refresh,
 * retry and bus events call refresh. The first time content or the empty view is shown, the load
 * time is reported once. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ServiceFacade
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.epoxyController
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.epoxy.LoadingState
import com.ss.android.ex.component.widget.epoxy.addEndlessScrollCallback
import com.ss.android.ex.component.widget.epoxy.loadingView
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * des:GO Point 记录列表
 */
class GoRecordListFragment : ExBaseMvRxFragment(isStatusPageEnabled = true, useEpoxy = true, supportRefresh = true) {
    /**
     * Fragment-scoped view model; every load in this screen goes through its refresh or loadMore.
     */
    private val mViewModel: GoRecordListEpoxyViewModel by fragmentViewModel()
    private var startTime = 0L
    /**
     * Cleared by whichever of showContent or showEmpty runs first, so later refreshes never report
     * again.
     */
    private var reportPending = true

    companion object {
    }

    override fun createEpoxyController(): AsyncEpoxyController = epoxyController()

    /**
     * Registers on the bus before the first refresh, then stamps startTime, so the reported
     * duration is measured from the end of onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
        mViewModel.refresh()
        retryLoading()
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onViewsReady() {
        super.onViewsReady()

        // Empty-state button sends a tracking event, opens the booking center and then finishes
        // this activity; the activity!! calls throw if the fragment is detached.
        showCustomContent(
            ExEmptyView.Builder(context)
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("暂无兑换记录")
                .setBtnClickListener(View.OnClickListener {
                    EventTracker.enterReserveMiddlePage()
                        .enterFrom(TrackingEvents.other)
                        .send()
                    ServiceFacade.getService(IMainCourseService::class.java)
                        .startBookingCenterActivity(activity!!, false, TrackingEvents.other)
                    activity!!.finish()
                })
                .build()
        )

        // Skips loadMore while a page is LOADING or the list is NO_MORE, so scrolling near the end
        // does not start duplicate requests or requests past the last page.
        epoxyRecyclerView?.addEndlessScrollCallback {
            withState(mViewModel) { state ->
                if (state.loadingState != LoadingState.LOADING && state.loadingState != LoadingState.NO_MORE) {
                    mViewModel.loadMore()
                }
            }
        }

        val ctx = context!!
        // dp values become pixels, e.g. 32 and 24 at density 2; items get 16dp sides and 12dp top
        // spacing, with no bottom spacing.
        val spaceSideDp = DimensionUtils.dpToPixel(ctx, 16f).toInt()
        val spaceTopDp = DimensionUtils.dpToPixel(ctx, 12f).toInt()
        epoxyRecyclerView?.addItemDecoration(
            SpaceItemDecoration(
                spaceSideDp,
                spaceTopDp,
                spaceSideDp,
                0
            )
        )
        swipeRefreshLayout?.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
        swipeRefreshLayout?.setOnRefreshListener {
            // The spinner is turned on and refresh is started from a posted main-thread task.
            AppEnvironment.mainHandler.post {
                swipeRefreshLayout?.isRefreshing = true
                mViewModel.refresh()
            }
        }
        rootView()?.setBackgroundResource(R.color.ex_default_background_color_f7)
    }

    /**
     * The builder runs for every state, and each run posts a task that stops the refresh spinner
     * whatever the result; any orderList state other than Fail or Success adds no models.
     */
    fun epoxyController(): MvRxEpoxyController = epoxyController(mViewModel) { state ->
        AppEnvironment.mainHandler.post {
            swipeRefreshLayout?.isRefreshing = false
        }
        when (state.orderList) {
            is Fail -> showError()
            is Success -> {
                // A successful but empty list shows the empty view instead of items.
                if (CollectionUtils.isEmpty(state.orderList.invoke())) {
                    showEmpty()
                } else {
                    showContent()
                    state.orderList.invoke().forEach { crystalState ->
                        goRecordItemViewHolder {
                            // startTime is used both as the Epoxy model id and as the order id
                            // sent to the logistics page.
                            id(crystalState.startTime)
                            data(crystalState)
                            logisticsClickListener { _ ->
                                EventTracker.clickIntegralGoodsListExchangeRecordLogistics()
                                    .setGoodsId(crystalState.description)
                                    .setGoodsName(crystalState.title)
                                    .send()
                                // Opens the logistics route with the record's startTime and point
                                // type 2; description and title are tracked as goods id and name.
                                PageRouter.buildRoute(activity, "//mine/logistics_info")
                                    .withParam("extra_order_id", crystalState.startTime)
                                    .withParam("extra_point_type", 2)
                                    .open()
                            }
                        }
                    }
                    // Footer placed after all items that shows loadingState; its retry action
                    // loads the next page, not a full refresh.
                    loadingView {
                        id("loading")
                        state(state.loadingState)
                        onBind { _, view, _ -> view.onErrorRetry = {
                            mViewModel.loadMore()
                        } }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Retry reloads from the first page.
     */
    override fun onRetryClicked(v: View) {
        super.onRetryClicked(v)
        mViewModel.refresh()
    }

    override fun showContent() {
        super.showContent()
        if (reportPending) {
            reportPending = false
            val duration = SystemClock.elapsedRealtime() - startTime
            // Duration is truncated to Int before recording.
            QualityStatReporter.recordWithDescription(
                ExUserScene.List.TeacherFollowed,
                duration.toInt()
            )
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        if (reportPending) {
            reportPending = false
            val duration = SystemClock.elapsedRealtime() - startTime
            QualityStatReporter.recordWithDescription(
                ExUserScene.List.TeacherFollowed,
                duration.toInt()
            )
        }
    }

    /**
     * Any OnTeacherFollowStateChange event reloads the whole list; the event itself is ignored and
     * may be null.
     */
    @Subscribe
    fun onRefreshData(event: EventManager.OnTeacherFollowStateChange?) {
        mViewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate.
        EventBus.unregister(this)
    }
}

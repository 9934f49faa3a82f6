/*
 * Shows the teachers the user follows as an Epoxy list backed by MyTeacherListEpoxyViewModel, with
 * error, empty and loading pages, pull-to-refresh and load-more on scroll. onCreate registers on
 * the event bus, starts the first refresh and records a start time. onViewsReady wires the empty
 * view, the scroll listener and the refresh listener, and createEpoxyController turns each state
 * into rows or a status page. The first showContent or showEmpty sends a single load-time report,
 * and a follow-state change event on the bus reloads the list until onDestroy unregisters.
 */
package com.ss.android.ex.business.mine.teacher

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.mvrx.core.ExBaseMvRxFragment
import com.ss.android.ex.base.mvrx.core.MvRxEpoxyController
import com.ss.android.ex.base.mvrx.core.simpleController
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory as LoadTimeEvent
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.epoxy.LoadingState
import com.ss.android.ex.component.widget.epoxy.loadingView
import com.ss.android.ex.component.widget.epoxy.setupOnScrollListener
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * 我的 - 关注的老师列表页面
 *
 */
class TeacherListFollowingFragment : ExBaseMvRxFragment(isStatusPageEnabled = true, useEpoxy = true, supportRefresh = true) {
    // 页面加载速度计时 - 开始
    private var createTime: Long = 0L
    // 页面加载速度计时 - 是否待上报
    private var pendingReport: Boolean = true
    private val mViewModel: MyTeacherListEpoxyViewModel by fragmentViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than with the view means follow changes trigger a refresh even
        // while the view is not created; it must stay paired with the unregister in onDestroy.
        EventBus.register(this)
        mViewModel.refresh()
        // The start time is taken after the refresh request is issued, so the reported duration
        // begins slightly after the request starts.
        showLoading()
        // 页面加载速度计时 - 开始
        createTime = SystemClock.elapsedRealtime()
    }

    override fun onViewsReady() {
        super.onViewsReady()
        // The empty view's button logs a click, opens the booking center and then finishes the
        // host activity, so going back from the booking center skips this page.
        showCustomContent(ExEmptyView.Builder(context)
            .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
            .setDescText("您还有没有关注的老师")
            .setBtnText("去关注")
            .setBtnClickListener(View.OnClickListener {
                EventTracker.goFollowClick().source(TrackingEvents.SOURCE_FOLLOWING_EMPTY)
                    .send()
                ServiceManager.getService(IMainCourseService::class.java).startBookingCenterActivity(activity!!, false, TrackingEvents.SOURCE_FOLLOWING_EMPTY)
                activity!!.finish()
            })
            .build())

        epoxyRecyclerView?.apply {
            setupOnScrollListener {
                withState(mViewModel) {
                    // Paging is skipped while a page is loading or when the end is reached, which
                    // prevents duplicate requests and requests past the last page.
                    if (it.loadingState != LoadingState.LOADING && it.loadingState != LoadingState.NO_MORE) {
                        mViewModel.loadMore()
                    }
                }
            }
            setBackgroundColor(resources.getColor(R.color.ex_default_background_color))
        }

        swipeRefreshLayout?.apply {
            setColorSchemeColors(*ExConfig.COLORS_REFRESH)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The spinner is set on here and cleared by the post at the top of every
                    // controller build.
                    isRefreshing = true
                    mViewModel.refresh()
                }
            })
        }
    }

    /**
     * The controller rebuilds on every state change, so the posted spinner reset runs on each
     * build, including builds for non-final states.
     */
    override fun createEpoxyController(): MvRxEpoxyController = simpleController(mViewModel) { state ->
        AppEnvironment.mainHandler().post { swipeRefreshLayout?.isRefreshing = false }
        // Fail shows the error page, and Success with a null or empty list shows the empty page.
        // Any other async state adds no models and leaves the current page as it is.
        when (state.teacherList) {
            is Fail -> showError()
            is Success -> {
                when {
                    CollectionUtils.isEmpty(state.teacherList()) -> {
                        showEmpty()
                    }
                    else -> {
                        showContent()
                        // idx ends as the last item's index, so the footer id follows the list
                        // length: with 4 teachers it is "3loading".
                        var idx = 0
                        state.teacherList()!!.forEachIndexed { i, teacherInfo ->
                            val isLastIndex = i == state.teacherList()!!.size - 1
                            TeacherItemViewModel_().apply {
                                // Epoxy expects unique ids, so the same teacherId appearing twice
                                // across pages would collide.
                                id(teacherInfo.teacherId)
                                data(teacherInfo)
                                goTeacherDetail(View.OnClickListener {
                                    ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(context!!, teacherInfo.teacherId, TrackingEvents.SOURCE_FOLLOWING_LIST)
                                })
                                goBookCourse(View.OnClickListener {
                                    // The whole current list is passed along with the selected
                                    // teacher.
                                    ServiceManager.getService(IMainCourseService::class.java).startTeacherCourseActivity(context!!, teacherInfo, state.teacherList(), TrackingEvents.SOURCE_FOLLOWING_LIST, TeacherCourseCalendarLog("", "", ""))
                                })
                                // The divider is hidden only on the last row. With 3 teachers,
                                // rows 0 and 1 show it and row 2 does not.
                                dividerVisible(!isLastIndex)
                            }.addTo(this@simpleController)
                            idx = i
                        }

                        loadingView {
                            id("${idx}loading")
                            state(state.loadingState)
                            // Retry on the footer only loads the next page again; it does not
                            // reload from the start.
                            onBind { _, view, _ -> view.onErrorRetry = { mViewModel.loadMore() } }
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onRetryClicked(v: View) {
        super.onRetryClicked(v)
        // A retry from the full-page error reloads the list from the start.
        mViewModel.refresh()
    }

    override fun showContent() {
        super.showContent()
        // Posting runs the check-and-set on the main thread, and pendingReport lets only the first
        // of showContent or showEmpty report. For example, created at 1000 ms and shown at 1350 ms
        // reports 350 ms.
        AppEnvironment.mainHandler().post {
            if (pendingReport) {
                pendingReport = false
                val reportAge = SystemClock.elapsedRealtime() - createTime
                QualityStatReporter.reportSceneDuration(ExUserScene.List.TeacherFollowed, reportAge.toInt())
                LoadTimeEvent.teacherFollowed().duration(reportAge).status(1L).send()
            }
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        // An empty result counts as a successful load and is reported with the same status 1 as
        // content.
        AppEnvironment.mainHandler().post {
            if (pendingReport) {
                pendingReport = false
                val reportAge = SystemClock.elapsedRealtime() - createTime
                QualityStatReporter.reportSceneDuration(ExUserScene.List.TeacherFollowed, reportAge.toInt())
                LoadTimeEvent.teacherFollowed().duration(reportAge).status(1L).send()
            }
        }
    }

    @Subscribe
    fun onRefreshData(event: EventManager.OnTeacherFollowStateChange) {
        // Any change to a follow state reloads the whole list from the first page.
        mViewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    companion object

}

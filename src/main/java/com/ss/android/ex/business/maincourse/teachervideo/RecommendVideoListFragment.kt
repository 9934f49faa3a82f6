/*
 * Shows a paged, pull-to-refresh list of recommended videos in one of two modes chosen by
 * titleType. In teacher mode each teacher becomes two rows, with showMode 1 and 2. In tour mode
 * each tour video is wrapped in its own TeacherInfo row. The presenter drives the screen through
 * showRecommendList, showNoMoreHint, hideLoadingHint, stopRefresh and showEmpty, while the
 * refresh, load-more and retry listeners call back into it. Row playback is stopped on detach, on
 * a finishing pause, or through a posted event, and the time spent visible plus the first load
 * time are reported as tracking events.
 */
package com.ss.android.ex.business.maincourse.teachervideo

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.StringUtils
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.tracking.TrackingEvents as EventConstants
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.VideoPlayCountStruct
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.OnLoadListener
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.FpsTracker
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import com.ss.android.ex.base.mvp.presenter.BindPresenter

@BindPresenter(RecommendVideoListPresenter::class)
class RecommendVideoListFragment : ExSuperFragment<RecommendVideoListPresenter>(R.layout.ex_recommend_teacher_fragment, true) {

    private var refreshContainer: RefreshRecyclerView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RecommendVideoAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Frame-rate tracker that runs only while the list is not idle: started on any non-idle scroll
     * state and stopped on idle.
     */
    private var monitor: FpsTracker? = null

    /**
     * Set in onCreate from the monotonic clock and read once, when firstLoad is cleared, to
     * measure time to the first result.
     */
    private var loadStartTime: Long = 0
    /**
     * Wall-clock millis when the fragment last became visible; 0 means no leave duration is
     * pending, which stops onStop and setUserVisibleHint from both reporting the same visit.
     */
    private var visibleStartTime: Long = 0

    /**
     * Cleared by whichever of showRecommendList or showEmpty runs first, so load time is reported
     * exactly once.
     */
    private var firstLoad = true

    // 111 marks the teacher recommend list, any other type shows tour videos
    private var titleType = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        monitor = FpsTracker(activity!!, "RecommendListFragment")
        loadStartTime = SystemClock.elapsedRealtime()
    }

    override fun onReady() {
        EventBus.register(this)
        setCustomContent(ExEmptyView.Builder(context)
                .setDescText(if (isTeacherMode())  "暂无推荐的老师" else "暂无推荐的视频")
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .build())

        layoutManager = LinearLayoutManager(activity)
        // The inner RecyclerView is taken from the refresh container, so the layout must contain a
        // RefreshRecyclerView with this id or the next line throws.
        refreshContainer = findView(R.id.recycler_view) as RefreshRecyclerView?
        recyclerView = refreshContainer!!.recyclerView
        refreshContainer?.setLayoutManager(layoutManager!!)
        refreshContainer?.setAdapter(RecommendVideoAdapter(activity).also { adapter = it })
        adapter!!.setLoadMoreEnabled(true)
        refreshContainer?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        adapter!!.setShowNoMore(true)
        refreshContainer?.setRefreshListener(object : OnLoadListener {
            override fun onLoad() {
                presenter!!.refresh()
            }
        })
        adapter!!.setOnLoadMoreListener(object : OnLoadListener {
            override fun onLoad() {
                if (isTeacherMode()) {
                    EventTracker.loadMore().setPosition(EventConstants.TEACHER_LIST).send()
                }
                // The offset is the number of rows the adapter holds, not the number of teachers.
                // With 10 teachers shown in teacher mode there are 20 rows, so 20 is passed.
                presenter!!.loadMore(CollectionUtils.sizeOf(adapter!!.data))
            }
        })
        adapter!!.setOnRetryListener(object : OnLoadListener {
            override fun onLoad() {
                // Retry after a failed page asks again from the same row count as the load-more
                // listener.
                presenter!!.loadMore(CollectionUtils.sizeOf(adapter!!.data))
            }
        })

        recyclerView?.addOnScrollListener(scrollListener)
        // A cache size of zero keeps no scrolled-off rows in the view cache.
        recyclerView?.setItemViewCacheSize(0)
        register(adapter)
    }

    /**
     * Logs adapter and layout counts on every scroll-state change. When scrolling settles to idle,
     * the visible video holders are notified and the FPS monitor is stopped.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            val sb = StringBuilder().append("adapter item count:" + adapter!!.itemCount).append(
                    System.lineSeparator()).append(
                    "adapter data count:" + CollectionUtils.sizeOf(adapter!!.data)).append(
                    System.lineSeparator()).append("recycle view count:" + this@RecommendVideoListFragment.recyclerView!!.childCount).append(
                    System.lineSeparator()).append(
                    "layout manager count:" + layoutManager!!.childCount).append(
                    System.lineSeparator()).append(
                    "layout manager first:" + layoutManager!!.findFirstVisibleItemPosition()).append(
                    System.lineSeparator()).append(
                    "layout manager last:" + layoutManager!!.findLastVisibleItemPosition()).append(
                    System.lineSeparator()).toString()
            ExLog.info(sb)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleHolders()
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                monitor!!.start()
            } else {
                monitor!!.stop()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }


    /**
     * Walks only the children the layout manager currently has laid out and calls onScrollIdle on
     * those that are video holders. Other holder types are skipped.
     */
    private fun refreshVisibleHolders() {
        for (i in 0 until layoutManager!!.childCount) {
            val child = layoutManager!!.getChildAt(i)
            val holder = recyclerView!!.getChildViewHolder(child!!)

            if (holder is TeacherRecommendVideoViewHolder) {
                holder.onScrollIdle()
            }

        }
    }

    override fun onResume() {
        super.onResume()

        ExLog.debug("fragment_video onResume :$userVisibleHint")

        if (userVisibleHint) {
            // A resumed, visible fragment restarts its start time, so the leave duration is
            // measured from this resume.
            visibleStartTime = System.currentTimeMillis()
        }
    }

    /**
     * When the activity is finishing, every attached video holder is stopped and released.
     * Otherwise only the same play event that hiding the fragment sends is posted.
     */
    override fun onPause() {
        super.onPause()
        if (activity!!.isFinishing) {
            releaseHolders()
        } else {
            ExEventBus.postEvent(ExEvents.ON_TEACHER_VIDEO_PLAY, "-1234")
        }

        ExLog.debug("fragment_video onPause :$userVisibleHint")
    }

    override fun onStop() {
        super.onStop()

        ExLog.debug("fragment_video onStop :$userVisibleHint")

        // Reports the visit only if this page is the visible one and a start time is pending. For
        // example, resumed at 1000 ms and stopped at 6000 ms sends 5000. The start time is then
        // zeroed so a later hide does not resend it.
        if (userVisibleHint) {
            if (visibleStartTime > 0) {
                EventTracker.leaveTeacherList().setDuration(System.currentTimeMillis() - visibleStartTime).send()
                visibleStartTime = 0
            }
        }
    }

    /**
     * Becoming visible restarts the timer. Becoming hidden reports the elapsed time if one is
     * pending and always resets it to 0.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        onUserVisibilityChanged(isVisibleToUser)

        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis()
        } else {
            if (visibleStartTime > 0) {
                EventTracker.leaveTeacherList().setDuration(System.currentTimeMillis() - visibleStartTime).send()
            }
            visibleStartTime = 0
        }

        ExLog.debug("fragment_video setUserVisibleHint :$userVisibleHint")
    }

    /**
     * Hiding posts ON_TEACHER_VIDEO_PLAY with the same argument onPause uses; becoming visible
     * posts nothing.
     */
    fun onUserVisibilityChanged(visible: Boolean) {
        if (!visible) {
            ExEventBus.postEvent(ExEvents.ON_TEACHER_VIDEO_PLAY, "-1234")
        }
    }

    /**
     * With reset, existing rows are dropped before adding. Only the list that matches the mode is
     * read: tourList is ignored in teacher mode and teacherList in tour mode.
     */
    fun showRecommendList(teacherList: List<TeacherInfo>, tourList: List<ExVideoInfo>, reset: Boolean) {
        showContent()
        if (reset)
            adapter!!.clearData()

        val videoList = mutableListOf<TeacherInfo>()
        if (isTeacherMode()) {
            for (i in teacherList.indices) {
                val teacher1 = teacherList[i]
                // The incoming TeacherInfo is changed in place to mode 1, and a copy in mode 2
                // follows it. So 3 teachers produce 6 rows in the order t1(1), t1(2), t2(1),
                // t2(2), t3(1), t3(2).
                teacher1.showMode = 1
                val teacher2 = TeacherInfo(teacher1)
                teacher2.showMode = 2
                videoList.add(teacher1)
                videoList.add(teacher2)
            }
        } else {
            for (i in tourList.indices) {
                val teacher = TeacherInfo()
                teacher.setTeacherTour(true)
                teacher.setWorldTourVideoBean(tourList[i])
                teacher.showMode = (1)
                videoList.add(teacher)
            }
        }

        adapter!!.addData(videoList)
        if (reset) {
            // After a reset, the holders on screen are notified 50 ms later, once the new rows
            // have had a chance to lay out, in the same way as when a scroll goes idle.
            recyclerView!!.postDelayed({
                refreshVisibleHolders()
            }, 50L)
        }
        // Only the first result reports the load time, measured from onCreate; showEmpty has the
        // same block, so whichever comes first wins.
        if (firstLoad) {
            firstLoad = false
            val loadTime = SystemClock.elapsedRealtime() - loadStartTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.TeacherRecommend,
                    loadTime.toInt())
            EventFactory.listTeacherRecommendShow().setDuration(loadTime).finish().send()
        }
    }

    /**
     * The footer text view may be null, in which case only the no-more footer is shown. Otherwise
     * its text follows the mode and it gets 30 dp of top padding.
     */
    fun showNoMoreHint() {
        adapter!!.showNoMoreFooter()
        val hintView = adapter!!.footerTextView
        if (hintView != null) {
            hintView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            hintView.text = if (isTeacherMode()) "已显示全部老师" else "已经显示所有的视频"
            ViewUtils.setPaddingTop(hintView, DensityUtils.dpToPx(activity, 30f))
        }
    }

    fun hideLoadingHint() {
        adapter!!.hideLoadingFooter()
    }

    fun stopRefresh() {
        refreshContainer!!.finishRefresh()
    }

    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
        presenter!!.refresh()
    }

    /**
     * An empty first result also counts as the first load, so the load time is reported even when
     * no rows arrive.
     */
    override fun showEmpty() {
        super.showEmpty()
        if (firstLoad) {
            firstLoad = false
            val loadTime = SystemClock.elapsedRealtime() - loadStartTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.TeacherRecommend,
                    loadTime.toInt())
            EventFactory.listTeacherRecommendShow().setDuration(loadTime).finish().send()
        }
    }

    /**
     * Only teacher mode reacts. Rows are matched by mId and take the new isFollow value. The loop
     * stops after two matches, because each teacher appears as exactly two rows. The list is
     * redrawn only if something matched.
     */
    @Subscribe
    fun onRefreshTeacherListEvent(event: EventManager.OnTeacherFollowStateChange) {
        if (!isTeacherMode()) {
            return
        }
        if (adapter != null) {
            if (CollectionUtils.isNotEmpty(adapter!!.data) && event.mTeacherInfo != null) {
                var count = 0
                for (teacher in adapter!!.data) {
                    if (teacher!!.mId == event.mTeacherInfo?.mId) {
                        teacher.isFollow = event.mTeacherInfo?.isFollow!!
                        count++
                        if (count == 2) {
                            break
                        }
                    }
                }
                if (count > 0) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe
    fun onVideoPlayCountUpdate(event: EventManager.OnVideoPlayCountUpdate) {
        updatePlayCount(event.mStruct)
    }

    /**
     * Ignores a null struct, an empty video id and any count of 0 or less. Otherwise it sets
     * play_times on the first row whose recommended video has the same id, and stops there.
     */
    fun updatePlayCount(struct: VideoPlayCountStruct?) {
        if (struct == null || StringUtils.isEmpty(struct.videoId) || struct.count <= 0) {
            return
        }

        if (adapter != null) {
            if (!CollectionUtils.isEmpty(adapter!!.data)) {
                for (teacher in adapter!!.data) {
                    val info = teacher!!.videoRecommend
                    if (info != null) {
                        if (struct.videoId == info.mId) {
                            if (info.play_times != struct.count) {
                                info.play_times = struct.count
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the subscription made in onReady.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * Stops and then releases video on every child currently attached to the RecyclerView, visible
     * or not.
     */
    private fun releaseHolders() {
        if (recyclerView != null) {
            for (i in 0 until recyclerView!!.childCount) {
                val child = recyclerView!!.getChildAt(i)
                val holder = recyclerView!!.getChildViewHolder(child)
                if (holder is TeacherRecommendVideoViewHolder) {
                    holder.stopVideo()
                    holder.releaseVideo()
                }
            }
        }

    }

    /**
     * Creates every row as a TeacherRecommendVideoViewHolder. The category name and poster scale
     * type are chosen by mode at creation time: teacher mode passes a null scale type, tour mode
     * uses CENTER_CROP.
     */
    private inner class RecommendVideoAdapter(context: Context?) : RecyclerAdapter<TeacherInfo>(context) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TeacherInfo> {
            return TeacherRecommendVideoViewHolder.createViewHolder(context!!,
                    parent, ExPage.UNKNOWN).setCategoryName(if (isTeacherMode())
                EventConstants.TEACHER_RECOMMEND else EventConstants.VIDEO_RECOMMEND).setPosterScaleType(if (isTeacherMode()) null else com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
        }

        override fun onBindHolder(holder: BaseViewHolder<TeacherInfo>, position: Int) {
            super.onBindHolder(holder, position)
        }

        /**
         * Any video holder leaving the window has its video stopped and released, so a row
         * scrolled away does not keep playing.
         */
        override fun onViewDetachedFromWindow(holder: BaseViewHolder<TeacherInfo>) {
            super.onViewDetachedFromWindow(holder)
            ExLog.info("onViewDetachedFromWindow called")
            if (holder is TeacherRecommendVideoViewHolder) {
                val recommendVideoViewHolder = holder as TeacherRecommendVideoViewHolder
                recommendVideoViewHolder.stopVideo()
                recommendVideoViewHolder.releaseVideo()
            }
        }
    }

    /**
     * Only the type 111 selects teacher mode; every other value selects tour videos.
     */
    fun isTeacherMode(): Boolean {
        return titleType == 111
    }

    /**
     * Returns this so the call can be chained when building the fragment. Holders read the mode
     * when they are created, so a change after they exist does not affect them.
     */
    fun setTitleType(type: Int): RecommendVideoListFragment {
        titleType = type
        return this
    }

    /**
     * Stays true until the first content or empty result has been shown.
     */
    fun isFirstLoad(): Boolean {
        return firstLoad
    }

    companion object
}

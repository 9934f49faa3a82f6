package com.ss.android.ex.business.course

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.FpsTracker
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.util.Arrays

@BindPresenter(HistoryCourseTabPresenter::class)
class HistoryCourseTabFragment
    : ExSuperFragment<HistoryCourseTabPresenter>(R.layout.ex_history_course_fragment_list, true) {

    private var startTimeMillis: Long = 0
    var firstLoad = true
        private set

    private var refreshRecyclerView: RefreshRecyclerView? = null
    private var historyAdapter: HistoryCourseAdapter? = null
    private var scrollTracker: FpsTracker? = null
    private var pendingPosition = 0
    private var pendingClassId = 0L
    var courseTypes: List<Int> = allCourseTypes
        private set


    companion object {
        fun newInstance(courseTypes: List<Int>): HistoryCourseTabFragment {
            val fragment = HistoryCourseTabFragment()
            val args = Bundle()
            args.putIntegerArrayList("KEY_COURSE_TYPE",
                ArrayList(courseTypes))
            fragment.arguments = args
            return fragment
        }

        private val mainCourseTypes = Arrays.asList(CourseType.TRIAL.type, CourseType.MAJOR.type)
        private val minorCourseTypes = Arrays.asList(CourseType.MINOR.type)
        private val publicCourseTypes = Arrays.asList(CourseType.CORE_PUBLIC.type, CourseType.FREE_PUBLIC.type)
        private val otherCourseTypes =
            Arrays.asList(CourseType.IT_TEST.type, CourseType.NEW_TUTORIAL.type, CourseType.CN_TUTORIAL.type)
        private val allCourseTypes = ArrayList<Int>()
    }

    private val clickListener =
        object : CourseHistoryViewHolder.ListItemListener {
            override fun onActionRequested(position: Int, classId: Long) {
                if (position >= 0) {
                    val info = historyAdapter!!.dataList.getOrNull(position)
                    if (info?.classIdLong == classId) {
                        // Remembered so the item can be reloaded when the user comes back
                        pendingPosition = position
                        pendingClassId = classId
                    }
                }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
        courseTypes = arguments!!.getIntegerArrayList("KEY_COURSE_TYPE")
        scrollTracker = FpsTracker(activity!!, "HistoryCourseTabFragment")
        startTimeMillis = SystemClock.elapsedRealtime()
    }

    @Subscribe
    fun onExEvent(event: ExEmptyEvent) {
        if (event.isType(ExEvents.ON_FILTER_ALL_COURSE)) {
            courseTypes = allCourseTypes
            presenter!!.refreshCourses(courseTypes)
        } else if (event.isType(ExEvents.ON_FILTER_MAIN_COURSE)) {
            courseTypes = mainCourseTypes
            presenter!!.refreshCourses(courseTypes)
        } else if (event.isType(ExEvents.ON_FILTER_MINOR_COURSE)) {
            courseTypes = minorCourseTypes
            presenter!!.refreshCourses(courseTypes)
        } else if (event.isType(ExEvents.ON_FILTER_PUBLIC_COURSE)) {
            courseTypes = publicCourseTypes
            presenter!!.refreshCourses(courseTypes)
        } else if (event.isType(ExEvents.ON_FILTER_OTHER_COURSE)) {
            courseTypes = otherCourseTypes
            presenter!!.refreshCourses(courseTypes)
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingClassId > 0) {
            presenter!!.loadClassDetail(pendingPosition, pendingClassId)
            pendingClassId = 0
            pendingPosition = 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onReady() {
        super.onReady()
        val emptyView =
            ExEmptyView.Builder(context as Context)
                .setDescText("没有已上的课程")
                .setIconRes(R.drawable.ex_empty_icon_course_empty)
                .build()
        emptyView.findViewById<LinearLayout>(R.id.llEmptyBodyFather)?.gravity = Gravity.TOP
        emptyView.findViewById<LinearLayout>(R.id.llEmptyBodyFather)?.setBackgroundResource(R.color.ex_default_background_color_f7)
        ViewUtils.setTopMargin(emptyView.findViewById(R.id.llEmptyBody), DensityUtils.dpToPx(context, 40f))
        setCustomContent(emptyView)

        refreshRecyclerView = view?.findViewById(R.id.recycler_view)
        refreshRecyclerView?.recyclerView!!.setPadding(0, DensityUtils.dpToPx(context, 10f), 0, 0)
        refreshRecyclerView?.recyclerView!!.clipToPadding = false
        refreshRecyclerView?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        refreshRecyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        refreshRecyclerView?.setAdapter(HistoryCourseAdapter(context).also { historyAdapter = it })
        historyAdapter!!.LOADMORE_ENABLE = true
        historyAdapter!!.LOADMORE_WHEN_NEED = true
        historyAdapter!!.setLoadMoreCallback(object : AdapterCallback {
            override fun onAction() {
                presenter!!.loadCourses(courseTypes)
            }
        })
        historyAdapter!!.setRetryLoadMoreCallback(object : AdapterCallback {
            override fun onAction() {
                presenter!!.loadCourses(courseTypes)
            }
        })
        refreshRecyclerView?.swipeRefreshLayout?.isEnabled = false
        refreshRecyclerView?.setOnRefreshCallback(object : AdapterCallback {
            override fun onAction() {
                presenter!!.reloadCourses(courseTypes)
            }
        })
        refreshRecyclerView?.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollTracker!!.start()
                } else {
                    scrollTracker!!.stop()
                }
            }
        })
        // The first list: the page's visibility hint may come before this list exists (the timetable
        // opened on its completed page), and reportTabExposure then finds no list to load.
        loadCourses()
    }

    fun loadCourses() {
        presenter!!.reloadCourses(courseTypes)
    }

    fun showCourses(list: List<ClassInfo>, refresh: Boolean) {
        showContent()
        if (refresh) {
            historyAdapter!!.clear()
        }
        historyAdapter!!.addDatas(list)
        if (refresh) {
            refreshRecyclerView!!.recyclerView.scrollToPosition(0)
            refreshRecyclerView!!.stopRefresh()
        }
        checkUnreadReports()

        if (firstLoad) {
            firstLoad = false
            val duration = SystemClock.elapsedRealtime() - startTimeMillis
            QualityStatReporter.recordWithDescription(
                ExUserScene.List.CourseHistory,
                duration.toInt()
            )
            EventFactory.listCourseHistoryShow().duration(duration).send()
        }
    }

    fun checkUnreadReports() {
        val list = historyAdapter!!.dataList
        var i =0
        while (i< list.size){
            val info = list[i]
            if (info != null && (info.mLesson.type.isMainOrTrial || info.mLesson.type.isMinor) &&
                info.isCourseFinishNormal && info.hasCourseReport() && !info.isReportRead) {
                ExEventBus.postTypedEvent(ExEvents.ON_CLASS_REPORT_UNREAD)
                break
            }
            i++
        }
        if (i == list.size){
            ExEventBus.postTypedEvent(ExEvents.ON_CLASS_REPORT_READ)
        }


    }


    fun showLoading2() {
        historyAdapter!!.addLoading()
    }

    fun hideLoading2() {
        historyAdapter!!.hideLoading()
    }

    /** A later page failed: the footer offers a retry and the loaded rows stay. */
    fun showLoadMoreFailed() {
        historyAdapter!!.showLoadMoreFailed()
    }

    fun stopRefreshing() {
        refreshRecyclerView!!.stopRefresh()
    }

    override fun showEmpty() {
        super.showEmpty()
        if (firstLoad) {
            firstLoad = false
            val duration = SystemClock.elapsedRealtime() - startTimeMillis
            QualityStatReporter.recordWithDescription(
                ExUserScene.List.CourseHistory,
                duration.toInt()
            )
            EventFactory.listCourseHistoryShow().duration(duration).send()
        }
    }

    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
        presenter!!.refreshCourses(courseTypes)
    }

    inner class HistoryCourseAdapter(context: Context?) : RecyclerAdapter<ClassInfo>(context) {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ClassInfo> {
            val holder = CourseHistoryViewHolder.factory.createViewHolder(
                context,
                parent,
                null,
                ExPage.getPage(activity)
            )
            holder.setListener(clickListener)
            return holder
        }

        fun refreshUnreadState() {
            checkUnreadReports()
        }
    }


    fun reportTabExposure() {
        historyAdapter?.let {
            if (CollectionUtils.isEmpty(it.dataList)) {
                presenter!!.reloadCourses(courseTypes)
            }
        }
        //tab上报, courseType 是 tab 的值
        var tabName = ""
        when {
            allCourseTypes == courseTypes -> tabName = TrackingEvents.all
            mainCourseTypes == courseTypes -> tabName = TrackingEvents.mainCourse
            publicCourseTypes == courseTypes -> tabName = TrackingEvents.opencourse
            otherCourseTypes == courseTypes -> tabName = TrackingEvents.other
        }
        EventTracker.completedClass()
            .tabName(tabName)
            .position(TrackingEvents.defaultValue)
            .send()
    }

    fun scrollToTop() {
        refreshRecyclerView?.recyclerView?.scrollToPosition(0)
    }

    fun updateClassHistory(position: Int, info: ClassInfo?) {
        if (position < historyAdapter!!.dataList.size) {
            val adapterItem = historyAdapter!!.dataList[position]
            if (adapterItem != null && info != null) {
                adapterItem.mHistory = info.mHistory
                historyAdapter!!.notifyItemChanged(position)
            }
        }

    }
}

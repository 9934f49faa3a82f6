/*
 * Shows a scrollable list of teachers that the presenter fills page by page, and in auto-book mode
 * lets the user pick teachers for automatic booking. onCreate registers the fragment on ExEventBus
 * and starts a load timer. onReady builds the adapter, wires refresh, load-more and retry to the
 * presenter, and asks for the first filtered page. The presenter then calls back into
 * showTeachers, showEmpty, finishRefresh and related methods. The selectedTeachers list is shared
 * state, changed by list buttons, the add view's callbacks and bus events, and it drives both the
 * bottom add view and each row's button state.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.moduleapis.teacher.TeacherAboutBundle
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.tracking.EventTracker as ClickEventFactory
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.TeacherInfoWithTagViewHolder
import com.ss.android.ex.business.maincourse.autobook.timedialog.TeachersAddView
import com.ss.android.ex.business.maincourse.bookfilter.ExTeacherTagRowView
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.FpsTracker
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.messagebus.Subscribe

@BindPresenter(TeacherListFragmentPresenter::class)
@SuppressLint("ValidFragment")
class TeacherListFragment : ExSuperFragment<TeacherListFragmentPresenter>(R.layout.book_fragment_mode_teacher, true) {

    companion object {
        /**
         * Passed as the redirect to the PatchProxy.proxy calls in this file. Wherever the proxy
         * reports isSupported, that method returns the proxy's result (or returns at once) and
         * skips its own body.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by the host through setActionListener. It is told about a teacher before that teacher's
     * detail page opens.
     */
    private var actionListener: OnTeacherSelectedListener? = null
    /**
     * Created in onCreate from the host activity. It runs only while the list is scrolling,
     * through the scroll listener added in onReady.
     */
    private var pageTracker: FpsTracker? = null

    /**
     * Looked up in onReady. Methods that use it with !! must run only after onReady.
     */
    private var mRefreshRecyclerView: RefreshRecyclerView? = null
    /**
     * Row views follow the fragment's current mode, not the viewMode passed in. The view type is
     * the fragment's mode field, so setMode's item notifications make RecyclerView rebuild rows
     * with the other holder kind.
     */
    inner class MainCourseTeacherListAdapter(context: Context?, private val viewMode: Int, private val listener: Consumer<TeacherInfo>?) : RecyclerAdapter<TeacherInfo>(context) {
        override fun onViewDetachedFromWindow(holder: BaseViewHolder<TeacherInfo>) {
            // Sends the detach through onDetachHolder, so video rows get their extra handling.
            onDetachHolder(holder as BaseViewHolder<TeacherInfo>)
        }

        override fun getItemViewType(position: Int): Int {
            val result: PatchProxyResult = PatchProxy.proxy(
                    arrayOf<Any>(position), this, patchRedirect, false, 17614
            )
            if (result.isSupported) {
                return result.result as Int
            }
            return mode
        }

        override fun onCreateHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder<TeacherInfo> {
            val result: PatchProxyResult = PatchProxy.proxy(
                    arrayOf<Any>(viewGroup, i),
                    this,
                    patchRedirect,
                    false,
                    17615
            )
            if (result.isSupported) {
                return result.result as BaseViewHolder<TeacherInfo>
            }

            // The i view type is not read here; isVideoMode decides the holder. That matches
            // getItemViewType as long as mode is only ever 1 or 2.
            return if (!isVideoMode) {
                val teacherAutoBookViewHolder = TeacherAutoBookViewHolder(viewGroup, R.layout.ex_teacher_info_with_tag, viewMode, listener)
                teacherAutoBookViewHolder.adapter = this
                teacherAutoBookViewHolder
            } else {
                TeacherListVideoViewHolder.create(
                        context, viewGroup, ExPage.UNKNOWN
                ).setCategory(
                        TrackingEvents.recommendTeacherVideo
                ).setPosterScaleType(null) as BaseViewHolder<TeacherInfo>
            }
        }

        /**
         * Runs the base detach first. For video rows it then updates the book button and calls
         * openTeacherCourse, so a row that scrolls off screen is put back in step.
         */
        fun onDetachHolder(baseViewHolder: BaseViewHolder<TeacherInfo>) {
            if (PatchProxy.proxy(arrayOf<Any>(baseViewHolder), this, patchRedirect, false, 17616).isSupported) {
                return
            }
            super.onViewDetachedFromWindow(baseViewHolder)

            ExLog.logVideoList("onViewDetachedFromWindow called")

            if (baseViewHolder is TeacherListVideoViewHolder) {
                baseViewHolder.updateBookButton()
                baseViewHolder.openTeacherCourse()
            }
        }

        /**
         * Sets showMode to 1 on every non-null item before appending. Because of this, each page
         * added later through load-more gets the same value too.
         */
        override fun addData(list: List<TeacherInfo>) {
            if (PatchProxy.proxy(arrayOf<Any>(list), this, patchRedirect, false, 17617).isSupported) {
                return
            }
            for (t in list) {
                if (t != null) {
                    t.showMode = 1
                }
            }
            super.addData(list)
        }
    }

    /**
     * A list row that adds auto-book behaviour on top of the tagged teacher row. callback receives
     * the row's teacher when its book button is intercepted.
     */
    inner class TeacherAutoBookViewHolder(parent: ViewGroup, layoutId: Int, viewMode: Int,
    private val callback: Consumer<TeacherInfo>?) : TeacherInfoWithTagViewHolder(parent, layoutId, viewMode) {
        /**
         * Outside auto-book mode only the base binding runs. In auto-book mode the button starts
         * enabled, with one text when a single auto-book teacher exists and another when it does
         * not. If the row's mId matches any selected teacher, it switches to the added text and is
         * disabled. For example, if the selected ids are {7, 9}, row 9 is disabled and row 8 stays
         * enabled.
         */
        override fun onBindExtra(data: TeacherInfo) {
            if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 17618).isSupported) {
                return
            }

            super.onBindExtra(data)
            if (isAutoBookMode()) {
                setBookButtonState(true)
                if (hasAutoBookTeacher()) {
                    setBookButtonText("更换")
                } else {
                    setBookButtonText("添加")
                }
                ExLog.log("id_list:${selectedTeachers}")
                selectedTeachers.forEach() { t ->
                    if (t.mId == data.mId) {
                        setBookButtonText("已添加")
                        setBookButtonState(false)
                    }
                }

                // The row's button is handed over to callback, which onReady sets to addTeacher,
                // so a tap adds this teacher instead of taking the base action.
                callback?.let {
                    setInterceptor(it)
                }
            }
        }

        /**
         * Builds a TeacherInfo that carries only the auto-book teacher's mId, or a default
         * TeacherInfo when there is none. It tells actionListener about the pick with a 1-based
         * position (adapter position 0 is reported as 1). It then opens the detail page through
         * ITeacherService, passing auto-book mode and the teacherId values of every selected
         * teacher.
         */
        override fun openTeacherDetail(context: Context, teacherId: Long, positionForLog: String) {
            if (PatchProxy.proxy(arrayOf<Any>(context, teacherId, positionForLog), this, patchRedirect, false, 17619).isSupported) {
                return
            }

            ExLog.log("id_list: pass id:${teacherId}")
            var teacherInfo = TeacherInfo()
            val autoTec = getAutoBookTeacher()
            if (autoTec != null) {
                teacherInfo.mId = autoTec.mId
            }

            if (actionListener != null) {
                // item must be non-null here, so this must only run for a bound row.
                actionListener!!.onTeacherSelected(item!!, position + 1, sourcePage, sourceId)
            }

            TeacherCourseCalendarLog(sourcePage, sourceId, "")
            ServiceManager.getService(ITeacherService::class.java).openTeacherDetail(context, TeacherAboutBundle(
                    teacherId, positionForLog, false, isAutoBookMode(), teacherInfo, selectedTeachers.map { it.teacherId }.toLongArray(), ExPageFragment.ALL_TEACHER_LIST
            ))
        }
    }

    /**
     * Created in onReady. It stays null before then, which teacherList and teacherCount allow for.
     */
    private var adapter: MainCourseTeacherListAdapter? = null
    /**
     * elapsedRealtime taken in onCreate. The first showTeachers or showEmpty subtracts it to get
     * the time to first content.
     */
    private var startTime = 0L
    /**
     * Found lazily in the host activity's layout by updateAddView.
     */
    private var addView: TeachersAddView? = null
    /**
     * Handles the add view. Confirm sends the whole selection and closes the screen. Removing a
     * teacher redraws the view with refresh true.
     */
    private val addTeacherCallback = object: TeachersAddView.ViewCallback {
        override fun onConfirm() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17620).isSupported) {
                return
            }

            // Posts a copy of selectedTeachers, so later changes to the list do not reach
            // subscribers that keep the event.
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(5, 0, null, ArrayList(selectedTeachers)))

            activity?.finish()
        }

        override fun onTeacherRemoved(info: TeacherInfo) {
            if (PatchProxy.proxy(arrayOf<Any>(info), this, patchRedirect, false, 17621).isSupported) {
                return
            }

            updateAddView(true)
        }

    }
    /**
     * 1 is list mode and 2 is video mode, as isVideoMode reads it. It only changes through
     * setMode.
     */
    private var mode = 1



    /**
     * True until the first showTeachers or showEmpty reports load timing, so timing is reported
     * once per fragment instance.
     */
    private var firstLoad = true

    fun setActionListener(actionListener: OnTeacherSelectedListener) {
        if (PatchProxy.proxy(arrayOf<Any>(actionListener), this, patchRedirect, false, 17610).isSupported) {
            return
        }
        this.actionListener = actionListener
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it logs the new mode as video or list and
     * marks every row changed. This re-queries getItemViewType, so each row is rebuilt with the
     * holder type for the new mode.
     */
    fun setMode(mode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(mode), this, patchRedirect, false, 17588).isSupported) {
            return
        }
        if (this.mode != mode) {
            this.mode = mode
            ClickEventFactory.clickSwitchVideoOrListMode().setMode(if (isVideoMode) "video" else "list").send()
            adapter?.let {
                for (i in 0 until it.itemCount) {
                    adapter?.notifyItemChanged(i)
                }
            }
        }
    }

    val isVideoMode: Boolean
        get() = mode == 2

    /**
     * Returns false when there are no arguments at all. When arguments exist but lack
     * KEY_MODE_AUTO_BOOK, the default of 1 makes this true.
     */
    fun isAutoBookMode(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17589)
        if (result.isSupported) {
            return result.result as Boolean
        }

        arguments?.apply {
            return getInt("KEY_MODE_AUTO_BOOK", 1) == 1
        }
        return false
    }

    /**
     * Reads the parcelable teacher under EXTRA_TEACHER_INFO. It is null when there are no
     * arguments or no entry.
     */
    fun getAutoBookTeacher(): TeacherInfo? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17590)
        if (result.isSupported) {
            return result.result as TeacherInfo?
        }

        arguments?.apply {
            return getParcelable("EXTRA_TEACHER_INFO")
        }

        return null
    }

    /**
     * True only in auto-book mode with an auto-book teacher whose mId is above 0. An mId of 0
     * counts as no teacher, so the screen is in multi-select mode.
     */
    fun hasAutoBookTeacher(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17591)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return isAutoBookMode() && getAutoBookTeacher() != null && getAutoBookTeacher()!!.mId > 0
    }

    /**
     * Returns a new empty list when there are no arguments or no EXTRA_TEACHER_INFO_LIST entry, so
     * callers never get null.
     */
    fun getTeacherInfoList(): ArrayList<TeacherInfo> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17592)
        if (result.isSupported) {
            return result.result as ArrayList<TeacherInfo>
        }
        arguments?.apply {
            return getParcelableArrayList<TeacherInfo>("EXTRA_TEACHER_INFO_LIST") ?: ArrayList()
        }
        return ArrayList()
    }

    /**
     * Handles bus events only in auto-book mode, choosing a branch by action.
     */
    @Subscribe
    fun onStudentIntentSet(data: EventManager.OnTeacherAutoBookAdd) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 17593).isSupported) {
            return
        }

        if (isAutoBookMode()) {
            if (data.action == 1) {
                // Direct adds stop at 5 teachers but skip addTeacher's duplicate check. The add
                // view is redrawn even when nothing was added.
                if (selectedTeachers.size < 5) {
                    data.mTeacherInfo?.let { selectedTeachers.add(it) }
                }
                updateAddView(false)
            } else if (data.action == 3) {
                // remove
                selectedTeachers.indexOfLast { it.mId == data.mTeacher2ChangeId }.apply {
                    // indexOfLast gives -1 when no selected teacher has mTeacher2ChangeId. For
                    // example, ids [3, 5, 3] with 3 remove index 2, leaving [3, 5].
                    if (this > -1) {
                        selectedTeachers.removeAt(this)
                    }
                }
                updateAddView(false)
            } else if (data.action == 4) {
                // Goes through addTeacher, which checks for duplicates and the limit of 5.
                // mTeacherInfo must be non-null for this action.
                addTeacher(data.mTeacherInfo!!, false)
            } else if (data.action == 6) {
                activity?.finish()
            }
        }
    }

    /**
     * The add view is shown and filled only in multi-select auto-book mode. It also redraws all
     * rows so their added states follow selectedTeachers. In every other mode it is hidden if it
     * was already found.
     */
    fun updateAddView(refresh: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(refresh), this, patchRedirect, false, 17594).isSupported) {
            return
        }
        if (isAutoBookMode() && !hasAutoBookTeacher()) {
            if (addView == null) {
                // Needs the host activity's layout to contain teacherAddView. activity must be
                // attached here.
                addView = activity!!.findViewById(R.id.teacherAddView)
            }
            addView?.showTeachers(selectedTeachers, refresh, addTeacherCallback)
            adapter?.notifyDataSetChanged()
        } else {
            addView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 17595).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        // Needs an attached activity. Creating the tracker here means it exists before onReady's
        // scroll listener uses it.
        pageTracker = FpsTracker(activity!!, "BookCourseTeacherListFragment")
        startTime = SystemClock.elapsedRealtime()
        // Registration lasts until onDestroy unregisters. Bus events can therefore arrive before
        // onReady has built the adapter and views.
        ExEventBus.register(this)
    }

    /**
     * The teachers chosen in multi-select auto-book mode. It is seeded from the arguments in
     * onReady and read when binding rows, opening a detail page and confirming.
     */
    private val selectedTeachers = mutableListOf<TeacherInfo>()
    /**
     * A teacher whose mId is already selected is turned away with a toast. In multi-select mode a
     * sixth teacher is refused with a toast (selected size 5 >= 5); otherwise the teacher is
     * appended and the add view redrawn. When one auto-book teacher exists, the pick is posted as
     * a replacement carrying that teacher's mId, and the screen closes.
     */
    private fun addTeacher(data: TeacherInfo, refresh: Boolean = false) {
        if (PatchProxy.proxy(arrayOf<Any>(data, refresh), this, patchRedirect, false, 17596).isSupported) {
            return
        }
        val ids = selectedTeachers.map {
            it.mId
        }
        if (ids.contains(data.mId)) {
            ToastUtils.showShortToast(activity, "该外教已经添加")
            return
        }
        if (!hasAutoBookTeacher()) {
            if (selectedTeachers.size >= 5) {
                ToastUtils.showLongToast(activity, "最多添加5个哦")
            } else {
                selectedTeachers.add(data)
                updateAddView(refresh)
            }
        } else {
            val autoBookTeacher = getAutoBookTeacher()
            val id = autoBookTeacher!!.mId
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(6, id, data))

            activity?.finish()
        }
    }

    override fun onReady() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17598).isSupported) {
            return
        }
        super.onReady()
        // The empty state's button uses FilterResetClickListener to ask for all filters to be
        // reset.
        val emptyBuilder: ExEmptyView.Builder = ExEmptyView.Builder(context)
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("抱歉没有符合条件的老师")
                .setBtnText("重新筛选")
                .setBtnClickListener(FilterResetClickListener)
        setCustomContent(emptyBuilder.build())

        mRefreshRecyclerView = findView(R.id.recycler_view) as RefreshRecyclerView?
        mRefreshRecyclerView?.setLayoutManager(LinearLayoutManager(context))
        mRefreshRecyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)

        // The 1 passed here is only kept by the adapter. Each row tap from the callback goes to
        // addTeacher with refresh false.
        adapter = MainCourseTeacherListAdapter(context, 1, object : Consumer<TeacherInfo> {
            override fun accept(data: TeacherInfo) {
                if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 17622).isSupported) {
                    return
                }
                addTeacher(data)
            }
        })

        mRefreshRecyclerView?.setAdapter(adapter)
        // Pull-to-refresh reloads from the start. Load-more and retry both fetch the next page
        // through loadTeacherList.
        mRefreshRecyclerView?.setOnRefreshCallback(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17623).isSupported) {
                    return
                }
                presenter!!.reloadTeacherList()
            }
        })
        adapter!!.setLoadMoreEnabled(true)
        adapter!!.setOnLoadMoreCallback(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17624).isSupported) {
                    return
                }
                presenter!!.loadTeacherList()
            }
        })

        adapter!!.setOnRetryCallback(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17625).isSupported) {
                    return
                }

                presenter!!.loadTeacherList()
            }
        })

        // The first request carries only the auto-book flag and an empty second argument. Its
        // result comes back through showTeachers or showEmpty.
        val filter: FilterDayTimeBean = FilterDayTimeBean().setAutoBook(isAutoBookMode())
        presenter!!.loadTeacherListByFilter(filter, "")

        val listView: RecyclerView = mRefreshRecyclerView?.recyclerView!!
        // Frame-rate tracking runs from the first non-idle scroll state until the list settles
        // back to idle.
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(recyclerView, newState), this, patchRedirect, false, 17626).isSupported) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    pageTracker!!.start()
                } else {
                    pageTracker!!.stop()
                }
            }
        })

        // Seeds the selection from the arguments after the adapter exists, so updateAddView's
        // notifyDataSetChanged has rows to redraw.
        if (isAutoBookMode()) {
            selectedTeachers.addAll(getTeacherInfoList())
            updateAddView(false)
        }
    }

    /**
     * Empties the tag row and leaves it hidden. Needs the fragment's view to exist.
     */
    private fun clearTagRow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17599).isSupported) {
            return
        }
        val tagRow = requireView().findViewById<ExTeacherTagRowView>(R.id.vTagRow)
        tagRow.visibility = View.VISIBLE
        requireView().findViewById<ExTeacherTagRowView>(R.id.vTagRow).setViews(ArrayList<ExTagBean>())
        requireView().findViewById<ExTeacherTagRowView>(R.id.vTagRow).visibility = View.GONE
    }

    /**
     * With refresh, old rows are dropped, the list jumps back to the top and the refresh spinner
     * stops. Without refresh, the data is appended as the next page. The first call also reports
     * how long it took since onCreate.
     */
    fun showTeachers(data: List<TeacherInfo>, refresh: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(data, refresh), this, patchRedirect, false, 17600).isSupported) {
            return
        }
        clearTagRow()
        mRefreshRecyclerView!!.visibility = View.VISIBLE
        if (refresh) {
            adapter!!.clearData()
        }
        adapter!!.itemCount
        adapter!!.addData(data)
        adapter!!.notifyDataSetChanged()
        if (refresh) {
            mRefreshRecyclerView!!.recyclerView.scrollToPosition(0)
            mRefreshRecyclerView!!.stopRefresh()
        }
        showContent()

        if (firstLoad) {
            firstLoad = false
            // For example, startTime 1000 ms and a current time of 1850 ms give a cost of 850. The
            // same value goes to both the quality report and the event.
            val cost: Long = SystemClock.elapsedRealtime() - startTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.TeacherAll, cost.toInt())
            EventFactory.listTeacherAllShowComplete().setDuration(cost).send()
        }
    }

    /**
     * Current adapter rows, or an empty list before onReady has created the adapter.
     */
    val teacherList: List<TeacherInfo>
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17601)
            if (result.isSupported) {
                return result.result as List<TeacherInfo>
            }
            return if (adapter == null) emptyList() else adapter!!.data as List<TeacherInfo>
        }

    /**
     * An empty first result also ends the load timing, so firstLoad is cleared whichever of the
     * two arrives first.
     */
    override fun showEmpty() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17602).isSupported) {
            return
        }

        super.showEmpty()
        hideLoadingPage()

        if (firstLoad) {
            firstLoad = false
            val cost: Long = SystemClock.elapsedRealtime() - startTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.TeacherAll, cost.toInt())
            EventFactory.listTeacherAllShowComplete().setDuration(cost).send()
        }
    }

    /**
     * These three presenter-facing helpers use !! and must only be called after onReady.
     */
    fun resetAdapter() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17603).isSupported) {
            return
        }
        adapter!!.reset()
    }

    fun finishRefresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17604).isSupported) {
            return
        }
        mRefreshRecyclerView!!.stopRefresh()
    }

    fun clearAdapterLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17605).isSupported) {
            return
        }
        adapter!!.clearLoading()
    }

    /**
     * Returns 0 before onReady or when the adapter has no data list.
     */
    val teacherCount: Int
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17606)
            if (result.isSupported) {
                return result.result as Int
            }
            return if (adapter == null || adapter!!.data == null) 0 else adapter!!.data.size
        }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17607).isSupported) {
            return
        }
        super.onDestroy()
        // Matches the register call in onCreate.
        ExEventBus.unRegister(this)
    }

    override fun onRetryClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 17608).isSupported) {
            return
        }
        super.onRetryClick(v)
        // The error page's retry reloads through refreshTeacherList rather than the paging call.
        presenter!!.refreshTeacherList()
    }

    /**
     * Set by the host. Read when a teacher's detail opens, both for the listener and for
     * TeacherCourseCalendarLog.
     */
    var sourcePage: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 17586).isSupported) {
                return
            }
            field = value
        }
    var sourceId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 17587).isSupported) {
                return
            }
            field = value
        }

    /**
     * Implemented by the host to hear which teacher was opened. position is 1-based.
     */
    interface OnTeacherSelectedListener {
        fun onTeacherSelected(teacherInfo: TeacherInfo, position: Int, sourcePage: String, sourceId: String)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 17613).isSupported) {
            return
        }

        super.onDestroyView()
    }

    /**
     * A stateless singleton, so the one instance can serve the empty view's button. Each click is
     * recorded with ClickAgent, then ON_FILTER_ALL_RESET is posted on the bus.
     */
    object FilterResetClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 17627).isSupported) {
                return
            }

            ClickAgent.onClick(v)
            ExEventBus.postTypedEvent(ExEvents.ON_FILTER_ALL_RESET)
        }
    }
}

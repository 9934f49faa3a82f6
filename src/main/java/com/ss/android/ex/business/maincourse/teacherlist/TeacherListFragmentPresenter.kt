/*
 * Loads pages of teachers for a TeacherListFragment from BookModel and checks whether a filter
 * would return any teachers. A load compares the new filter with the last one and with the last
 * successful response to choose the page number, then calls a schedule query in auto-book mode or
 * the filtered list query otherwise. One shared callback updates the view and sends reports.
 * loadSeq makes results of older list loads get dropped, and in the same way a timestamp on the
 * pending count request does this for count checks. Refresh, apply and reload clear the stored
 * response so their next load starts at page 1.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.retrofit2.b_2
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ModelConverter as ClassConverter
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.business.maincourse.TeacherListRequest
import com.ss.android.ex.business.maincourse.report.SearchReporter
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

class TeacherListFragmentPresenter : BasePresenter<TeacherListFragment>() {
    /**
     * Passed as the last two search arguments to getTeacherList; stays (0, "") unless the init
     * block finds a value in ExMemCache.
     */
    private var lastSearchKey: Pair<Long, String> = Pair(0, "");

    /**
     * Last non-empty response; its pageInfo.pageNo gives the next page number, and null forces
     * page 1.
     */
    private var teacherListStruct: ParentTeacherV1ListStruct? = null

    /**
     * Filter used by the latest load, compared with != against the next filter to decide whether
     * paging continues.
     */
    private var filterDayTime: FilterDayTimeBean? = null

    /**
     * Pending count request, cancelled when a newer one starts and set to null when the latest one
     * completes.
     */
    private var request: TeacherListRequest? = null

    private var isFirstPage: Boolean = true

    /**
     * Set once in onCreate, so the listTeacherAllShow duration counts from presenter creation
     * rather than from each request.
     */
    private var startTime: Long = 0

    /**
     * Incremented by each list load; callbacks compare their captured id with it to ignore
     * superseded results.
     */
    private var loadSeq: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the @Subscribe handler to receive events; balanced by unregister in
        // onDestroy.
        EventBus.register(this)
        startTime = System.currentTimeMillis()

    }

    init {
        // Runs at construction, before onCreate, so the first load already uses any stored key.
        ExMemCache.getInstance().removeReason()?.let {
            lastSearchKey = it
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }


    /**
     * A follow-state change reloads the list from page 1 with a loading indicator.
     */
    @Subscribe
    fun onRefreshTeacherListEvent(event: EventManager.OnTeacherFollowStateChange?) {
        refreshTeacherList()
    }

    /**
     * Looked up from the model manager on every access rather than cached.
     */
    private val bookModel: BookModel
        get() = getModelManager().getModel(BookModel::class.java) as BookModel


    /**
     * Reuses the stored filter; if none has been set yet the call does nothing.
     */
    fun loadTeacherList() {
        loadTeacherListByFilter(filterDayTime, "")
    }

    /**
     * Requests the next page for filterBean, or page 1 if the filter changed; returns at once when
     * filterBean is null.
     */
    fun loadTeacherListByFilter(filterBean: FilterDayTimeBean?, key: String?) {
        if (filterBean == null) {
            return
        }
        var pageNum = 1

        val lastGD = filterDayTime
        val struct = teacherListStruct
        // Example: same filter and last response at pageNo 2 gives pageNum 3; a different filter
        // or no stored response gives 1.
        if (null == lastGD || filterBean != lastGD || null == struct) {
            pageNum = 1
        } else {
            pageNum = struct.pageInfo.pageNo + 1
        }

        this.filterDayTime = filterBean
        // The reporters receive this clone, taken before the request is sent.
        val copy = filterBean.clone()
        val searchDateList = filterBean.getSearchDateList()
        val searchTimeList = filterBean.getSearchTimeList()
        val gender: Int = filterBean.gender
        val followOnly = filterBean.isFollowingOnly
        val isAttendBefore = filterBean.isAttendBefore
        // Only tags marked selected are sent with the query.
        val tagList: List<ExTagBean> = filterBean.mServerTagList.filter { it.selected }.toMutableList()
        QualityStatReporter.recordSceneObject(ExUserScene.Search.TeacherFilter)
        // This local shadows the field, so it times only this request; the callback reaches the
        // field through the qualified this.
        val startTime = System.currentTimeMillis()
        val loadId = ++loadSeq
        val callback: SimpleCallback<ParentTeacherV1ListStruct?> =
            object : SimpleCallback<ParentTeacherV1ListStruct?>() {
                public override fun onSuccess(data: ParentTeacherV1ListStruct?) {
                    super.onSuccess(data)
                    // A newer load has started since this one, so its result is discarded.
                    if (loadId != loadSeq) return
                    val teacherListFragment = view!!
                    teacherListFragment.finishRefresh()
                    teacherListFragment.hideLoadingPage()
                    teacherListFragment.showContent()
                    // An empty list counts as no result, and teacherListStruct keeps the previous
                    // response.
                    val isSuccess: Boolean = (data != null) && (data.listData != null) && (data.listData.size > 0)
                    var before = 0
                    if (isSuccess) {
                        this@TeacherListFragmentPresenter.teacherListStruct =
                            data
                        // Count before appending, used as the position offset for reportSearch on
                        // later pages; page 1 uses 0.
                        before = view!!.teacherCount
                        view?.sourceId = data!!.algorithmId
                        view?.sourcePage = data!!.algorithmRecommendFlag
                        view!!.showTeachers(
                            ClassConverter.toTeacherInfoList(data!!.listData),
                            pageNum == 1
                        )
                        // The last page has been reached.
                        if (!data.pageInfo.hasMore) {
                            view!!.resetAdapter()
                        }
                    } else if (pageNum == 1) {
                        view!!.showEmpty()
                    } else {
                        view!!.clearAdapterLoading()
                    }
                    // Filter reports are sent only for page 1 loads made with a non-empty key.
                    if (!TextUtils.isEmpty(key) && pageNum == 1) {
                        SearchReporter.reportFilter(copy, key, isSuccess)
                    }
                    if (isSuccess && null != view) {
                        SearchReporter.reportSearch(copy, (if (pageNum == 1) 0 else before)!!, teacherListStruct!!.listData,
                            data?.algorithmId, "", ExPageFragment.ALL_TEACHER_LIST)
                    }
                    if (isFirstPage) {
                        isFirstPage = false
                    }
                    EventFactory.listTeacherAllShow()
                        .success().duration(System.currentTimeMillis() - this@TeacherListFragmentPresenter.startTime)
                        .send()

                    QualityStatReporter.finishScene(ExUserScene.Search.TeacherFilter)
                    // Duration of this request alone, measured from the local startTime.
                    EventFactory.teacherFilter().duration(System.currentTimeMillis() - startTime).success().send()
                }


                public override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                    super.onError(error, errorCode, errorMsg)
                    if (loadId != loadSeq) return
                    // Network errors end the scene as a failure; other errors end it normally.
                    if (error.isNet()) {
                        QualityStatReporter.finishWithError(ExUserScene.Search.TeacherFilter, "Display", true, errorMsg)
                    } else {
                        QualityStatReporter.finishScene(ExUserScene.Search.TeacherFilter)
                    }
                    val teacherListFragment = view!!
                    teacherListFragment.finishRefresh()
                    teacherListFragment.hideLoadingPage()
                    teacherListFragment.showError()
                    if (!TextUtils.isEmpty(key) && pageNum == 1) {
                        SearchReporter.reportFilter(copy, key, false)
                    }
                    QualityStatReporter.recordScene(ExUserScene.Request.TeacherFilter, "Reaction", error.isNet(), errorMsg)
                    EventFactory.teacherFilter().setError(error, errorCode, errorMsg).send()
                    EventFactory.listTeacherAllShow().setError(error, errorCode, errorMsg).send()
                    if (isFirstPage) {
                        isFirstPage = false
                    }
                }
            }


        val fragment: TeacherListFragment? = this.getView()
        // In auto-book mode the dates and time ranges are turned into time slots and the schedule
        // query is used instead.
        if (fragment != null && fragment.isAutoBookMode()) {
            val list = ArrayList<TimeSlotStruct?>()
            // One slot per date and time range: 2 dates and 3 ranges give 6 slots.
            for (date in filterBean.getSearchDateList()) {

                    for (timeRange: ClassSearchTimePair in filterBean.getSearchTimeList()) {
                        val timeSlotStruct = TimeSlotStruct()
                        val exDateTime = ExDateTime(date)
                        val truncateToDay = ExDateTimeUtils.getDayStart(date)
                        val stampOfDay = truncateToDay.timeInMillis
                        // beginTime is added as a millisecond offset to the start of the date's
                        // day.
                        var timeInMillis = stampOfDay + timeRange.beginTime
                        var exDate: ExDateTime =
                            ExDateTime(timeInMillis)
                        timeSlotStruct.day = exDateTime.weekDayOrder
                        // Colons are removed from showTime and the rest parsed as a number; if
                        // showTime reads "09:30", begin becomes 930.
                        timeSlotStruct.begin = exDate.showTime.replace(":", "").toLong()
                        val calendar = ExDateTimeUtils.getDayStart(date)
                        timeInMillis = calendar.timeInMillis + timeRange.endTime
                        exDate =
                            ExDateTime(timeInMillis)
                        timeSlotStruct.end = exDate.showTime.replace(":", "").toLong()
                        list.add(timeSlotStruct)
                    }
                }
            // Page size is 10; tags and lastSearchKey are not sent in this mode.
            bookModel
                .queryTeacherSchedule(pageNum, 10, list,
                    gender, followOnly, isAttendBefore, false, callback)
        } else {
             bookModel
                .getTeacherList(pageNum, searchDateList, searchTimeList, gender, followOnly,
                    isAttendBefore, false, tagList, lastSearchKey.first,
                    lastSearchKey.second, callback)
        }
    }

    /**
     * Clearing the stored response makes the next load use page 1.
     */
    fun refreshTeacherList() {
        teacherListStruct = null
        view!!.showLoading()
        loadTeacherListByFilter(filterDayTime, "")
    }

    /**
     * Stores the new filter before loading; a null filter shows loading and then loads nothing.
     */
    fun applyFilter(day: FilterDayTimeBean?) {
        teacherListStruct = null
        view!!.showLoading()
        this.filterDayTime = day
        loadTeacherListByFilter(filterDayTime, "")
    }

    /**
     * Asks only whether the filter yields teachers and posts the answer as an event; synchronized
     * so two calls cannot swap request at the same time.
     */
    @Synchronized
    fun applyFilterWithCount(filterBean: FilterDayTimeBean?, isResetClick: Boolean) {
        val fragment: TeacherListFragment? = this.getView()
        // Auto-book mode skips the check and always reports more than zero.
        if ((fragment != null) && fragment.isAutoBookMode()) {
            ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO)
            return
        }
        // Only the newest count check stays active.
        if (request != null) {
            request!!.cancelRequest()
        }
        val copy = filterBean!!.clone()
        val searchDateList = filterBean.getSearchDateList()
        val searchTimeList = filterBean.getSearchTimeList()
        val gender: Int = filterBean.gender
        val followOnly = filterBean.isFollowingOnly
        val isAttendBefore = filterBean.isAttendBefore
        val tagList: List<ExTagBean> = filterBean.mServerTagList.filter { it.selected }
        request = object : TeacherListRequest(1, searchDateList, searchTimeList, gender, followOnly,
            isAttendBefore,
            tagList, lastSearchKey) {
            override fun onSuccess(response: ParentTeacherV1ListStruct?) {
                super.onSuccess(response)
                // The callback acts only if it belongs to the request that is still current.
                if (teacherId == request!!.teacherId) {
                    request = null
                    val isSuccess: Boolean = (response != null) && (response.listData != null) && (response.listData.size > 0)
                    if (isSuccess) {
                        ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO)
                    } else {
                        ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_ZERO)
                    }
                    if (isResetClick) {
                        ExLog.logAnalysis("reset")
                        SearchReporter.reportFilter(copy, TrackingEvents.reset, true)
                    }
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                super.onError(error, errorCode, errorMsg)
                if (teacherId == request!!.teacherId) {
                    request = null
                    // An error reports more than zero, so a failed check never posts the
                    // zero-count event.
                    ExEventBus.postTypedEvent(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO)
                    if (isResetClick) {
                        SearchReporter.reportFilter(copy, TrackingEvents.reset, false)
                    }
                }
            }
        }
        // The timestamp marks the latest request; results of older ones are ignored
        request!!.teacherId = System.currentTimeMillis()

        // Page and all search arguments are read back from the request, which also acts as the
        // callback.
        val call: b_2<*> = bookModel
            .getTeacherList(request!!.finalPageNum, request!!.searchDateList, request!!.timeList,
                request!!.gender, request!!.followOnly, request!!.attendBefore, false,
                request!!.tagList, request!!.mCancelReason.first,
                request!!.mCancelReason.second,
                (request!!)
            )
        // The call is kept on the request object.
        request!!.call = call
    }

    /**
     * Like refreshTeacherList but without showing the loading page first.
     */
    fun reloadTeacherList() {
        teacherListStruct = null
        loadTeacherListByFilter(filterDayTime, "")
    }
}

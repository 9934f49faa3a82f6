/*
 * Shows one teacher's bookable time slots in a paged calendar and starts a booking when a slot is
 * tapped. onCreate reads the teacher, the teacher list, the filter and the log data into fields.
 * initViews builds the top view and attaches a CalenderViewHolder, whose callback asks the bound
 * presenter to load pages. The first onResume loads teacher details and the bookable dates, then
 * registers for bus events; a resume after onStop asks the holder to reload. Most methods first
 * offer the call to PatchProxy and return early, with the patch's result, when it reports
 * isSupported.
 */
package com.ss.android.ex.business.maincourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.gyf.barlibrary.ImmersionBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents as ExStatisticsValue
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.calender.CalenderCallback
import com.ss.android.ex.component.widget.calender.CalenderPresenter
import com.ss.android.ex.component.widget.calender.CalenderViewHolder
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import org.javatuples.Unit

@BindPresenter(TeacherCoursePresenter::class)
class TeacherCourseActivity : ExSuperActivity<TeacherCoursePresenter>(),
    CalenderPresenter.PresenterHolder {

    /**
     * Exposes the bound presenter for the PresenterHolder contract; initViews passes this activity
     * to attach as that holder.
     */
    fun getCalenderPresenter(): CalenderPresenter<*>? = presenter

    /**
     * Set at the very start of onCreate; the first loadBookDates outcome subtracts it to report
     * how long the calendar took to appear.
     */
    private var startTimeMillis: Long = 0

    private var filterBean: FilterDayTimeBean? = null

    private var calenderViewHolder: CalenderViewHolder? = null

    /**
     * Single-element tuples filled in initData and read through value0; topView gets the same list
     * object, so in-place edits made by loadTeacherInfo show up there.
     */
    private var teacherInfoList: Unit<ArrayList<TeacherInfo>>? = null
    private var teacherInfo: Unit<TeacherInfo>? = null

    /**
     * Zero means no starting day was requested; loadBookDates only searches for a matching day
     * when this is above zero.
     */
    private var firstDateTimestamp: Long = 0

    private var topView: TeacherCourseTopView? = null

    /**
     * Set by onStop and cleared by onResume after the holder reloads, so the first resume never
     * triggers a reload.
     */
    private var needRefresh: Boolean = false
    private var backImageView: ImageView? = null

    /**
     * Guards the one-time setup in onResume, which includes registering with EventBus exactly
     * once.
     */
    private var isFirstLoad = true

    /**
     * Makes the calendar scene get finished and reported only for the first success or error of
     * loadBookDates; later retries report nothing.
     */
    private var needReportLog = true

    /**
     * Keeps these empty defaults unless the intent extra parses to a non-null log.
     */
    private var calendarLog = TeacherCourseCalendarLog("", "", "")

    /**
     * Created lazily by obtainBooker and reused for every later booking.
     */
    private var booker: CourseBookingPresenter? = null

    /**
     * Reads the top view's current teacher, so it throws if read before initViews has built
     * topView.
     */
    val selectedTeacher: TeacherInfo?
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16949)
            if (result.isSupported) {
                return result.result as TeacherInfo?
            }

            return topView!!.currentTeacher
        }

    companion object {
        /**
         * Redirect object passed to every PatchProxy.proxy call in this class; it stays null
         * unless something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private fun initData() {

        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16932).isSupported) {
            return
        }

        val exMemCache = ExMemCache.getInstance()
        val teacherInfoList = exMemCache.teacherInfo
        // A missing extra becomes an empty string, which skips parsing and keeps the default log.
        val logJson = intent.getStringExtra("EXTRA_TEACHER_COURSE_LOG") ?: ""
        if (logJson.isNotEmpty()) {
            calendarLog = JsonUtils.fromJsonString(TeacherCourseCalendarLog::class.java, logJson) ?: calendarLog
        }
        this.teacherInfoList = Unit.with(teacherInfoList)
        // Without a teacher extra an empty TeacherInfo is used, so teacherInfo is never null after
        // this point.
        this.teacherInfo = Unit.with(intent.getParcelableExtra<TeacherInfo>("extra_teacher_info") ?: TeacherInfo())
        this.firstDateTimestamp = intent.getLongExtra("extra_first_date_timestamp", 0)
        this.filterBean = ExMemCache.getInstance().filterBean
        // Keeps the list non-empty so the top view always has at least the current teacher to
        // show.
        if (teacherInfoList.size == 0) {
            teacherInfoList.add(this.teacherInfo!!.value0)
        }
        sortTeacherInfoList()

    }

    /**
     * With more than three teachers, moves the one with the shortest name
     * (other than the current teacher) to the end of the list.
     */
    private fun sortTeacherInfoList() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16933).isSupported) {
            return
        }

        val teacherList = teacherInfoList!!.value0
        if (CollectionUtils.sizeOf(teacherList) <= 3) {
            return
        }

        val size = teacherList.size
        var index = size - 1
        var end = -1
        // Starts at 1000, so only names shorter than that can be picked; the strict comparison
        // keeps the first teacher among equal lengths. Example: lengths [5, 3 (current), 2, 4, 2]
        // give end = 2 and index = 4, so positions 2 and 4 swap.
        var len = 1000
        for (i in 0 until size) {
            if (teacherList[i].mId == teacherInfo!!.value0.mId) {
                continue
            }
            if (teacherList[i].mName != null && teacherList[i].mName.length < len) {
                len = teacherList[i].mName.length
                end = i
            }
        }
        // Nothing moves when no candidate was found or the shortest name is already last.
        if (end != -1 && end != index) {
            val t = teacherList[end]
            teacherList[end] = teacherList[size - 1]
            teacherList[index] = t
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 16934).isSupported) {
            return
        }

        // Taken before super.onCreate so the reported duration covers the whole creation.
        startTimeMillis = System.currentTimeMillis()
        page = ExPage.TeacherCourseActivity
        super.onCreate(savedInstanceState)
        ExLog.logIndex("teacher course on create")
        QualityStatReporter.recordSceneObject(ExUserScene.Booking.MajorCalendar)
        // Must run before initViews, which dereferences teacherInfo and teacherInfoList.
        initData()
        setContentLayout(R.layout.ex_teacher_course_activity)
        // The timetable view is reported only when the page was opened with a template id.
        if (intent.hasExtra(ExStatisticsValue.template_id)) {
            EventTracker.checkTeacherTimetable()
                .setPosition(getExtra("NATIVE_ENTER_FROM"))
                .setTemplateId(getExtra(ExStatisticsValue.template_id))
                .report()
        }
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16935).isSupported) {
            return
        }

        super.initViews()
        backImageView = findViewById<View>(R.id.iv_go_back) as ImageView
        // Tapping the back row records the click and closes the page.
        findViewById<View>(R.id.ll_go_back).setOnClickListener {
            ClickAgent.onClick(it)
            finish()
        }
        backImageView!!.visibility = View.VISIBLE

        // Built with the current teacher and the shared list; setupViews is called later, from
        // onResume and after teacher details arrive.
        topView = TeacherCourseTopView(
            hostActivity, teacherInfo!!.value0,
            teacherInfoList!!.value0
        )
        calenderViewHolder = CalenderViewHolder(this, true)
        calenderViewHolder!!.setCallback(CalenderEventHandler())
        // The activity is passed as the PresenterHolder, so the holder reaches the presenter
        // through getCalenderPresenter.
        calenderViewHolder!!.attach(findViewById<View>(R.id.calender_content) as ViewGroup, this)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onResume() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16936).isSupported) {
            return
        }

        super.onResume()

        // Pads the root view by the status bar height on every resume so content sits below the
        // status bar.
        ViewUtils.setPaddingTop(findViewById(R.id.ll_root_view), ScreenUtils.getStatusBarHeight(this))
        StatusBarUtils.setStatusBarColor(this, R.color.ex_teacher_course_top)
        ImmersionBar.with(this).a(true).a(R.color.white).b(true).b()

        if (isFirstLoad) {
            isFirstLoad = false
            topView!!.setupViews()
            loadTeacherInfo()
            loadBookDates()
            EventBus.register(this)
        }

        // Reloads the calendar after the page was stopped, so slots booked or changed elsewhere
        // are refreshed.
        if (needRefresh) {
            calenderViewHolder!!.reloadDataIfNeeded()
            needRefresh = false
        }
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16937).isSupported) {
            return
        }

        super.onStop()
        needRefresh = true
    }

    override fun onErrorRetry(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 16938).isSupported) {
            return
        }

        // Retrying repeats both network loads; teacher details and dates are fetched
        // independently.
        loadTeacherInfo()
        loadBookDates()
    }

    private fun obtainBooker(): CourseBookingPresenter? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16939)
        if (result.isSupported) {
            return result.result as CourseBookingPresenter?
        }

        // The position extra and filterBean are read once, when the booker is created; later
        // changes to them are not picked up.
        if (this.booker == null) {
            val from = intent.getStringExtra("extra_position_from") ?: ""
            this.booker = CourseBookingPresenter(this, "reserve_teacher_time").setPosition(from)
            this.booker!!.setFilterDayTime(filterBean)
        }
        return this.booker
    }

    /**
     * Callers often hand over only the teacher's id, name and avatar: the teacher's details are
     * loaded and the top view bound again with them.
     */
    private fun loadTeacherInfo() {
        // The id is captured once, and teacherInfo itself is never replaced, so later reloads
        // query the same teacher.
        val current = teacherInfo!!.value0
        modelProvider
            .getModel(BookModel::class.java)
            .queryTeacherDetails(current.mId, object : SimpleCallback<TeacherDetailsStruct>() {

                override fun onSuccess(struct: TeacherDetailsStruct?) {
                    super.onSuccess(struct)
                    // A null response leaves the list and the top view unchanged.
                    if (struct == null) {
                        return
                    }
                    val list = teacherInfoList!!.value0
                    // Every entry with the matching id is replaced by one built from the details,
                    // then the top view rebinds from the updated list.
                    for (i in list.indices) {
                        if (list[i].mId == current.mId) {
                            list[i] = TeacherInfo.getTeacherInfo(struct)
                        }
                    }
                    topView!!.setupViews()
                }
            })
    }

    private fun loadBookDates() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16940).isSupported) {
            return
        }

        modelProvider
            .getModel(BookModel::class.java)
            .queryBookDates(object : SimpleCallback<List<BookDate>>() {

                override fun onSuccess(returnValue: List<BookDate>?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(returnValue), this, changeQuickRedirect, false, 16959).isSupported) {
                        return
                    }

                    var index = 0
                    if (CollectionUtils.isNotEmpty(returnValue)) {
                        // Dates are stored on the presenter first, since page loads and the page
                        // count read them from there.
                        presenter!!.dates = returnValue
                        showContent()
                        // Open the calendar on the day of the first date passed in, if it is listed
                        if (firstDateTimestamp > 0) {
                            val tz = ExDateTimeUtils.getTimeZone()
                            val start = ExDateTimeUtils.getTodayCalendar(firstDateTimestamp, tz)
                            val mills = start.timeInMillis
                            // Each date is turned into a calendar with the same helper and time
                            // zone, and the millis are compared. Example: if the third date
                            // matches, index becomes 2 and the calendar opens there; with no match
                            // it stays 0, the first page.
                            for (i in returnValue!!.indices) {
                                val beginTime = returnValue[i].beginTime
                                val c = ExDateTimeUtils.getTodayCalendar(beginTime, tz)
                                if (mills == c.timeInMillis) {
                                    index = i
                                    break
                                }
                            }
                        }
                        calenderViewHolder!!.bindDates(presenter!!.dates, index)
                    } else {
                        // A null or empty date list shows the empty page instead of the calendar.
                        showEmptyPage()
                    }

                    if (needReportLog) {
                        needReportLog = false
                        QualityStatReporter.finishScene(ExUserScene.Booking.MajorCalendar)
                        // The duration is measured from the startTimeMillis set in onCreate.
                        EventFactory.bookingMajorCalendar()
                            .setDuration(System.currentTimeMillis() - startTimeMillis).markSuccess()
                            .report()
                    }
                }

                override fun onError(type: IExCallback.ERROR, errno: Int, errTips: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(type, errno, errTips), this, changeQuickRedirect, false, 16960).isSupported) {
                        return
                    }

                    // Shows the error page; the scene is closed with an error only if nothing was
                    // reported before.
                    showErrorPage()

                    if (needReportLog) {
                        needReportLog = false
                        QualityStatReporter.finishWithError(
                            ExUserScene.Booking.MajorCalendar,
                            "Reaction", true, errTips
                        )
                        EventFactory.bookingMajorCalendar()
                            .setError(type, errno, errTips)
                            .report()
                    }
                }
            })
    }

    override fun showEmptyPage() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16941).isSupported) {
            return
        }

        // The empty view's button records the click and finishes the activity, and hideLoading
        // then removes the spinner.
        setCustomEmptyPage(
            ExEmptyView.Builder(this)
                .setIconRes(R.drawable.ex_empty_icon_course_empty)
                .setDescText("暂时没有可预约的时间哦")
                .setBtnText("点击返回")
                .setBtnClickListener(View.OnClickListener {
                    ClickAgent.onClick(it)
                    finish()
                })
                .build())
        hideLoading()
    }

    @Subscribe
    fun onEvent(event: ExEmptyEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 16942).isSupported) {
            return
        }

        // On a teacher change the same dates are bound again at the current position, with a
        // spinner shown, so the calendar reloads for the newly selected teacher.
        if (event.isType(ExEvents.ON_TEACHER_COURSE_PAGE_TEACHER_SELECTED)) {
            calenderViewHolder!!.showLoading()
            calenderViewHolder!!.bindDates(presenter!!.dates,
                calenderViewHolder!!.selectedPosition)
        }
    }

    @Subscribe
    fun onRefreshCalendar(event: EventManager.RefreshTeacherCalendarListEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 16943).isSupported) {
            return
        }

        // Shows the spinner, then reloads the page currently selected in the holder.
        resetCalender()
        presenter!!.loadPage(currentPageIndex)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16944).isSupported) {
            return
        }

        super.onDestroy()
        // Matches the single register call made on the first resume.
        EventBus.unregister(this)
        ImmersionBar.with(this).c()
    }

    /**
     * Inner class so the callbacks can reach the activity's presenter, fields and intent.
     */
    private inner class CalenderEventHandler : CalenderCallback {
        override fun onAttached(holder: CalenderViewHolder) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 16954).isSupported) {
                return
            }

            // Attach and retry both show the spinner and load the page at the holder's selected
            // position.
            holder.showLoading()
            presenter!!.loadPage(holder.selectedPosition)
        }

        override fun onRetry(holder: CalenderViewHolder) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 16955).isSupported) {
                return
            }

            holder.showLoading()
            presenter!!.loadPage(holder.selectedPosition)
        }

        override fun onPageChanged(holder: CalenderViewHolder, lastPosition: Int, curPosition: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder, java.lang.Integer.valueOf(lastPosition), java.lang.Integer.valueOf(curPosition)), this, changeQuickRedirect, false, 16956).isSupported) {
                return
            }

            // Reloads the page being left when the presenter reports it as stale; the tracking
            // event below fires on every page change.
            if (presenter!!.needsRefresh(lastPosition)) {
                presenter!!.loadPage(lastPosition)
                holder.showLoading()
            }
            EventTracker.reserveTime().setMode("teacher_mode").report()
        }

        override fun getPageCount(holder: CalenderViewHolder): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 16957)
            if (result.isSupported) {
                return result.result as Int
            }

            // The page count is the number of dates the presenter holds, set by loadBookDates.
            return presenter!!.dateCount
        }

        override fun onTimeSelected(holder: CalenderViewHolder, bookTime: BookTime?) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder, bookTime), this, changeQuickRedirect, false, 16958).isSupported) {
                return
            }

            // Finds the selected teacher's position in the list; with duplicate ids the last match
            // wins, and with no match it stays 0. Example: a selected teacher at position 2 gives
            // setSource(3), because the source is one-based.
            var index = 0
            if (teacherInfoList?.value0 != null && selectedTeacher != null) {
                for (i in 0 until teacherInfoList!!.value0.size) {
                    if (selectedTeacher!!.teacherId == teacherInfoList!!.value0[i].teacherId) {
                        index = i
                    }
                }
            }
            val builder = EventTracker.clickTeacherTimetableSlot()
            // Teacher, date and time are added to the tracking builder only when both the slot and
            // the teacher are known; otherwise it goes to the booker without them.
            if (bookTime != null && selectedTeacher != null) {
                ExLog.logCourse("on page item clicked")
                val calendar = ExDateTime(bookTime.beginTime)
                builder.setTeacherUid(selectedTeacher?.teacherId.toString())
                    .setDate(calendar.yearMonthDay)
                    .setTime(calendar.showHourMinuteTime)
            }
            obtainBooker()?.setSource(index + 1)
            obtainBooker()?.setFragment(calendarLog.pageFragment)
            // The recommend flag and position are passed to the booker only when the page was
            // opened with a template id.
            if (intent.hasExtra(ExStatisticsValue.template_id)) {
                obtainBooker()?.setRecommendFlag(getExtra(ExStatisticsValue.template_id))
                obtainBooker()?.setPos(getExtra("NATIVE_ENTER_FROM"))
            }
            // Copies the recommendation fields from the log onto the teacher before booking, so
            // book receives them with the teacher.
            selectedTeacher?.algorithmRecommendFlag = calendarLog.recommendFlag
            selectedTeacher?.algorithmLabel = calendarLog.algorithmLabel
            obtainBooker()?.book(
                bookTime, selectedTeacher,
                100, builder, calendarLog.searchTeacherName
            )
        }
    }

    val currentPageIndex: Int
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16948)
            if (result.isSupported) {
                return result.result as Int
            }

            // The holder's selected page; onRefreshCalendar reloads this page.
            return calenderViewHolder!!.selectedPosition
        }

    fun resetCalender() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16945).isSupported) {
            return
        }

        // Only shows the calendar's spinner; the data itself is reloaded separately through the
        // presenter.
        calenderViewHolder!!.showLoading()
    }

    fun refreshCalenderPage() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16946).isSupported) {
            return
        }

        // Despite its name, this switches the calendar to its error state.
        calenderViewHolder!!.showError()
    }

    fun updateCalenderPage(pageIndex: Int, pageInfo: CalenderPageInfoBean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(pageIndex, pageInfo), this, changeQuickRedirect, false, 16947).isSupported) {
            return
        }

        // Forwards one page's data to the holder for the page at pageIndex.
        calenderViewHolder!!.updatePage(pageIndex, pageInfo)
    }

}

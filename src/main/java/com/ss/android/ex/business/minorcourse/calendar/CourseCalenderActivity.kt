/*
 * Shows a calendar of bookable days and time slots for a minor course, and either books the chosen
 * slot or hands it back to the caller. Launch extras are read in onCreate, and the first onResume
 * fetches the date list through CourseDateFetcher. The dates are stored in the presenter and bound
 * to a CalenderViewHolder, whose CalenderListener asks the presenter to load each selected day's
 * page; the results come back through updatePage. A tapped slot opens a lazily created
 * MinorCourseBookingDialog whose outcome is tracked, and course-booked bus events reload the
 * current page or close the screen.
 */
package com.ss.android.ex.business.minorcourse.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.minorcourse.R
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

@BindPresenter(CourseCalenderPresenter::class)
class CourseCalenderActivity : ExSuperActivity<CourseCalenderPresenter>(), CalenderPresenter.PresenterHolder {

    /**
     * Read from the launch intent; while it is null or invalid the screen finishes, and every
     * later params!! depends on this check having passed.
     */
    var params: CourseCalenderParams? = null
        private set
    /**
     * Set only when params passed validation.
     */
    private var dateLoader: CourseDateFetcher? = null
    /**
     * Raised by onStop so that the next onResume asks the calendar to reload data it may have
     * missed while hidden.
     */
    private var needsReload = false
    private var titleBar: TitleBar? = null
    /**
     * Created on first use by ensureCalenderHelper and reused for every later slot tap.
     */
    private var calenderHelper: MinorCourseBookingDialog? = null

    /**
     * Taken at the start of onCreate so that the reported calendar load duration covers the whole
     * screen startup.
     */
    private var startTime: Long = 0
    /**
     * Falls back to an empty string when the launch intent carries no position extra.
     */
    private var fromPosition: String = ""
    // the load result of the calendar is reported only once
    private var pendingReport = true
    /**
     * Separates the first onResume, which starts loading and registers for bus events, from later
     * resumes.
     */
    private var firstResume = true

    override fun getPresenter(): CourseCalenderPresenter {
        return super.getPresenter()
    }

    private var calenderViewHolder: CalenderViewHolder? = null

    val courseId: Long
        get() = params!!.courseId

    override fun initViews() {
        super.initViews()
        titleBar = findViewById(R.id.title_bar)
        calenderViewHolder = CalenderViewHolder(this, true)
        calenderViewHolder!!.setCallback(CalenderListener())
        calenderViewHolder!!.attach(findViewById<View>(R.id.calender_content) as ViewGroup, this)
        titleBar?.setTitle("预约课程")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before any other setup so the timing starts as early as possible.
        startTime = System.currentTimeMillis()
        setPage(ExPage.TeacherCourseActivity)
        setUseDefaultStatusBar(false)
        super.onCreate(savedInstanceState)
        QualityStatReporter.recordSceneObject(ExUserScene.Booking.MinorCalendar)
        readIntentParams()
        setContentLayout(R.layout.ex_course_calender_activity)
    }

    public override fun onResume() {
        super.onResume()
        titleBar!!.setBackgroundColor(resources.getColor(R.color.background_color_F7F7F7))
        StatusBarUtils.setStatusBarColor(this, R.color.background_color_F7F7F7)
        ImmersionBar.a(this).a(true).a(R.color.white).b(true).b()
        ViewUtils.setPaddingTop(findViewById(R.id.ll_root_view), ScreenUtils.getStatusBarHeight(this))
        if (firstResume) {
            firstResume = false
            showLoading()
            loadBookDates()
            EventBus.register(this)
        }
        // Only true after onStop, so a first launch does not reload twice.
        if (needsReload) {
            calenderViewHolder!!.reloadDataIfNeeded()
            needsReload = false
        }
    }

    public override fun onStop() {
        super.onStop()
        needsReload = true
    }

    /**
     * Retry repeats the first load path with a fresh loading state.
     */
    override fun onErrorRetry(v: View) {
        showLoading()
        loadBookDates()
    }

    private fun readIntentParams() {
        val paramsExtra = intent.getSerializableExtra(KEY_PARAMS)
        if (paramsExtra == null) {
            finish()
            return
        }
        params = paramsExtra as CourseCalenderParams
        fromPosition = intent.getStringExtra(KEY_FROM_POSITION) ?: ""
        // An intent that is present but invalid also closes the screen, and then no fetcher is
        // created.
        if (!params!!.isValid) {
            finish()
            return
        }
        dateLoader = CourseDateFetcher(params!!)
    }

    private fun ensureCalenderHelper(): MinorCourseBookingDialog {
        if (calenderHelper == null) {
            calenderHelper = MinorCourseBookingDialog(this, params!!)
            calenderHelper!!.setPosition(fromPosition)
            calenderHelper!!.setListener(object : MinorCourseBookingDialog.OnBookResultListener {
                override fun onBookResult(isSuccess: Boolean, isChanged: Boolean, from: BookTime?) {
                    // isChanged takes priority over isSuccess, so isChanged=true with
                    // isSuccess=false is still sent as changed.
                    val result = if (isChanged) TrackingEvents.changed else if (isSuccess) TrackingEvents.done else TrackingEvents.fail
                    val type = params!!.minorCourseType.typeString
                    val entrance = if (params!!.isIn24Hour) TrackingEvents.hour24In else TrackingEvents.hour24Before

                    EventTracker.cancelCourse().entrance(entrance).result(result)
                            .plan(TrackingEvents.instance.coursePlan).courseType(type).classId("" + from?.classId).send()

                    EventTracker.reserveMinorCourseResult().result(result).classId("" + from?.classId).courseType(type).send()
                }
            })
        }
        return calenderHelper!!
    }

    private fun loadBookDates() {
        val callback = object : SimpleCallback<List<BookDate>>() {
            override fun onSuccess(dates: List<BookDate>?) {
                // A null list and an empty list both end up on the empty page.
                if (CollectionUtils.isNotEmpty(dates)) {
                    hideLoading()
                    getMvpPresenter()!!.setDates(dates)
                    showContent()
                    // Binds the list read back from the presenter, starting at the first date.
                    calenderViewHolder!!.bindDates(getMvpPresenter()!!.getDates(), 0)
                } else {
                    showEmptyPage()
                }
                // Whichever outcome comes first is reported, so if the first load fails and a
                // retry succeeds, only the error is sent.
                if (pendingReport) {
                    pendingReport = false
                    QualityStatReporter.finishScene(ExUserScene.Booking.MinorCalendar)
                    EventFactory.bookingMinorCalendar()
                            .duration(System.currentTimeMillis() - startTime)
                            .success()
                            .send()
                }
            }

            override fun onError(type: IExCallback.ERROR, status: Int, errTips: String) {
                showError()
                if (pendingReport) {
                    pendingReport = false
                    QualityStatReporter.finishWithError(ExUserScene.Booking.MinorCalendar, "Reaction", true, errTips)
                    EventFactory.bookingMinorCalendar().setError(type, status, errTips).send()
                }
            }
        }
        // The callback's result decides whether content, the empty page or the error page is
        // shown.
        dateLoader!!.fetchDates(callback)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made on the first onResume.
        EventBus.unregister(this)
        ImmersionBar.a(this).c()
    }

    override fun showEmptyPage() {
        val view = ExEmptyView.Builder(this).setDescText("课程周期内暂无可约课程")
                .setIconRes(R.drawable.ex_empty_icon_course_empty).setBtnText("预约课程").build()
        // Padded by the status bar height, as the root view is in onResume, so the empty page does
        // not sit under the status bar.
        ViewUtils.setPaddingTop(view, ScreenUtils.getStatusBarHeight(this))
        setCustomEmptyPage(view)
        showEmpty()
    }

    @Subscribe
    fun onTimeCellBooked(event: EventManager.OnCourseBookedEvent?) {
        if (event != null) {
            // Events for other course types are ignored, and only the currently selected day is
            // reloaded.
            if (event.mCourseTypeEnum === CourseType.MINOR && calenderViewHolder != null) {
                ExLog.logCalendar("onTimeCellBooked")
                getMvpPresenter()!!.loadPage(calenderViewHolder!!.selectedPosition)
            }
        }
    }

    /**
     * Subscribes to the same event type as onTimeCellBooked, so one event can both reload the page
     * and close the screen.
     */
    @Subscribe
    fun onBookCourseSuccess(event: EventManager.OnCourseBookedEvent?) {
        if (event == null) {
            return
        }
        if (event.isFinishActivity) {
            finish()
            return
        }
    }

    /**
     * Puts the calendar holder into its error state, from which its retry path reloads the
     * selected page.
     */
    fun refreshCalender() {
        calenderViewHolder!!.showError()
    }

    /**
     * Hands one loaded day page to the holder at the given index.
     */
    fun updatePage(index: Int, bean: CalenderPageInfoBean?) {
        calenderViewHolder!!.updatePage(index, bean)
    }

    private inner class CalenderListener : CalenderCallback {
        /**
         * Attaching and retrying both show the holder's loading state and then request the
         * selected day's page.
         */
        override fun onAttached(holder: CalenderViewHolder) {
            holder.showLoading()
            getMvpPresenter()!!.loadPage(holder.selectedPosition)
        }

        override fun onRetry(holder: CalenderViewHolder) {
            holder.showLoading()
            getMvpPresenter()!!.loadPage(holder.selectedPosition)
        }

        override fun onPageChanged(holder: CalenderViewHolder, newPagePosition: Int, oldPagePosition: Int) {
            // A day tab was picked or the pager swiped onto a day: that day's slots are loaded.
            if (getMvpPresenter()!!.needsRefresh(holder.selectedPosition)) {
                holder.showLoading()
                ExLog.logCalendar("onTimeCellBooked")
                getMvpPresenter()!!.loadPage(holder.selectedPosition)
            }
            EventTracker.dateClick().source("teacher_mode").send()
        }

        override fun getPageCount(holder: CalenderViewHolder): Int {
            // The number of calendar pages is the number of dates stored by loadBookDates.
            return getMvpPresenter()!!.getDateCount()
        }

        override fun onTimeSelected(holder: CalenderViewHolder, item: BookTime?) {
            ExLog.log("onPageItemClick")
            // Null or non-bookable slots do nothing.
            if (item != null && item.isBookable) {
                // In planning mode the slot is not booked: its begin time goes back to the caller
                // with result code 1 and the screen closes.
                if (params!!.isMinorPlanning) {
                    val data = Intent()
                    data.putExtra("key_begin_time", item.beginTime)
                    setResult(1, data)
                    finish()
                    return
                }
                // The slot is stamped with this course's ids before the dialog uses it.
                item.courseId = params!!.courseId
                item.classId = params!!.classId
                ensureCalenderHelper().show(item, params!!.title)
            }
        }
    }

    override fun onBackPressed() {
        // An open booking dialog takes back presses first, and only when it is hidden does back
        // leave the screen.
        if (calenderHelper != null) {
            if (calenderHelper!!.isShowing()) {
                calenderHelper!!.hide()
                return
            }
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Intent extra keys for the serialized CourseCalenderParams and the entry position string.
         */
        const val KEY_PARAMS = "extra_params"
        const val KEY_FROM_POSITION = "extra_position_from"
    }
}

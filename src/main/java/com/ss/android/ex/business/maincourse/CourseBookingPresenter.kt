/*
 * Handles the confirmation step for a major-course time slot. book() turns a teacher and a slot
 * into a BookingInfo, then either opens the course detail screen or shows a confirmation ExDialog.
 * The dialog is built on first use and reused. Its buttons go to DialogClickListener, which reads
 * the shared bookingInfo at click time and either logs a declined action or sends a request
 * through BookModelImpl. The request callbacks dismiss the dialog, post refresh and booking events
 * on the EventBus, and report tracking through trackBooking or trackCancel. setPosition must be
 * called before any button click or request result, because both trackers dereference position.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.ServerTimeManager
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.tracking.EventBuilder
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.maincourse.report.SearchReporter
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.callback.ResultCallback
import com.ss.android.messagebus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import org.javatuples.Unit

/**
 * Books and cancels major courses through confirmation dialogs.
 */
class CourseBookingPresenter(private val context: Context, private val eventName: String) : Destructible {
    companion object {
        /**
         * Passed into every PatchProxy.proxy call in this class and its inner objects, each call
         * with its own method number.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Released by destroy() together with both dialogs.
     */
    private val destructible = ModelFactory.createDestroyHandler()

    private val dateFormat: SimpleDateFormat = DateUtils2.newDateFormat(" yyyy.MM.dd ", Locale.ENGLISH)
    /**
     * Only book() assigns this, and it clears the field before assigning. The dialog buttons and
     * trackBooking read it later, so the most recent book() call decides what a button click does
     * and which teacher id is reported.
     */
    private var bookingInfo: BookingInfo? = null
    private var bookDialog: ExDialog? = null
    private var cancelDialog: ExDialog? = null
    private var destroyed = false
    /**
     * Holds the value given to setPosition as a one-element javatuples Unit. Both trackers read
     * value0 with !!, so a tracking call made before setPosition throws.
     */
    private var position: Unit<String>? = null
    private var recommendFlag: String? = ""
    private var label: String? = ""
    private var filterDayTime: FilterDayTimeBean? = null
    private var source = 0
    private var name = ""
    private var fragment: ExPageFragment = ExPageFragment.UNKNOWN

    /**
     * The enterFrom value reported by trackBooking. When this is empty, fallbackPos is used, and
     * when both are empty the value is "other".
     */
    private var pos = ""
    private var fallbackPos = ""

    fun setFragment(fragment: ExPageFragment) {
        if (PatchProxy.proxy(arrayOf<Any>(fragment), this, changeQuickRedirect, false, 16963).isSupported) return
        this.fragment = fragment
    }

    fun setName(name: String) {
        if (PatchProxy.proxy(arrayOf<Any>(name), this, changeQuickRedirect, false, 16964).isSupported) return
        this.name = name
    }

    /**
     * A null argument is stored as an empty string. book() overwrites this from the teacher's
     * algorithm fields before showing a dialog, so a value set earlier lasts only until the next
     * book() call.
     */
    fun setRecommendFlag(recommendFlag: String?): CourseBookingPresenter {
        this.recommendFlag = recommendFlag ?: ""
        return this
    }

    fun setLabel(label: String?): CourseBookingPresenter {
        this.label = label ?: ""
        return this
    }

    fun setFilterDayTime(i: FilterDayTimeBean?) {
        filterDayTime = i
    }

    fun setSource(m: Int) {
        source = m
    }

    fun setPos(pos: String) {
        if (PatchProxy.proxy(arrayOf<Any>(pos), this, changeQuickRedirect, false, 16965).isSupported) return
        this.pos = pos
    }

    fun setFallbackPos(p: String) {
        if (PatchProxy.proxy(arrayOf<Any>(p), this, changeQuickRedirect, false, 16966).isSupported) return
        this.fallbackPos = p
    }

    /**
     * Returns false and does nothing when either input is null or the slot allows neither booking
     * nor cancelling. Otherwise it returns true after opening the detail screen or showing a
     * dialog. bookStatus gets a slot status and is reported in every path that returns true.
     */
    fun book(
        bookTime: BookTime?,
        teacherInfo: TeacherInfo?,
        bookType: Int,
        bookStatus: EventBuilder,
        teacherName: String?
    ): Boolean {
        // When PatchProxy reports the call as supported, its result is returned and the body is
        // skipped. Most methods here begin with the same check.
        val result = PatchProxy.proxy(
            arrayOf<Any?>(bookTime, teacherInfo, bookType, bookStatus, teacherName),
            this,
            changeQuickRedirect,
            false,
            16967
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The field is cleared before any early return. If it were not, a dialog still on screen
        // could act on the previous slot after a failed call.
        bookingInfo = null
        if (bookTime == null || teacherInfo == null) return false
        val info = BookingInfo(teacherInfo, bookTime, bookType)
        // For example, with bookType 100 and bookTime.mStatus 2, both flags are false, so no
        // dialog is shown and bookingInfo stays null.
        if (!info.isCancelable() && !info.isSchedulable()) return false

        bookingInfo = info

        // openCourseDetail returns true whenever the info is not schedulable. Those slots
        // therefore never reach the dialog code below.
        if (openCourseDetail(info.isSchedulable(), info.teacherInfo, info.bookTime)) {
            bookStatus
                .setSlotStatus("已预约")
                .report()
            return true
        }

        // Copies the teacher's algorithm fields and display name for SearchReporter.reportClass,
        // which runs later when the request result arrives.
        setRecommendFlag(teacherInfo.algorithmRecommendFlag)
        setLabel(teacherInfo.algorithmLabel)
        setName(teacherName ?: "")

        if (info.isSchedulable()) {
            // mName is dereferenced with !!, so a schedulable teacher must have a non-null name.
            showBookDialog(info.teacherInfo.mName!!, info.bookTime.beginTime)
            bookStatus
                .setSlotStatus("可预约")
                .report()
            // This extra event uses the event name given to the constructor and is sent only on
            // the bookable path.
            EventTracker.of(eventName).report()
        } else {
            showCancelDialog(info)
            bookStatus
                .setSlotStatus("已预约")
                .report()
        }
        return true
    }

    private fun showBookDialog(teacherName: String, beginTime: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(teacherName, beginTime),
                this,
                changeQuickRedirect,
                false,
                16968
            ).isSupported) return
        //弹出对话框
        if (bookDialog == null) {
            // Title and button texts are set once here. The dialog is reused until destroy() sets
            // it back to null.
            bookDialog = createDialog()
            bookDialog!!.setTitleText("确定预约?")
                .setLeftText("再想想")
                .setRightText("预约")
        }
        // The callback is replaced each time the dialog is shown, so it always uses this call's
        // teacherName and beginTime instead of values captured on an earlier show.
        bookDialog!!.setCallback(object : ResultCallback<Void?> {
            override fun onResult(v: Void?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 16991)
                        .isSupported
                ) {
                    return
                }
                bookDialog!!.setContentLayoutResource(R.layout.ex_book_course_dialog)
                bookDialog!!.showCustomView()?.let {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val tvTime = it.findViewById<TextView>(R.id.tv_time)
                    val tvTeacher = it.findViewById<TextView>(R.id.tv_teacher)
                    val tvHighLightNotice = it.findViewById<TextView>(R.id.tv_highlight_notice)

                    // A beginTime of 0 or less leaves tvTime with whatever text the layout gives
                    // it.
                    if (beginTime > 0) {
                        val timeText = (DateUtils2.formatRelativeDate(beginTime) + " (北京时间)")
                        tvTime.text = timeText
                    }

                    tvTitle.text = "主修课程"
                    tvTeacher.text = teacherName

                    // The highlight notice is shown only when ServerTimeManager places beginTime
                    // within the next day. It is hidden explicitly so a reused view does not keep
                    // the earlier state.
                    if (ServerTimeManager.getInstance().isWithinNextDay(beginTime)) {
                        tvHighLightNotice.visibility = View.VISIBLE
                    } else {
                        tvHighLightNotice.visibility = View.GONE
                    }
                }
            }
        })
        bookDialog!!.showRightButton().show()
    }

    private fun showCancelDialog(info: BookingInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(info), this, changeQuickRedirect, false, 16969).isSupported) return
//        弹出对话框
        if (cancelDialog == null) {
            // Built once, like bookDialog. The title and buttons are not reset on later calls.
            cancelDialog = createDialog()
            cancelDialog!!.setTitleText("确定取消课程？")
                    .setLeftText("再想想")
                    .setRightText("取消课程")
        }

        // The content warns in red only when the class starts within the next day; otherwise it
        // is cleared, so a reused dialog shows no stale warning.
        if (ServerTimeManager.getInstance().isWithinNextDay(info.bookTime.beginTime)) {
            cancelDialog!!.setContent("距离开课小于24h，取消课程将会扣除1个课时")
            cancelDialog!!.setContentTextColor(context.resources.getColor(com.ss.android.ex.widget.R.color.ex_red_text_color))
        } else {
            cancelDialog!!.setContent("")
        }

        cancelDialog!!.showRightButton().show()
    }

    private fun createDialog(): ExDialog {
        val result =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16970)
        if (result.isSupported) {
            return result.result as ExDialog
        }
        val dialog = ExDialog(context)
        // One listener instance is bound to this dialog and handles both buttons. It tells them
        // apart by comparing the view id with the dialog's button ids.
        val clickListener = DialogClickListener(dialog)
        dialog.setLeftClickListener(clickListener).setRightClickListener(clickListener)
        return dialog
    }

    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16971).isSupported) return
        // Each dialog is dismissed and then set to null, so a later book() call on this object
        // builds a new dialog.
        if (bookDialog != null) {
            bookDialog!!.dismiss()
            bookDialog = null
        }

        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
            cancelDialog = null
        }

        destructible.destroy()
        // Set last and returned by isDestroyed(). Nothing else in this class reads it.
        destroyed = true
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    fun setPosition(position: String): CourseBookingPresenter {
        val result = PatchProxy.proxy(
            arrayOf<Any>(position),
            this,
            changeQuickRedirect,
            false,
            16972
        )
        if (result.isSupported) return result.result as CourseBookingPresenter
        // Stored as a one-element tuple, which the trackers unwrap through value0.
        this.position = Unit.with(position)
        return this
    }

    private fun trackBooking(success: Boolean, recommend: Boolean, classId: Long) {
        if (PatchProxy.proxy(arrayOf(success, recommend, classId), this, changeQuickRedirect, false, 16973).isSupported) return
        // recommend takes precedence over success. A left-button click passes (false, true), so it
        // is reported as TrackingEvents.recommend, not fail.
        val result = if (recommend)
            TrackingEvents.recommend
        else if (success)
            TrackingEvents.done
        else
            TrackingEvents.fail

        // Stays 0 when no bookingInfo is set, for example after a book() call that returned false.
        var teacherId: Long = 0

        if (bookingInfo != null) {
            teacherId = bookingInfo!!.teacherInfo.mId
        }

        // For example, with pos empty and fallbackPos "list", enterFrom is "list". With both empty
        // it is "other".
        val enterFrom = if (pos.isNotEmpty()) pos else if (fallbackPos.isNotEmpty()) fallbackPos else "other"

        EventTracker.reserveAbleTeacherResult()
            .setEnterFrom(enterFrom)
            .setResult(result)
            .setClassId(classId.toString())
            .setPosition(position!!.value0)
            .setTeacherId(teacherId)
            .report()

        // Declined dialogs skip the search report. Only actual request outcomes reach
        // SearchReporter.
        if (!recommend) {
            var currentPageType: String? = "other"

            // Compared by identity. Any fragment other than the two list pages is reported as
            // "other".
            if (fragment === ExPageFragment.RECOMMEND_TEACHER_LIST) {
                currentPageType = TrackingEvents.instance.recommend
            } else if (fragment === ExPageFragment.ALL_TEACHER_LIST) {
                currentPageType = TrackingEvents.all
            }

            SearchReporter.reportClass(
                teacherId,
                recommendFlag ?: "",
                source,
                filterDayTime,
                success,
                classId.toString(),
                label ?: "",
                name,
                currentPageType ?: ""
            )
        }
    }

    private fun requestBook(classId: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(classId), this, changeQuickRedirect, false, 16974).isSupported) return
        val bookModel = BookModelImpl.getInstance()
        // The callback below runs the booking-side reactions: success toast, refresh and booked
        // events, and a done report. The -1 argument is passed through unchanged.
        bookModel.cancelClassByIds(classId, -1, object : SimpleCallback<Any?>() {
            override fun onSuccess(o: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 16987)
                        .isSupported
                ) {
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.book_success)
                // The dialog is dismissed in both callbacks. This ends the loading state started
                // by the right-button click.
                bookDialog?.dismiss()
                // Passing true posts the teacher calendar refresh. The error path passes false,
                // which posts nothing.
                notifyCalendarRefreshEvent(true)
                EventBus.post(
                    EventManager.OnCourseBookedEvent(CourseType.MAJOR)
                        .setClassId("" + classId)
                )
                // Tracking runs last, after the events are posted. It reads bookingInfo as it is
                // at this moment, which may differ from the one that started the request.
                trackBooking(true, false, classId)
            }

            override fun onError(error: IExCallback.ERROR, code: Int, message: String) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(error, code, message),
                        this,
                        changeQuickRedirect,
                        false,
                        16988
                    ).isSupported
                ) {
                    return
                }
                super.onError(error, code, message)
                bookDialog?.dismiss()
                notifyCalendarRefreshEvent(false)
                trackBooking(false, false, classId)
                // Only network-type errors are recorded as a quality scene. Server-side errors are
                // tracked but not recorded.
                if (error.isNet) {
                    QualityStatReporter.recordScene(
                        ExUserScene.Booking.ReserveMajor,
                        "Reaction", true, message
                    )
                }
            }
        })
    }

    private fun trackCancel(success: Boolean, recommend: Boolean, info: BookingInfo) {
        if (PatchProxy.proxy(
                arrayOf(success, recommend, info),
                this,
                changeQuickRedirect,
                false,
                16975
            ).isSupported
        ) return
        val result = if (recommend)
            TrackingEvents.recommend
        else if (success)
            TrackingEvents.done
        else
            TrackingEvents.fail
        // The time bucket uses the same within-next-day test that chose the red warning in the
        // cancel dialog.
        val time = if (ServerTimeManager.getInstance().isWithinNextDay(info.bookTime.beginTime))
            TrackingEvents.hour24In
        else
            TrackingEvents.hour24Before
        EventTracker.cancelCourse()
            .setTime(time)
            .setResult(result)
            .setPosition(position!!.value0)
            .setCourseType("")
            .setClassId(info.classId.toString())
            .report()
    }

    private fun requestCancel(info: BookingInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(info), this, changeQuickRedirect, false, 16976).isSupported) return
        val bookModel = BookModelImpl.getInstance()
        // Sends info's class and lesson ids. The callbacks mirror requestBook: a toast, dismissal,
        // a calendar refresh on success only, and a cancel report.
        bookModel.queryScheduleByIds(info.classId, info.lessonId, object : SimpleCallback<Any?>() {
            override fun onSuccess(o: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 16989)
                        .isSupported
                ) {
                    return
                }
                super.onSuccess(o)
                AppUtils2.showToastRes(R.string.cancel_success)
                cancelDialog?.dismiss()
                notifyCalendarRefreshCancelEvent(true)
                trackCancel(true, false, info)
            }

            override fun onError(error: IExCallback.ERROR, code: Int, message: String) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(error, code, message),
                        this,
                        changeQuickRedirect,
                        false,
                        16990
                    ).isSupported
                ) {
                    return
                }
                super.onError(error, code, message)
                cancelDialog?.dismiss()
                notifyCalendarRefreshCancelEvent(false)
                trackCancel(false, false, info)
                if (error.isNet) {
                    QualityStatReporter.recordScene(
                        ExUserScene.Booking.CancelMajor,
                        "Reaction", true, message
                    )
                }
            }
        })
    }

    private inner class DialogClickListener(private val dialog: ExDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 16986)
                    .isSupported
            ) {
                return
            }
            ClickAgent.onClick(v)
            // Read at click time, not captured when the dialog was built. If the latest book()
            // call failed, the click stops after ClickAgent.
            val info = bookingInfo
            if (dialog == null || info == null) return
            val id = v.id
            // The left button dismisses at once and logs a decline: a booking decline if the info
            // is schedulable, otherwise a cancel decline.
            if (id == dialog.leftButtonId) {
                dialog.dismiss()
                if (info.isSchedulable()) {
                    trackBooking(false, true, info.classId)
                } else {
                    trackCancel(false, true, info)
                }
            } else if (id == dialog.rightButtonId) {
                // The right button sends the request and then shows loading. The dialog stays open
                // until the request callback dismisses it.
                if (info.isSchedulable()) {
                    requestBook(info.classId)
                } else {
                    requestCancel(info)
                }
                dialog.showLoading()
            }
        }
    }

    /**
     * Picks ids and flags from either the time slot or the teacher, depending on bookType. The
     * values are computed once in init.
     */
    inner class BookingInfo(val teacherInfo: TeacherInfo, val bookTime: BookTime, private val bookType: Int) {

        val lessonId: Long
        val classId: Long
        private val schedulable: Boolean
        private val cancelable: Boolean

        init {
            // bookType 100 takes ids and status from the time slot, other types from the teacher
            classId = if (bookType == 100)
                bookTime.mClassId
            else
                teacherInfo.mClassId
            lessonId = if (bookType == 100)
                bookTime.mLessonId
            else
                teacherInfo.mLessonId

            // With bookType 100, only bookTime.mStatus 1 counts as schedulable. Any other type
            // uses teacherInfo.mCanSchedule == 1 instead.
            schedulable = if (bookType == 100)
                bookTime.mStatus == 1
            else
                teacherInfo.mCanSchedule == 1
            // Every bookType other than 100 is cancelable. With bookType 100, only
            // bookTime.mStatus 3 is. For example, status 3 gives schedulable false and cancelable
            // true.
            cancelable = bookType != 100 || bookTime.mStatus == 3
        }

        fun isSchedulable(): Boolean {
            return schedulable
        }

        fun isCancelable(): Boolean {
            return cancelable
        }
    }

    private fun notifyCalendarRefreshEvent(success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(success), this, changeQuickRedirect, false, 16978)
                .isSupported
        ) {
            return
        }
        // Only a successful result posts RefreshTeacherCalendarListEvent.
        // notifyCalendarRefreshCancelEvent below behaves the same way.
        if (success) {
            EventBus.post(EventManager.RefreshTeacherCalendarListEvent())
        }
    }

    private fun notifyCalendarRefreshCancelEvent(success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(success), this, changeQuickRedirect, false, 16979)
                .isSupported
        ) {
            return
        }
        if (success) {
            EventBus.post(EventManager.RefreshTeacherCalendarListEvent())
        }
    }

    /**
     * @return 不可预约时打开课程详情页（无时间信息时给出提示）并返回true，可预约时返回false
     */
    private fun openCourseDetail(schedulable:Boolean,teacherInfo:TeacherInfo,bookTime: BookTime?): Boolean {
        val result = PatchProxy.proxy(
                arrayOf(schedulable, teacherInfo, bookTime),
                this,
                changeQuickRedirect,
                false,
                16977
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A schedulable slot returns false so that book() goes on to show the booking dialog.
        if(schedulable){
            return false
        }else{
            // book() has already rejected a null bookTime, so this toast runs only for other
            // callers.
            if(bookTime == null){
                AppUtils2.showToast("请到待上课程查看详情")
            }else {
                // Opens the detail page for the slot's class id as a major course, then returns
                // true so that book() stops here.
                ServiceManager.getService(ICourseService::class.java).startCourseDetailActivity(context, "" + bookTime.mClassId, CourseType.MAJOR.type, 1)
            }
            return true
        }

    }
}

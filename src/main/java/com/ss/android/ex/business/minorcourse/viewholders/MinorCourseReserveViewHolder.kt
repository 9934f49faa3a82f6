/*
 * Drives the sign-up bar of the minor course detail screen. One button and a few text views change
 * their label, style and click action according to the course's studentStatus, its isStatusOpen
 * flag and the page the screen was opened from. Clicks go back to the hosting activity (sign-up
 * check, agreement panel) or to MinorCourseNavigator. Sign-up is gated by the agreement checkbox
 * state kept in agreed. Click handlers read courseData, so they act on whatever the latest bind
 * stored.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType
import com.ss.android.ex.base.model.bean.enums.MinorCourseReserveStatus
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.minorcourse.MinorCourseDetailActivity
import com.ss.android.ex.business.minorcourse.MinorCourseNavigator
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.business.minorcourse.widget.AgreementCheckView

class MinorCourseReserveViewHolder(
    private val activity: MinorCourseDetailActivity,
    private val itemView: View?
) {

    private var interactiveContainer: View? = null
    private var agreementCheckView: AgreementCheckView? = null
    private var reserveButton: TextView? = null
    private var contentText: TextView? = null
    private var readOnlyText: TextView? = null

    private var courseData: CourseStruct? = null
    /**
     * Changes only through the checkbox listener and is not reset by bind, so a rebind keeps the
     * earlier choice.
     */
    private var agreed = false
    private var pageSource: String? = null

    init {
        initViews()
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        return itemView?.findViewById(id)
    }

    fun initViews() {
        interactiveContainer = findViewById(R.id.rl_interactive_container)
        agreementCheckView = findViewById(R.id.agreement_check_view)
        reserveButton = findViewById(R.id.tv_button)
        contentText = findViewById(R.id.tv_text)
        readOnlyText = findViewById(R.id.tv_read_only)

        // Keeps agreed in step with the checkbox so reserveCourse can check it without reading the
        // view.
        agreementCheckView!!.setOnCheckedChangeListener { _, isChecked ->
            agreed = isChecked
        }
        agreementCheckView!!.setAgreementOnClickListener(View.OnClickListener {
            activity.showPanel()
        })
    }

    /**
     * A null data stores null but leaves the UI as it was.
     */
    fun bind(data: CourseStruct?, pageSource: String?) {
        courseData = data
        this.pageSource = pageSource
        data?.run {
            updateStatusUi(this)
        }
    }

    /**
     * No branch resets views another branch changed. After a closed status, for example,
     * interactiveContainer stays gone on any later bind. Statuses not listed leave the UI
     * untouched.
     */
    private fun updateStatusUi(data: CourseStruct) {
        when (data.studentStatus) {
            // When isStatusOpen is true the greyed, inert button is shown; otherwise the active
            // sign-up button is shown.
            StudentCourseStatus.STUDENT_COURSE_STATUS_SIGNABLE -> {
                if (data.isStatusOpen) {
                    showReserveEnded()
                } else {
                    showReservable()
                }
            }
            // Already enrolled. Short-term courses get an outlined button that opens the plan
            // editor. Other courses get a filled button that opens the calendar, unless the course
            // is marked unreservable.
            StudentCourseStatus.STUDENT_COURSE_STATUS_SIGNED, StudentCourseStatus.STUDENT_COURSE_STATUS_LEARNING -> {
                contentText!!.text = "课程已报名"
                contentText!!.visibility = View.VISIBLE
                agreementCheckView!!.visibility = View.GONE
                if (data.isShortTerm) {
                    reserveButton!!.text = "查看计划"
                    reserveButton!!.setTextColor(activity.resources.getColor(R.color.ex_color_primary))
                    reserveButton!!.setBackgroundResource(R.drawable.ex_default_button_border_color_primary_cornor_20dp)
                    reserveButton!!.setOnClickListener {
                        openCourseInfo()
                    }
                } else {
                    reserveButton!!.text = "立即预约"
                    reserveButton!!.setTextColor(activity.resources.getColor(R.color.white))
                    reserveButton!!.setBackgroundResource(R.drawable.ex_default_button_background_primary_corner_20dp)
                    reserveButton!!.setOnClickListener {
                        openCalendarPlan()
                    }
                }
            }
            // Replaces the whole interactive area with read-only text, so no button is reachable.
            StudentCourseStatus.STUDENT_COURSE_STATUS_CLOSED -> {
                interactiveContainer!!.visibility = View.GONE
                readOnlyText!!.text = "课程已结业"
                readOnlyText!!.visibility = View.VISIBLE
            }
            // Opened from the my_minor_course page, this shows the read-only expired text. From
            // any other page it follows the same open/closed rule as a signable course.
            StudentCourseStatus.STUDENT_COURSE_STATUS_EXPIRED, StudentCourseStatus.STUDENT_COURSE_STATUS_EXPIRED_WITH_CONSUMED -> {
                if (isFromMyMinorCourse()) {
                    showExpiredState()
                } else if (data.isStatusOpen) {
                    showReserveEnded()
                } else {
                    showReservable()
                }
            }
            // Same pattern as expired, but the my_minor_course page gets the canceled text.
            StudentCourseStatus.STUDENT_COURSE_STATUS_CANCELED, StudentCourseStatus.STUDENT_COURSE_STATUS_CANCELED_WITH_CONSUMED -> {
                if (isFromMyMinorCourse()) {
                    showCanceledState()
                } else if (isFromMyMinorCourse()) {
                    showExpiredState()
                } else if (data.isStatusOpen) {
                    showReserveEnded()
                } else {
                    showReservable()
                }
            }
            else -> {
            }
        }

    }

    private fun showExpiredState() {
        interactiveContainer!!.visibility = View.GONE
        readOnlyText!!.text = "课程已到期"
        readOnlyText!!.visibility = View.VISIBLE
    }

    private fun showCanceledState() {
        interactiveContainer!!.visibility = View.GONE
        readOnlyText!!.text = "课程已取消"
        readOnlyText!!.visibility = View.VISIBLE
    }

    /**
     * Removing the click listener makes taps do nothing. The agreement view still stays visible.
     */
    private fun showReserveEnded() {
        contentText!!.visibility = View.GONE

        reserveButton!!.setTextColor(Color.parseColor("#B2B2B2"))
        reserveButton!!.text = "报名已结束"
        reserveButton!!.setBackgroundResource(R.drawable.ex_minor_course_expired_button_bg)
        agreementCheckView!!.visibility = View.VISIBLE
        reserveButton!!.setOnClickListener(null)
    }

    /**
     * This is the only state whose button leads to reserveCourse.
     */
    private fun showReservable() {
        contentText!!.visibility = View.GONE
        reserveButton!!.text = "立即报名"
        reserveButton!!.setTextColor(activity.resources.getColor(R.color.white))
        reserveButton!!.setBackgroundResource(R.drawable.ex_default_button_background_primary_corner_20dp)
        agreementCheckView!!.visibility = View.VISIBLE
        reserveButton!!.setOnClickListener {
            reserveCourse()
        }
    }

    /**
     * Without agreement, only a toast is shown and the activity's sign-up check is never started.
     */
    private fun reserveCourse() {
        if (!agreed) {
            AppUtils2.showToastRes(R.string.agree_agreement)
            return
        }
        activity.startSignUpCheck()
    }

    private fun openCourseInfo() {
        MinorCourseNavigator.startCoursePlanEdit(activity, courseData!!.courseId, TrackingEvents.SOURCE_COURSE_DETAIL)
    }

    /**
     * For an unreservable course, the server-provided message is shown and navigation stops.
     * Otherwise the calendar opens for this course as LONG_TERM, with an empty source string.
     */
    private fun openCalendarPlan() {
        if (courseData!!.reserveStatus == MinorCourseReserveStatus.MINOR_COURSE_RESERVE_STATUS_UNRESERVABLE) {
            var alertMsg = courseData!!.unreservableAlertMsg
            showAlertDialog(alertMsg)
            return
        }
        var calenderParams = CourseCalenderParams()
        calenderParams.courseName = courseData!!.courseName
        calenderParams.courseId = courseData!!.courseId
        calenderParams.minorCourseType = CourseBizSalesType.LONG_TERM
        MinorCourseNavigator.startCourseCalender(activity, calenderParams, "")
    }

    /**
     * A single-button dialog; its only button closes it.
     */
    private fun showAlertDialog(dialogMsg: String) {
        var dialog = ExDialog(activity)
        dialog.setContent(dialogMsg)
            .setRightText("知道了")
            .setRightClickListener(DismissDialogListener(dialog))
            .show()
    }

    /**
     * Holds the dialog it closes, because the listener is created before show and has no other
     * reference to it.
     */
    class DismissDialogListener(private val dialog: ExDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * An exact string match, so a null or different pageSource counts as not coming from that
     * page.
     */
    private fun isFromMyMinorCourse(): Boolean {
        return "my_minor_course" == pageSource
    }

}

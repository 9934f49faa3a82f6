/*
 * Binds one minor-course summary into a reusable card row: cover, tags, title, fit level, lesson
 * count, booking deadline, remaining seats and an expired marker. The child views are looked up
 * once in `init`. `bindCourse` stores the summary, and each `update*` step then reads it from that
 * field. The "new" tag depends on the clicked-course id set in `CurrentCourse`, which
 * `IndexMinorCourseViewHolder` adds to when a card is opened.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.cls.CourseMinorSummaryStruct
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.widgets.ExTagView
import com.ss.android.ex.component.widget.OpMediumTextView
import com.ss.android.image.AsyncImageView
import java.util.Calendar

class IndexMinorCourseListItemView(context: Context?, layout: View?) :
    ExBaseRecyclerViewHolder(context, layout) {
    /**
     * Expired marker; only `updateStatus` shows or hides it, after the remaining-seat logic has
     * run.
     */
    private var deadlineExpireView: View? = null

    private var coverImage: AsyncImageView? = null
    private var tagView: ExTagView? = null
    private var titleView: OpMediumTextView? = null
    private var fitLevelView: TextView? = null

    private var classCountView: TextView? = null
    private var deadlineView: TextView? = null
    private var remainTicketView: TextView? = null

    /**
     * Course from the latest `bindCourse` call. The update methods dereference it with `!!`, so
     * `bindCourse` expects a non-null course.
     */
    private var courseSummary: CourseMinorSummaryStruct? = null

    /**
     * Runs after the superclass constructor, so the layout passed in is already available for the
     * lookups.
     */
    init {
        initViews()
    }

    private fun initViews() {
        deadlineExpireView = findView(R.id.iv_dead_line_expire)

        coverImage = findView(R.id.iv_course_cover)
        tagView = findView(R.id.vTagView)
        titleView = findView(R.id.tv_title)
        fitLevelView = findView(R.id.tv_fit_level)

        classCountView = itemView.findViewById(R.id.tv_class_count)
        deadlineView = findView(R.id.tv_deadline)
        remainTicketView = findView(R.id.tv_remain_ticket)
    }

    /**
     * Every step reads `courseSummary`, so it must be assigned first. `updateTags` may also clear
     * `new_tag` on the passed object itself.
     */
    fun bindCourse(course: CourseMinorSummaryStruct?) {
        this.courseSummary = course
        updateCover()
        updateTags()
        updateTitle()
        updateFitLevel()
        updateLessonCount()
        updateStatus()
    }

    /**
     * The struct is changed in place, so a cleared `new_tag` stays false on this object for later
     * binds.
     */
    private fun updateTags() {
        // Courses that were already opened no longer show the "new" tag
        val courseSet: MutableSet<String> = CurrentCourse.getClickedCourseIds()
        if (courseSet.contains(courseSummary?.courseIdStr)) {
            courseSummary?.new_tag = false
        }
        // The label is built from the short-term and 1v1 flags. If it is blank after trimming, the
        // tag layout is hidden; otherwise it is shown as a single tag.
        var tagStr = ""
        if (courseSummary!!.isShortTermCourse) {
            tagStr += ""
        }
        if (courseSummary!!.is1V1Course) {
            if (TextUtils.isEmpty(tagStr)) {
                tagStr += ""
            } else {
                tagStr += ""
            }
        }
        if (tagStr.trim().isEmpty()) {
            tagView?.hideNoNewLayout()
        } else {
            tagView?.setSingle(tagStr)
        }
        // The new tag is toggled separately from the label, so a course can show it with or
        // without a label.
        if (courseSummary?.new_tag == true) {
            tagView?.showNewTag()
        } else {
            tagView?.hideNewTag()
        }
    }

    /**
     * Without `smallCover` the image is left as is, so a reused row may keep the cover of a course
     * bound earlier.
     */
    private fun updateCover() {
        if (courseSummary!!.smallCover != null) {
            coverImage!!.setImageURI(courseSummary!!.smallCover.midImageUrl)
        }
    }

    private fun updateTitle() {
        titleView!!.text = courseSummary!!.courseName
    }

    /**
     * An empty fit level leaves the previous text in place rather than clearing it.
     */
    private fun updateFitLevel() {
        val fitLevel = courseSummary!!.fitLevelDefault
        if (!TextUtils.isEmpty(fitLevel)) {
            fitLevelView!!.text = "$fitLevel"
        }
    }

    /**
     * Likewise, a count of zero or less leaves the previous text untouched.
     */
    private fun updateLessonCount() {
        if (courseSummary!!.lessonCount > 0) {
            classCountView!!.text = "${courseSummary!!.lessonCount}"
        }
    }

    /**
     * Deadline text appears only for short-term courses with a positive `reserveEndTime`; every
     * other case clears it.
     */
    private fun updateStatus() {
        if (courseSummary!!.isShortTermCourse) {
            if (courseSummary!!.reserveEndTime > 0) {
                deadlineView!!.text =
                    "${formatDate(courseSummary!!.reserveEndTime)}"
            } else {
                deadlineView!!.text = ""
            }
        } else {
            deadlineView!!.text = ""
        }

        val studentCourseStatus = courseSummary!!.studentStatus
        // A limit of 0 suppresses the seat count. Example: limit 20 and 17 students give
        // `remainTicket` 3, which is shown; with 20 students it is 0, so the seat view is hidden
        // and the expired marker is shown below.
        val hideRemain = courseSummary!!.limitStudentCount == 0
        val remainTicket = courseSummary!!.limitStudentCount - courseSummary!!.studentCount

        // Short-term courses show seats when never booked, canceled, closed or expired. Other
        // courses show seats only when never booked or closed, so canceled or expired falls
        // through to hide.
        if (courseSummary!!.isShortTermCourse) {

            if (studentCourseStatus.isNeverBooked) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else if (studentCourseStatus.isCanceled) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else if (studentCourseStatus == StudentCourseStatus.STUDENT_COURSE_STATUS_CLOSED) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else if (studentCourseStatus.isExpired) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else if (studentCourseStatus.isInBookedStatus) {
                remainTicketView!!.visibility = View.VISIBLE
                remainTicketView!!.text = ""
            } else {
                hide(remainTicketView)
            }
        } else {
            if (studentCourseStatus.isNeverBooked) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else if (studentCourseStatus.isInBookedStatus) {
                remainTicketView!!.visibility = View.VISIBLE
                remainTicketView!!.text = ""

            } else if (studentCourseStatus == StudentCourseStatus.STUDENT_COURSE_STATUS_CLOSED) {
                updateRemain(
                    hideRemain, remainTicketView, remainTicket
                )

            } else {
                hide(remainTicketView)
            }
        }
        // This check runs last and overrides the seat view from above. If status exists and is not
        // bookable, or the booking time has expired, or a limited course is full, the marker is
        // shown and seats are hidden. `&&` binds tighter than `||`, so `remainTicket` only counts
        // when the limit is positive.
        if (courseSummary!!.status != null && !courseSummary!!.status.isBookable) {
            show2(deadlineExpireView)
            hide(remainTicketView)
        } else if (courseSummary!!.isBookTimeExpires || courseSummary!!.limitStudentCount > 0 && remainTicket <= 0) {
            show2(deadlineExpireView)
            hide(remainTicketView)
        } else {
            hide(deadlineExpireView)
        }
    }

    /**
     * Both calendars use `DateUtils2.getChinaTimeZone()`, so "same year" is judged in that zone.
     * The year pattern is prefixed only when the date falls in another year than now.
     */
    private fun formatDate(dateLong: Long): String {
        val current = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        val calendar = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        calendar.timeInMillis = dateLong
        val format = if (!DateUtils2.isSameYear(current, calendar)) {
            "yyyy\u5e74" + ""
        } else {
            ""
        }
        val simpleDateFormatOnGMT8 = DateUtils2.newDateFormat(format)
        return try {
            simpleDateFormatOnGMT8.format(calendar.time)
        } catch (e: Exception) {
            // If formatting throws, the fallback text is assembled by hand. `Calendar.MONTH` is
            // zero-based, hence the `+ 1`.
            e.printStackTrace()
            (calendar[Calendar.MONTH] + 1).toString() + "" + calendar[Calendar.DAY_OF_MONTH] + ""
        }
    }

    companion object {
        /**
         * Seats become visible only when not hidden and the count is positive; zero or negative
         * counts set `GONE`. `view` is asserted non-null.
         */
        private fun updateRemain(hideRemain: Boolean, view: TextView?, remainTicket: Int) {
            if (!hideRemain && remainTicket > 0) {
                view!!.visibility = View.VISIBLE
                view.text = "$remainTicket"
            } else {
                view!!.visibility = View.GONE
            }
        }
    }
}

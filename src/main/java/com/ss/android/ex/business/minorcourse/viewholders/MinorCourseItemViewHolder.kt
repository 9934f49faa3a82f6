/*
 * Binds one CourseStruct to a course list row. The cover, tag, title and time views are looked up
 * once at construction. Each bind call then fills them from the data and from a start time passed
 * in separately. The time row shows an inclusive date range computed in the China time zone from
 * that start time and the course's limitStudyDays. The cover URL is requested at a size derived
 * from two fixed values.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.widget.TextViewCompat
import com.bytedance.common.utility.k
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.business.minorcourse.widget.MinorCourseTagView
import com.ss.android.image.AsyncImageView
import java.util.Calendar

class MinorCourseItemViewHolder(private val activity: Activity, private val itemView: View?) {

    private var coverImage: AsyncImageView? = null
    private var tagView: MinorCourseTagView? = null
    private var titleText: TextView? = null
    private var timeText: TextView? = null

    private var courseData: CourseStruct? = null
    private var startTime: Long = 0

    init {
        initViews()
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        return itemView?.findViewById(id)
    }

    private fun initViews() {
        coverImage = findViewById(R.id.iv_course_cover)
        tagView = findViewById(R.id.v_course_tag)
        titleText = findViewById(R.id.tv_title)
        timeText = findViewById(R.id.tv_course_time)
        // Uniform auto-sizing lets a long date range shrink to fit instead of wrapping. The !!
        // fails at construction if the layout lacks tv_course_time.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(timeText!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    fun bind(data: CourseStruct?, startTime: Long) {
        courseData = data
        this.startTime = startTime
        // With null data, courseData and startTime are still overwritten, but every view keeps
        // whatever the previous bind put in it.
        data?.run {
            titleText!!.text = courseName
            tagView!!.setData(this)
            timeText!!.text = formatCoursePeriod(startTime, limitStudyDays)
            val imageW = k.a(activity, 88f).toInt()
            val imageH = k.a(activity, 118f).toInt()
            coverImage!!.setUrl(AppUtils2.getResizedImageUrl(smallCover.mUrl, imageW, imageH))
        }
    }

    /**
     * The end date is inclusive: the start plus courseLimitDays - 1 days. A 7-day course starting
     * on the 1st of a month ends on the 7th, and a value of 0 gives an end one day before the
     * start. Both calendars use the China time zone, so day boundaries do not follow the device
     * zone.
     */
    private fun formatCoursePeriod(startTime: Long, courseLimitDays: Int): String {
        val startCalender = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        startCalender.timeInMillis = startTime

        val endCalender = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        endCalender.timeInMillis = startTime
        endCalender.add(Calendar.DATE, courseLimitDays - 1)

        val sdf = DateUtils2.newDateFormat("yyyy.MM.dd")
        return "课程周期：${sdf.format(startCalender.time)}-${sdf.format(endCalender.time)}"
    }
}

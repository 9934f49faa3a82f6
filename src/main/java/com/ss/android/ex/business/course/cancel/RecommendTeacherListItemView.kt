/*
 * A frame layout that inflates one recommended-teacher row into itself on construction. It fills
 * the row from a ScheduleRecommend: the avatar at 200 by 200, the name, and the start time as
 * month-day, week-relative weekday and hour-minute, with tvYoe hidden.
 */
package com.ss.android.ex.business.course.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.course.R

import kotlinx.android.synthetic.main.cancel_course_recommend_teacher.view.*

class RecommendTeacherListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                             defStyleAttr: Int? = 0)
    : FrameLayout(context, attrs, defStyleAttr ?: 0) {

    init {
        inflateLayout(context)
    }

    // Attaching to this view puts the layout's children directly inside this FrameLayout.
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.cancel_course_recommend_teacher, this, true)
    }

    fun bindTeacher(teacherInfo: ScheduleRecommend) {
        vRecommendTeacher.apply {
            ivAvatar.setUrl(ImageNameUtils.buildImageFileName(teacherInfo.avatar_url, 200, 200))
            // begin_time goes straight into ExDateTime, which supplies all three formatted time
            // parts joined below with single spaces.
            val dateTime = ExDateTime(teacherInfo.begin_time)
            tvName.text = teacherInfo.name
            tvYoe.visibility = View.GONE
            tvCourseTime.text = ("${dateTime.showMonthDayChinese} ${dateTime.showWeekDayRelativeToThisWeek} " +
                    dateTime.showHourMinuteTime)
            styleBookButton(llBook.tvBook, true) // todo 这里需要接入对应的状态机，这里因为是未完成状态，所以始终都是可以点击的按钮
        }
    }

    fun styleBookButton(tvBook: TextView, canBookNow: Boolean) {

    }
}

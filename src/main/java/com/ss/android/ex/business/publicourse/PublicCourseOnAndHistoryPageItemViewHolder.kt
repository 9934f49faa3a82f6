/*
 * Builds and binds one row of the public-class lists. create reuses a given view or inflates the
 * row layout. The constructor installs a single click listener that opens the class detail through
 * PublicCourseListNavigator. onBindItem refreshes the texts each time a class is bound.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.CollectionUtils

/**
 * A row of the public-class lists (latest and past): title, fit level, time or state and the
 * number booked; a tap opens the class detail. topType rows come from the latest list.
 */
class PublicCourseOnAndHistoryPageItemViewHolder(view: View, private val type: Int, private val page: ExPage,
                                                 private val logPosition: String?) : BaseViewHolder<ClassInfo>(view) {

    private val titleText: TextView = view.findViewById(R.id.tv_title)
    private val fitLevelText: TextView = view.findViewById(R.id.tv_fit_level)
    private val timeText: TextView = view.findViewById(R.id.tv_time)
    private val bookCountText: TextView = view.findViewById(R.id.tv_book_count)

    init {
        // The listener is set once and reads item when tapped, not when created, so it opens
        // whichever class the row holds at that moment.
        view.setOnClickListener {
            // The tracking type follows the row's type: topType (1) logs the new public class
            // event, and any other value, such as 2, logs the past-class one.
            PublicCourseListNavigator.openCourseDetail(it.context, item, logPosition,
                    CollectionUtils.singletonMap(TrackingEvents.typeKey, if (type == topType) TrackingEvents.newOpencourse else TrackingEvents.historyOpencourse()))
        }
    }

    override fun onBindItem(item: ClassInfo) {
        val lesson = item.mLesson
        titleText.text = lesson?.mLessonTitle ?: ""
        fitLevelText.text = lesson?.fitLevelDefault ?: ""
        // A begin time of 0 or less clears the time text instead of formatting it.
        timeText.text = if (item.mBeginTime > 0L) DateUtils2.formatLessonStatus(item.mStatus, item.isIn30Minutes, item.mBeginTime) else ""
        val booked = CountFormatter.formatCount(item.mStudentAmount)
        // INVISIBLE rather than GONE keeps the count's space, so rows with and without a count
        // line up the same.
        bookCountText.visibility = if (TextUtils.isEmpty(booked)) View.INVISIBLE else View.VISIBLE
        // A reserved class that has not finished shows only the booked mark without the count;
        // otherwise the formatted count is followed by the booked suffix.
        bookCountText.text = if (item.isReservedPublicCourse && !item.isCourseFinished) "已预约" else booked + "人已预约"
    }

    companion object {
        const val topType = 1

        @JvmStatic
        fun create(context: Context?, parent: ViewGroup, type: Int, view: View?, page: ExPage, logPosition: String?): BaseViewHolder<ClassInfo> {
            val row = view ?: LayoutInflater.from(context ?: parent.context)
                    .inflate(R.layout.ex_course_item_view_public_list_bookable, parent, false)
            return PublicCourseOnAndHistoryPageItemViewHolder(row, type, page, logPosition)
        }
    }
}

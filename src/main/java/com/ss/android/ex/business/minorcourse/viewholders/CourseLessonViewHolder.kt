/*
 * Binds one lesson row from a CourseInfo, working on a plain root view rather than a RecyclerView
 * holder. The constructor looks up all child views once and sets the DIN typeface on the name and
 * time texts. When the lesson has a description, bind shows a status block sized like the time
 * block. Otherwise it fills in the time range and the subtitle and hides the status block. The
 * caller makes a separate hideDivider call with the row's position.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.minorcourse.CourseInfo
import com.ss.android.ex.business.minorcourse.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class CourseLessonViewHolder(private val context: Context, private val rootView: View?) {

    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var weekView: TextView? = null
    private var statusView: TextView? = null
    private var divider: View? = null
    private var timeContainer: View? = null
    private var statusContainer: View? = null
    private var arrowView: View? = null
    private var lesson: CourseInfo? = null

    /**
     * Both formats are created once per row and reused on every bind.
     */
    private val dateFormat: SimpleDateFormat = DateUtils2.newDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA)
    private val timeFormat: SimpleDateFormat = DateUtils2.newDateFormat("-HH:mm", Locale.CHINA)

    init {
        bindViews()
    }

    private fun bindViews() {
        nameView = findViewById(R.id.tv_class_name)
        nameView!!.setTypeface(AppUtils2.getDinAlternateTypeface())
        timeView = findViewById(R.id.tv_class_time)
        timeView!!.setTypeface(AppUtils2.getDinAlternateTypeface())
        weekView = findViewById(R.id.tv_class_week)
        statusView = findViewById(R.id.tv_class_status)

        divider = findViewById(R.id.v_line_half)
        timeContainer = findViewById(R.id.ll_time_container)
        statusContainer = findViewById(R.id.ll_status_container)
        arrowView = findViewById(R.id.iv_arrow)
    }

    fun <T : View> findViewById(@IdRes id: Int): T? = rootView?.findViewById(id)

    fun bind(courseInfo: CourseInfo?) {
        // A null CourseInfo changes nothing, so the row keeps its previous content.
        if (courseInfo != null) {
            this.lesson = courseInfo
            nameView!!.text = courseInfo.title
            // Editable lessons get the #CACACA title color and others get #222222; the arrow uses
            // INVISIBLE rather than GONE, so it keeps its space and the row's layout does not
            // shift.
            nameView!!.setTextColor(Color.parseColor(if (courseInfo.editable) "#CACACA" else "#222222"))
            arrowView!!.visibility = if (courseInfo.selected) View.VISIBLE else View.INVISIBLE
            if (!TextUtils.isEmpty(courseInfo.description)) {
                // The status block takes the place of the time block, so give it the same size
                timeContainer!!.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // Measuring with UNSPECIFIED specs gives the time block's natural size for
                // whatever text it currently holds, and that size is copied onto the status
                // block's layout params.
                val layoutParams = statusContainer!!.layoutParams
                layoutParams.width = timeContainer!!.measuredWidth
                layoutParams.height = timeContainer!!.measuredHeight
                statusContainer!!.layoutParams = layoutParams
                statusView!!.text = courseInfo.description
                statusView!!.setTextColor(Color.parseColor(if (courseInfo.expanded) "#CACACA" else "#222222"))
                statusContainer!!.visibility = View.VISIBLE
            } else {
                timeView!!.text = formatTimeRange(
                        courseInfo.startTime,
                        courseInfo.endTime)
                weekView!!.text = courseInfo.subtitle
                // Only the status block is toggled; neither branch hides the time block.
                statusContainer!!.visibility = View.GONE
            }
        }
    }

    fun hideDivider(position: Int) {
        // Only position 0 is changed; any other position leaves the divider's visibility as it
        // was.
        if (position == 0) {
            divider!!.visibility = View.INVISIBLE
        }
    }

    private fun formatTimeRange(start: Long, end: Long): String {
        val startCal = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        val endCal = Calendar.getInstance(DateUtils2.getChinaTimeZone())

        startCal.timeInMillis = start
        endCal.timeInMillis = end

        // The start gives its date and time, and the end only its time with a leading dash; e.g.
        // 10:00 to 11:30 yields the start's yyyy.MM.dd date followed by 10:00-11:30, and the end's
        // date is never shown.
        return dateFormat.format(startCal.time) + timeFormat.format(endCal.time)
    }

}

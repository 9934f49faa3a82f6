/*
 * Fills the course detail header with a 16:9 cover sized to the screen width and a line giving the
 * remaining seats and the reservation deadline. bind builds that line from up to two string
 * resources. It joins them with a separator only when both apply, and hides the text view when
 * neither does. formatTime renders the deadline in the China time zone, adding the year only when
 * it differs from the current one.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.image.AsyncImageView
import java.util.Calendar

internal class CourseDetailHeaderViewHolder(
        private val context: Context,
        itemView: View?
) : RecyclerView.ViewHolder(itemView!!) {

    private var coverView: AsyncImageView
    private val descriptionView: TextView

    init {
        coverView = findViewById(R.id.cover) as AsyncImageView
        descriptionView = findViewById(R.id.tv_description) as TextView
    }

    fun bind(course: CourseStruct) {
        val width = PhoneDisplayUtils.getScreenWidth(context)
        // Divides before multiplying, so a 1080-pixel width gives 1080 / 16 = 67, then 67 * 9 =
        // 603 rather than 607.
        val height = width / 16 * 9
        coverView.setUrl(AppUtils2.getResizedImageUrl(course.bigCover.mUrl, width, height))

        var content = ""
        if (course.limitStudentCount > 0) {
            // Seats left are the limit minus the current students, e.g. 30 - 12 = 18; a limit of 0
            // or less means no count is shown.
            val allow = course.limitStudentCount - course.studentCount
            content = context.getString(R.string.minor_detail_header_text_count, allow)
        }

        if (course.reserveEndTime > 0) {
            if (!TextUtils.isEmpty(content)) {
                content += "，"
            }
            content += context.getString(R.string.minor_detail_header_text_time,
                    formatTime(course.reserveEndTime))
        }
        // Hidden when neither part applies. The non-empty branch sets it back to visible.
        if (TextUtils.isEmpty(content)) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = content
        }
    }

    private fun formatTime(time: Long): String {
        val now = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        val date = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        date.timeInMillis = time
        var formatString = "M月d日"
        if (!DateUtils2.isSameYear(now, date)) {
            formatString = "yyyy年$formatString"
        }
        val format = DateUtils2.newDateFormat(formatString)
        try {
            return format.format(date.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when formatting threw; Calendar.MONTH counts from 0, hence the +1, and the
        // year is never included on this path.
        val month = date.get(Calendar.MONTH) + 1
        return "${month}月${date.get(Calendar.DAY_OF_MONTH)}日"
    }

    fun findViewById(id: Int): View = itemView.findViewById(id)

}

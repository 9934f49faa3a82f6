/*
 * A compound view that shows a class's day of month, weekday and time in three text views inflated
 * from ex_public_course_date_time. Each constructor calls initView, which fills the lateinit
 * fields, so setTime is only valid on a constructed view. Callers pass a ClassInfoDateTime whose
 * preformatted strings are copied in as they are.
 */
package com.ss.android.ex.business.publicourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.custom.ClassInfoDateTime
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.publicourse.R

class ExPublicCourseDateTimeView : FrameLayout {
    private lateinit var dateView : TextView
    private lateinit var weekdayView : TextView
    private lateinit var timeView : TextView

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context, attributeSet)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        initView(context, attributeSet)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?) {
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // so the findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(R.layout.ex_public_course_date_time, this, true)

        dateView = findViewById(R.id.tv_date)
        weekdayView = findViewById(R.id.tv_weekday)
        timeView = findViewById(R.id.tv_time)

        // If the custom typeface cannot be loaded, the error is only printed and the date keeps
        // the default font, so building the view still succeeds.
        try {
            dateView.typeface = AppUtils2.getDinAlternateTypeface()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns this so the call can be chained after construction or lookup.
     */
    fun setTime(time: ClassInfoDateTime): ExPublicCourseDateTimeView {
        dateView.text = time.showDayOfMonth
        weekdayView.text = time.showWeekDay
        timeView.text = time.showTime
        return this
    }
}

/*
 * One row of the recommended time list. setTime writes a span's start as month-day, relative
 * weekday and hour-minute into a single text view, and hides the separate weekday view. Child
 * views come from the same lazily built id-keyed cache as the list view.
 */
package com.ss.android.ex.business.course.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.business.course.R

class RecommendTimeSlotView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(ctx).inflate(R.layout.cancel_course_time_slot, this, true)
    }


    /**
     * Only the span's start is displayed; its end time is never read here.
     */
    fun setTime(time: ExDateTimeSpan) {
        val timeStart = time.timeStart
        findCachedView<TextView>(R.id.tvWeekDayTime).text =
            "${timeStart.showMonthDayChinese} ${timeStart.showWeekDayRelativeToThisWeek} ${timeStart.showHourMinuteTime}"
        // All three parts already sit in tvWeekDayTime, so the separate weekday view is hidden to
        // avoid showing the weekday twice.
        findCachedView<TextView>(R.id.tvWeekDay).setVisibility(View.GONE)
        findCachedView<TextView>(R.id.tvWeekDayTime).setVisibility(View.VISIBLE)
    }

    /**
     * Null until the first lookup creates it.
     */
    private var viewIdCache: HashMap<Int, View?>? = null

    // Looks up a child view by id and caches the result
    fun <T : View> findCachedView(id: Int): T {
        var v: T? = null
        if (viewIdCache == null) {
            viewIdCache = HashMap();
        }
        v = viewIdCache!!.get(id) as T?
        if (v == null) {
            v = findViewById<View>(id) as T?
            viewIdCache!!.put(id, v)
        }
        // Throws NullPointerException when no child has this id, since a missing view is cached as
        // null.
        return v!!
    }

}

/*
 * Shows up to seven booked dates, each with a month-day label and a weekday label. initView
 * inflates the layout and stores the seven date slots in order. setViews hides every slot, then
 * reveals and fills one slot per time slot in list order. The two labels inside each slot are
 * looked up again on every call rather than cached.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct
import com.ss.android.ex.business.maincourse.R

/**
 * 计划详情中，展示预约课时的概览
 */
class PlanDetailThisWeekView : FrameLayout {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Holds vDate1 to vDate7 in that order, so list index i always lands in slot i + 1.
     */
    private val dateViews: MutableList<View> = mutableListOf()

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(ctx)
            .inflate(R.layout.ex_plan_detail_activity_this_week_course_item_new, this, true)

        dateViews.add(findCachedView(R.id.vDate1))
        dateViews.add(findCachedView(R.id.vDate2))
        dateViews.add(findCachedView(R.id.vDate3))
        dateViews.add(findCachedView(R.id.vDate4))
        dateViews.add(findCachedView(R.id.vDate5))
        dateViews.add(findCachedView(R.id.vDate6))
        dateViews.add(findCachedView(R.id.vDate7))
    }

    /**
     * 现在的排版支持一周7个日期，超出的日期不展示
     */
    fun setViews(timeSpanList: List<TimeSlotStruct>) {
        // Hiding every slot first means an empty list leaves nothing visible and a shorter list
        // clears leftover dates.
        for (i in dateViews) {
            i.visibility = View.GONE
        }

        // The return inside this inline lambda leaves setViews itself at the eighth item, so with
        // ten time slots only the first seven are shown.
        timeSpanList.forEachIndexed { index, timeSlot ->
            if (index >= dateViews.size) {
                // 超标的数据，暂不处理
                return
            }
            val dateView = dateViews[index]
            dateView.visibility = View.VISIBLE

            // Every slot uses the same child ids, so the labels are found inside dateView;
            // findCachedView searches the whole view and keeps only one view per id.
            val monthDayTextView = dateView.findViewById<TextView>(R.id.tvMonthDay)
            monthDayTextView.text = timeSlot.date

            val weekDayTextView = dateView.findViewById<TextView>(R.id.tvWeekDay)
            // The weekday label is 周 followed by weekShowNum, so a weekShowNum of 3 shows 周3.
            weekDayTextView.text = "周" + timeSlot.weekShowNum
        }

    }

    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }
}

/*
 * Shows a grid of half-hour time slots for one part of the day and keeps the chosen slots in a
 * shared FilterDayTimeBean. init inflates the layout and collects the ExFilterTextView children
 * breadth-first into dayTextViews, and that order is the order in which slots are filled.
 * updateFilter stores the bean and picks the part of the day. showMorning, showAfternoon and
 * showEvening then call refreshSlotStates, which moves one Calendar forward thirty minutes per
 * view through bindTimeSlot. The bean must be set, through updateFilter or mFilterDayTimeBean,
 * before any show call, because slot binding and clicks dereference it with !!.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.callback.SingleClickListener
import java.util.ArrayList
import java.util.Calendar

/**
 * 时段筛选视图，按上午、下午、晚上展示可选的时间段选项
 */
class ExFilterAllTimeView : FrameLayout {
    var sectionTitle: ExFilterTitle? = null
        private set
    private lateinit var dayTextViews: List<ExFilterTextView>
    private lateinit var today: Calendar
    var mFilterDayTimeBean: FilterDayTimeBean? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.book_window_date_picker_new_bottom_time, this, true)
        sectionTitle = findViewById(R.id.v_section_time_title)
        today = ExDateTimeUtils.startOfToday()
        dayTextViews = allChildren
        for (textView in dayTextViews) {
            textView.typeface = AppUtils2.getDinAlternateTypeface()
        }
        sectionTitle?.setTitle("时段")
    }

    /**
     * Breadth-first walk from this view: ExFilterTextView children are collected and not descended
     * into, and other ViewGroups are queued. Views nearer the root therefore come first, and
     * siblings keep their layout order.
     */
    private val allChildren: ArrayList<ExFilterTextView>
        get() {
            val views = ArrayList<ExFilterTextView>()
            val containers = ArrayList<View>()
            containers.add(this)

            while (containers.size > 0) {
                // The cast holds because the only views ever queued are this view and children
                // already checked to be ViewGroups.
                val container = containers.removeAt(0) as ViewGroup
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)

                    if (child is ExFilterTextView) {
                        views.add(child)
                    } else if (child is ViewGroup) {
                        containers.add(child)
                    }
                }
            }

            return views
        }

    fun updateFilter(bean: FilterDayTimeBean) {
        mFilterDayTimeBean = bean

        // The view stays visible when only isAnyTimeSectionSelected is true, but then no slots are
        // refreshed. When several parts are flagged, morning wins over afternoon and afternoon
        // wins over evening.
        if (!bean.isAnyTimeSectionSelected() && !bean.isMorningSelected && !bean.isAfternoonSelected
                && !bean.isEveningSelected) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            if (bean.isMorningSelected) {
                showMorning()
            } else if (bean.isAfternoonSelected) {
                showAfternoon()
            } else if (bean.isEveningSelected) {
                showEvening()
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun showMorning() {
        visibility = View.VISIBLE
        // 9:00 to 12:00 gives six slots, 9:00-9:30 through 11:30-12:00. The afternoon gives twelve
        // slots and the evening six, and any views left over are hidden.
        refreshSlotStates(9, 0, 12, 0)
    }

    fun showAfternoon() {
        visibility = View.VISIBLE
        refreshSlotStates(12, 0, 18, 0)
    }

    fun showEvening() {
        visibility = View.VISIBLE
        refreshSlotStates(18, 0, 21, 0)
    }

    /**
     * 给一个时段中一部分时间赋值，每个`ExFilterTextView`代表一个约30min的时间区间
     * @param view 被赋值的TextView
     * @param timeStart 开始时间，调用后会向后推30分钟
     * @param selected 是否被选中
     */
    private fun bindTimeSlot(view: ExFilterTextView, timeStart: Calendar, selected: Boolean) {
        // The slot's own timestamp is copied before timeStart is advanced, so it holds the slot
        // start and not the end.
        view.setTimeStampClone(timeStart)
        val startHourMinute = ExDateTimeUtils.getHourMinute(timeStart)
        val startText = "${padTwoDigits(startHourMinute.mValue1!!)}:${padTwoDigits(startHourMinute.mValue2!!)}"

        // Advancing the caller's Calendar in place is what moves refreshSlotStates on to the next
        // slot.
        timeStart.add(Calendar.MINUTE, 30)
        val endHourMinute = ExDateTimeUtils.getHourMinute(timeStart)
        val endText = "${padTwoDigits(endHourMinute.mValue1!!)}:${padTwoDigits(endHourMinute.mValue2!!)}"

        view.visibility = View.VISIBLE
        view.setText("$startText-$endText")
        view.isSelected = selected
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clicks that arrive while the whole view is hidden change nothing.
                if (this@ExFilterAllTimeView.visibility != View.VISIBLE) return

                val view = v as ExFilterTextView
                v.setSelected(!v.isSelected)

                if (v.isSelected) {
                    mFilterDayTimeBean!!.addTime(view.timeStamp!!)
                } else {
                    mFilterDayTimeBean!!.removeTime(view.timeStamp!!)
                }
            }
        })
    }

    /**
     * Start and end are offsets from midnight today. Example: (18, 0, 21, 0) binds 18:00-18:30
     * through 20:30-21:00 to the first six views. Once start reaches end, every later view becomes
     * INVISIBLE with a no-op listener, so a slot from an earlier bind can't be toggled.
     */
    private fun refreshSlotStates(sHour: Int, sMin: Int, eHour: Int, eMin: Int) {
        val start: Calendar = today.clone() as Calendar
        start.add(Calendar.HOUR_OF_DAY, sHour)
        start.add(Calendar.MINUTE, sMin)
        val end: Calendar = today.clone() as Calendar
        end.add(Calendar.HOUR_OF_DAY, eHour)
        end.add(Calendar.MINUTE, eMin)

        for (i in dayTextViews.indices) {
            val v = dayTextViews[i]

            if (start.timeInMillis >= end.timeInMillis) {
                v.visibility = INVISIBLE
                v.setOnClickListener(SingleClickListener.createNoOpListener())
                continue
            }

            // The selected flag is evaluated before bindTimeSlot moves start, so it tests the slot
            // start.
            bindTimeSlot(v, start, mFilterDayTimeBean!!.isTimeSpanSelected(start.timeInMillis))
        }
    }

    private fun padTwoDigits(number: Int): String {
        // Pads single digits: 5 becomes "05", and 10 stays "10".
        return "${if (number > 9) "" else "0"}${number}"
    }
}

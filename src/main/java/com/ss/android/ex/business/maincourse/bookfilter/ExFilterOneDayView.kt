/*
 * Binds one weekday column with two dates, the given day and the same day a week later, and
 * mirrors their selection into a FilterDayTimeBean. updateDay keeps the bean, binds both dates and
 * sets the today label. It binds the weekday last, so the weekday colour reflects the selections
 * just applied. Taps and binds reach the bean only through setDaySelected, which updates the day
 * view, adds or removes that view's ExDateTime and recolours the weekday label.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.callback.SingleClickListener
import java.util.Calendar

/**
 * 时间段选择器的day布局、包括每日+周天的时间选择器的内容展示
 */
class ExFilterOneDayView : FrameLayout, ExFilterDayItem {
    private lateinit var weekdayView: ExFilterTextView
    private lateinit var firstDayView: ExFilterTextView
    private lateinit var secondDayView: ExFilterTextView
    private lateinit var todayLabel: TextView
    private lateinit var weekDate: ExDateTime
    private lateinit var firstDate: ExDateTime
    private lateinit var secondDate: ExDateTime
    private lateinit var filterDayTime: FilterDayTimeBean
    private lateinit var today: Calendar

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
        LayoutInflater.from(context).inflate(R.layout.ex_filter_weekday_vertical, this, true)
        weekdayView = findViewById(R.id.tv_weekday)
        firstDayView = findViewById(R.id.tv_first_day)
        secondDayView = findViewById(R.id.tv_second_day)
        todayLabel = findViewById(R.id.tv_today)
        today = ExDateTimeUtils.startOfToday()
        firstDayView?.typeface = AppUtils2.getDinAlternateTypeface()
        secondDayView?.typeface = AppUtils2.getDinAlternateTypeface()
    }

    /**
     * value must not be null, because it is kept and used by later taps. The method returns this
     * so that calls can be chained.
     */
    override fun updateDay(time: Long, value: FilterDayTimeBean?): ExFilterDayItem {
        filterDayTime = value!!
        bindFirstDay(time)
        // 第二个日期为一周之后的同一天
        bindSecondDay(time + 86400000 * 7)
        // The label appears only on an exact match with midnight today, so time is expected to be
        // the start of a day.
        if (time == today.timeInMillis) {
            todayLabel.visibility = View.VISIBLE
        } else {
            todayLabel.visibility = View.INVISIBLE
        }
        bindWeekDay(time)
        return this
    }

    private fun bindFirstDay(time: Long): ExFilterOneDayView {
        firstDate = ExDateTime(time)
        firstDayView.text = firstDate.showDayOfMonth
        val timestamp = firstDate.timeStamp
        // Past days are cleared to the white unselected look, greyed and disabled. A listener from
        // an earlier bind stays attached, but setDaySelected ignores disabled views.
        if (timestamp < today.timeInMillis) {
            firstDayView.setUnSelected(-0x1)
            firstDayView.setTextColor(Color.parseColor("#CACACA"))
            firstDayView.isEnabled = false
        } else {
            firstDayView.isEnabled = true
            firstDayView.setTextColor(resources.getColor(R.color.ex_default_text_color_black))
            firstDayView.setOnClickListener(object : SingleClickListener(20) {
                override fun onSingleClick(v: View) {
                    setDaySelected(!firstDayView.isSelected, firstDayView)
                }
            })
        }
        // The bean's state is applied after the enable check, so a disabled past day keeps its
        // cleared look, because setDaySelected returns at once for it.
        setDaySelected(filterDayTime.isDaySelected(time), firstDayView)
        return this
    }

    private fun bindSecondDay(time: Long): ExFilterOneDayView {
        secondDate = ExDateTime(time)
        secondDayView.text = secondDate.showDayOfMonth
        val timestamp = secondDate.timeStamp
        // The second column is disabled up to and including today, one day later than the first
        // column's cutoff. Since this date is time plus seven days, a column whose first date is
        // seven days ago is disabled here, while one whose first date is six days ago is not.
        if (timestamp < today.timeInMillis + 86400000) {
            secondDayView.setUnSelected(-0x1)
            secondDayView.setTextColor(Color.parseColor("#CACACA"))
            secondDayView.isEnabled = false
        } else {
            secondDayView.isEnabled = true
            secondDayView.setTextColor(resources.getColor(R.color.ex_default_text_color_black))
            secondDayView.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    setDaySelected(!secondDayView.isSelected, secondDayView)
                }
            })
        }
        setDaySelected(filterDayTime.isDaySelected(time), secondDayView)
        return this
    }

    private fun bindWeekDay(time: Long): ExFilterOneDayView {
        weekDate = ExDateTime(time)
        weekdayView.text = weekDate.showWeekDay
        refreshWeekDayColor()
        return this
    }

    private fun refreshWeekDayColor() {
        // If either day is selected, the weekday label is highlighted; otherwise it gets the
        // neutral colour.
        if (firstDayView.isSelected || secondDayView.isSelected) {
            weekdayView.setTextColor(Color.parseColor("#FF4D4D"))
        } else {
            weekdayView.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * Which date is added or removed is decided by comparing dayView by identity with the two
     * fields, so any other view only changes its look.
     */
    private fun setDaySelected(selected: Boolean, dayView: ExFilterTextView) {
        if (!dayView.isEnabled) return

        if (selected) {
            dayView.select()
            if (dayView === firstDayView) {
                filterDayTime.addBookDate(firstDate)
            } else if (dayView === secondDayView) {
                filterDayTime.addBookDate(secondDate)
            }
        } else {
            dayView.deselect()
            // The plain background set after deselect replaces the one that deselect applied.
            dayView.setBackgroundColor(-0x1)
            if (dayView === firstDayView) {
                filterDayTime.removeBookDate(firstDate)
            } else if (dayView === secondDayView) {
                filterDayTime.removeBookDate(secondDate)
            }
        }
        refreshWeekDayColor()
    }
}

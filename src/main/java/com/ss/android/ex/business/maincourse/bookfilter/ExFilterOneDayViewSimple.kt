/*
 * Shows one day as a selectable chip labelled with the weekday of a timestamp, and keeps a shared
 * FilterDayTimeBean in step with it. updateDay stores the bean before binding, so the bean must be
 * non-null when bindDate runs. Binding sets the label, a click listener and the starting selection
 * from the bean's isDaySelected. Every selection change, at bind time or on click, restyles the
 * chip and adds or removes the current date in the bean.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.callback.SingleClickListener
import java.util.Calendar

class ExFilterOneDayViewSimple : ExFilterTextView, ExFilterDayItem {

    private var dayTimeFilter: FilterDayTimeBean? = null
    private var selectedDate: ExDateTime? = null

    private var calendar: Calendar? = null;

    constructor(context: Context): super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?){
        calendar = DateUtils2.startOfToday()
    }

    override fun updateDay(timeStamp: Long, dayTimeFilter: FilterDayTimeBean?): ExFilterDayItem {
        this.dayTimeFilter = dayTimeFilter
        bindDate(timeStamp)
        return this
    }

    private fun bindDate(timeStamp: Long): ExFilterOneDayViewSimple {
        var dateTime = ExDateTime(timeStamp)
        selectedDate = dateTime
        setText(dateTime.showWeekDay)
        setTextColor(resources.getColor(R.color.ex_default_text_color_black))
        // A click flips the chip's own isSelected state, so the bean's set of dates follows what
        // the user sees.
        setOnClickListener(object : SingleClickListener(20) {
            override fun onSingleClick(v: View) {
                applySelection(!this@ExFilterOneDayViewSimple.isSelected, this@ExFilterOneDayViewSimple)
            }
        })
        // The starting state comes from the bean, and applySelection also writes it back, so a day
        // that is already selected calls addBookDate again on every bind.
        applySelection(dayTimeFilter!!.isDaySelected(timeStamp), this)
        return this
    }

    private fun applySelection(select: Boolean, textView: ExFilterTextView) {
        if (select) {
            textView.select()
            dayTimeFilter!!.addBookDate(selectedDate!!)
        } else {
            textView.deselect()
            dayTimeFilter!!.removeBookDate(selectedDate!!)
        }
    }
}

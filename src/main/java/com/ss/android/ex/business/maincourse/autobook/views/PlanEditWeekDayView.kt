/*
 * Renders one weekly time block as a row: a weekday line and a time range built from its spans,
 * plus edit, delete and open/close controls. The caller sets the listeners for these controls and
 * chooses which of them are visible. bindSpans fills the text, setMode picks whether delete or the
 * toggle is shown, and setOpenCloseStatus sets the toggle's label and color.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.maincourse.R

import kotlinx.android.synthetic.main.ex_plan_week_day_view.view.*

class PlanEditWeekDayView : FrameLayout {

    constructor(context: Context) : super(context){
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr){
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(this.context).inflate(R.layout.ex_plan_week_day_view, this, true)
    }

    // The time range comes from the first span only: its start time, then the end's hour and
    // minute. The weekday line lists every span's weekday number after the 每周 prefix, so spans on
    // days 1 and 3 give 每周1/3 once the trailing slash is cut. An empty list throws at the first
    // index.
    fun bindSpans(spanList: MutableList<ExDateTimeSpan>) {
        val dateTimeStart = spanList[0].timeStart
        val dateTimeEnd = spanList[0].timeEnd
        val showTime = StringBuilder().append(dateTimeStart.showTime).append("-").append(dateTimeEnd.showHourMinuteTime)
        val showWeekDay = StringBuilder("每周")
        spanList.forEach {
            showWeekDay.append(it.timeStart.showWeekDayNum).append("/")
        }
        tvWeekDay.text = if (showWeekDay.endsWith("/")) {
            showWeekDay.substring(0, showWeekDay.length - 1)
        } else {
            showWeekDay
        }
        tvWeekDayTime.text = showTime
        tvWeekDayTime?.typeface = DinFonts.getDinAlternateBoldFont()

    }

    fun setDelete(listener: View.OnClickListener) {
        ivDelete.setOnClickListener(listener)
    }

    fun setEdit(listener: View.OnClickListener) {
        ivEdit.setOnClickListener(listener)
    }

    fun setOpenCloseAction(listener: View.OnClickListener) {
        tvCloseOrOpen.setOnClickListener(listener)
    }

    //根据状态 设置不同文案和颜色
    fun setOpenCloseStatus(scheduleing: Boolean) {
        // When not scheduling, the label offers 开启 in a fixed parsed color. While scheduling, it
        // offers 取消 in the color_666666 resource.
        if (!scheduleing) {
            tvCloseOrOpen.text = "开启"
            tvCloseOrOpen.setTextColor(Color.parseColor("#327DFF"))
        } else {
            tvCloseOrOpen.setTextColor(resources.getColor(R.color.color_666666))
            tvCloseOrOpen.text = "取消"
        }
    }

    //设置模式
    fun setMode(editAgain: Boolean) {
        // Exactly one of delete and the toggle is visible, and the edit control is left visible in
        // both modes.
        if (editAgain) {
            ivDelete.visibility = View.GONE
            tvCloseOrOpen.visibility = View.VISIBLE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvCloseOrOpen.visibility = View.GONE
        }
    }

}

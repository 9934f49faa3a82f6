/*
 * A text view for a filter option that holds a private copy of a Calendar and switches its text
 * colour and background along with its selected state. setSelected is routed to select or
 * deselect, and these call the superclass setter directly so the override does not recurse.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.OpMediumTextView
import java.util.Calendar

/**
 * 用于时间筛选选项Item的TextView
 */
class ExFilterMediumTextView : OpMediumTextView {
    private var timeStamp: Calendar? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {}

    fun setTimeStamp(timeStamp: Calendar) {
        // Cloning keeps later changes to the caller's Calendar from moving this timestamp.
        this.timeStamp = timeStamp.clone() as Calendar
    }

    override fun setSelected(selected: Boolean) {
        if (selected) select() else deselect()
    }

    fun select() {
        super.setSelected(true)
        setTextColor(Color.parseColor("#FFFFFF"))
        setBackgroundResource(R.drawable.ex_filter_selected_background)
    }

    fun deselect() {
        super.setSelected(false)
        setTextColor(Color.parseColor("#222222"))
        setBackgroundResource(R.drawable.ex_filter_unselected_background)
    }
}

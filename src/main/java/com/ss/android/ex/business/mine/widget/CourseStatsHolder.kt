/*
 * Wraps an already-inflated stats layout so callers can fill in a course count, a course name, a
 * badge and a click handler through chained setters. The constructor looks up the child views from
 * layoutView once, and every later setter writes to those cached references, so the layout must
 * contain course_num, course_name and tv_unit for the setters that dereference them with !!.
 * setCourseNum decides both the text shown and whether the unit view appears.
 */
package com.ss.android.ex.business.mine.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExBadgeView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class CourseStatsHolder(private val context: Context, private val layoutView: View) {
    private var courseNumView: TextView? = null
    private var courseNameView: TextView? = null
    private var badgeView: ExBadgeView? = null
    private var unitView: TextView? = null // 单位

    init {
        initViews()
        initListeners()
    }

    fun setCourseName(name: String?): CourseStatsHolder {
        // When a Robust patch handles this method, its returned holder is used and the body below
        // is skipped; the same check opens every method in these classes.
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, patchRedirect, false, 19841)
        if (result.isSupported) {
            return result.result as CourseStatsHolder
        }

        courseNameView!!.text = name
        return this
    }

    fun setCourseNum(num: Int): CourseStatsHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(num), this, patchRedirect, false, 19842)
        if (result.isSupported) {
            return result.result as CourseStatsHolder
        }

        var completeNum = ""
        var showUnitView = true
        // Negative counts show "0", and 0 to 9999 show as they are; both hide the unit. Counts of
        // 10000 and up are divided by 10000 and shown with the unit.
        completeNum = if (num < 0) {
            showUnitView = false
            "0"
        } else if (num >= 10000) {
            // 以“万”为单位，保留一位小数并向下取整
            val bd = BigDecimal(num).setScale(1, BigDecimal.ROUND_DOWN).divide(BigDecimal(10000))
            // The quotient is exact, e.g. 15999 gives 1.5999. Formatting with "#.#" and
            // RoundingMode.DOWN cuts it to "1.5", and 10000 becomes "1" with no trailing zero.
            val format = DecimalFormat("#.#")
            format.roundingMode = RoundingMode.DOWN
            format.format(bd.toDouble())
        } else {
            showUnitView = false
            "" + num.toString()
        }
        unitView!!.visibility = if (showUnitView) View.VISIBLE else View.GONE
        courseNumView!!.text = completeNum
        return this
    }

    fun setOnClickListener(listener: View.OnClickListener?): CourseStatsHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 19843)
        if (result.isSupported) {
            return result.result as CourseStatsHolder
        }

        layoutView.setOnClickListener(listener)
        return this
    }

    private fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 19844).isSupported) {
            return
        }
        courseNumView = layoutView.findViewById(R.id.course_num)
        courseNameView = layoutView.findViewById(R.id.course_name)
        badgeView = layoutView.findViewById(R.id.bv_badge)
        unitView = layoutView.findViewById(R.id.tv_unit)
        courseNumView?.typeface = DinFonts.getDinAlternateBoldFont()
    }

    private fun initListeners() {}

    fun setBadgeCount(count: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(count), this, patchRedirect, false, 19845).isSupported) {
            return
        }
        // A positive count is pushed into the badge and shown. Zero or below only hides it,
        // leaving its stored count unchanged. Nothing happens if bv_badge is absent.
        badgeView?.apply {
            if (count > 0) {
                setCount(count)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

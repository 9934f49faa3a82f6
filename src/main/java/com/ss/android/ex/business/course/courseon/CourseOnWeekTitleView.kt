/*
 * Shows a week title row made of a week label, a course-detail line and an embedded
 * ExCourseModeSwitch, all inflated from ex_course_on_week_title when the view is constructed.
 * Callers either set the texts directly, or store a CourseOnTitleBean with setDataBean and later
 * call refreshContent to copy its title and detail into the labels. Switch calls are forwarded to
 * the inner ExCourseModeSwitch. The row's background and top margin can also be adjusted. Every
 * public method except setDataBean first asks PatchProxy whether to skip its body.
 */
package com.ss.android.ex.business.course.courseon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.toolkit.utils.DensityUtils

class CourseOnWeekTitleView : FrameLayout {
    /**
     * Shared by all instances and passed as the redirect argument to every PatchProxy.proxy call
     * in this class.
     */
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Filled only by initView. The setters dereference these with !!, so they throw if the lookup
     * in initView was skipped or an id is absent from the inflated layout.
     */
    private var weekTitleLayout: View? = null
    private var weekText: TextView? = null
    private var courseDetailText: TextView? = null
    private var modeSwitch: ExCourseModeSwitch? = null

    /**
     * Held only for refreshContent to read; storing a bean does not update any view by itself.
     */
    private var dataBean: CourseOnTitleBean? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun initView(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(context, attrs), this, changeQuickRedirect, false, 16052).isSupported){
            return
        }
        LayoutInflater.from(context)
                     .inflate(R.layout.ex_course_on_week_title, this, true)

        weekTitleLayout = findViewById(R.id.ll_week_title)
        weekText = findViewById(R.id.tv_week)
        courseDetailText = findViewById(R.id.tv_course_detail)
        modeSwitch = findViewById(R.id.v_switch)
    }

    fun setWeek(week: String?) {
        if (PatchProxy.proxy(arrayOf(week), this, changeQuickRedirect, false, 16053).isSupported){
            return
        }
        weekText!!.text = week
    }

    fun setCourseDetail(text: String?) {
        if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect, false, 16054).isSupported){
            return
        }
        courseDetailText!!.text = text
    }

    /**
     * This is the animated path: ExCourseModeSwitch.setSwitchSelected slides only when the
     * requested side differs from its current one.
     */
    fun setSwitchSelected(isCalender: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isCalender) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16056).isSupported){
            return
        }
        modeSwitch!!.setSwitchSelected(isCalender)
    }

    /**
     * This is the unanimated path: applySwitchState jumps the highlight straight to the left
     * (true) or right (false) position and records that side.
     */
    fun setSwitchPosition(isAtLeft: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isAtLeft) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16057).isSupported){
            return
        }
        modeSwitch!!.applySwitchState(isAtLeft)
    }

    fun setSwitchVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16058).isSupported){
            return
        }
        // GONE rather than INVISIBLE, so the switch gives up its space in the row.
        modeSwitch!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDataBean(bean: CourseOnTitleBean?) {
        this.dataBean = bean
    }

    /**
     * Does nothing while no bean is set. Otherwise it goes through setWeek and setCourseDetail, so
     * a null title or detail clears that label.
     */
    fun refreshContent() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16059).isSupported){
            return
        }
        dataBean?.let {
            setWeek(it.getTitle())
            setCourseDetail(it.getDetail())
        }
    }

    fun setOnSwitchChangeListener(onSwitchChangeListener: ExCourseModeSwitch.OnSwitchChangeListener?) {
        if (PatchProxy.proxy(arrayOf(onSwitchChangeListener), this, changeQuickRedirect, false, 16060).isSupported){
            return
        }
        modeSwitch!!.setOnSwitchChangeListener(onSwitchChangeListener)
    }

    /**
     * Only the background resource changes: the bordered drawable when true, plain white when
     * false.
     */
    fun setBottomBorder(showBorder: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (showBorder) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16061).isSupported){
            return
        }
        if (showBorder) {
            weekTitleLayout!!.setBackgroundResource(R.drawable.ex_bottom_border_default)
        } else {
            weekTitleLayout!!.setBackgroundResource(R.color.white)
        }
    }

    /**
     * Takes dp, converts it with DensityUtils.dpToPx, then reassigns layoutParams so a relayout is
     * requested. The cast throws unless the row's parent supplies MarginLayoutParams.
     */
    fun setMarginTop(dp: Int) {
        if (PatchProxy.proxy(arrayOf(dp), this, changeQuickRedirect, false, 16062).isSupported){
            return
        }
        val layoutParams = weekTitleLayout!!.layoutParams as MarginLayoutParams
        layoutParams.topMargin = DensityUtils.dpToPx(context, dp.toFloat())
        weekTitleLayout!!.layoutParams = layoutParams
    }
}

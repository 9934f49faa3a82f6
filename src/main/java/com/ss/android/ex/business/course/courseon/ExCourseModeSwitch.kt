/*
 * Implements a two-position list/calendar toggle in which a labelled highlight (backgroundText)
 * slides between a left spot (leftMargin 0, calendar) and a right spot (leftMargin
 * switchMarginLeft, list). applySwitchState places the highlight instantly. setSwitchSelected
 * animates a slide plus a text-color fade, and skips it when the highlight is already on the
 * requested side. Both methods record the side in isSwitchedLeft, which is the only state they
 * share. A tap on the switch moves nothing by itself: it only notifies the OnSwitchChangeListener,
 * so the highlight changes side only when the owner then calls setSwitchSelected or
 * applySwitchState.
 */
package com.ss.android.ex.business.course.courseon

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.course.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class ExCourseModeSwitch : FrameLayout {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * True when the highlight is recorded at the left (calendar) position. It starts false without
     * touching the views, so a first setSwitchSelected(false) returns without moving anything,
     * whatever the inflated layout shows.
     */
    private var isSwitchedLeft = false

    private var listText: TextView? = null
    private var calendarText: TextView? = null
    private var switchLayout: RelativeLayout? = null
    private var backgroundText: TextView? = null
    /**
     * Set in initView. Each animated switch fades backgroundText from unselectedTextColor to
     * selectedTextColor, whichever direction it slides.
     */
    private var selectedTextColor: Int = 0
    private var unselectedTextColor: Int = 0
    /**
     * Pixel margin for the right-hand (list) position, taken from DensityUtils.dpToPx for 40. The
     * slides interpolate leftMargin between 0 and this value.
     */
    private var switchMarginLeft = 0

    /**
     * Set through setOnSwitchChangeListener. While it is null, a tap still reaches ClickAgent but
     * triggers nothing else.
     */
    private var listener: OnSwitchChangeListener? = null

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
        if (PatchProxy.proxy(arrayOf(context, attrs), this, changeQuickRedirect, false, 16065).isSupported){
            return
        }
        LayoutInflater.from(context)
                     .inflate(R.layout.ex_course_on_switch_layout, this, true)

        selectedTextColor = resources.getColor(R.color.ex_default_text_color_black)
        unselectedTextColor = Color.parseColor("#999999")

        switchMarginLeft = DensityUtils.dpToPx(getContext(), 40F)

        switchLayout = findViewById(R.id.rl_switch)
        listText = findViewById(R.id.tv_list)
        calendarText = findViewById(R.id.tv_calender)
        backgroundText = findViewById(R.id.tv_background)

        // The whole switch area is a single click target, so a tap cannot tell which side was
        // touched. The handler passes v to ClickAgent.onClick and then calls onSwitch with no
        // arguments.
        switchLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16073).isSupported){
                    return
                }
                ClickAgent.onClick(v)
                listener?.onSwitch()
            }
        })
    }

    /**
     * Picks the label shown on the sliding highlight: the calendar text for true, the list text
     * otherwise. Both slides call this before starting their animators, so the label changes
     * before the highlight reaches its new side.
     */
    private fun setBackgroundText(isCalender: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isCalender) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16066).isSupported){
            return
        }
        backgroundText!!.text = if (isCalender) {
            "日历"
        } else {
            "列表"
        }
    }

    /**
     * Places the highlight with no animation. It resets both side labels to the unselected color,
     * sets leftMargin to 0 for calendar or switchMarginLeft for list, then records the side and
     * relabels the highlight. Because it always writes isSwitchedLeft, a later setSwitchSelected
     * with the same value returns early.
     */
    fun applySwitchState(isCalender: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isCalender) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16067).isSupported){
            return
        }
        listText!!.setTextColor(unselectedTextColor)
        calendarText!!.setTextColor(unselectedTextColor)
        if (isCalender) {
            // Writing the params back is what requests a relayout; changing leftMargin on the
            // existing object alone would not move the view.
            val layoutParams: MarginLayoutParams = backgroundText!!.layoutParams as MarginLayoutParams
            layoutParams.leftMargin = 0
            backgroundText!!.layoutParams = layoutParams
        } else {
            val backgroundTextLayoutParams = backgroundText!!.layoutParams as MarginLayoutParams
            backgroundTextLayoutParams.leftMargin = switchMarginLeft
            backgroundText!!.layoutParams = backgroundTextLayoutParams
        }
        isSwitchedLeft = isCalender
        setBackgroundText(isSwitchedLeft)
    }

    /**
     * Example: with isSwitchedLeft false, setSwitchSelected(true) runs animateToLeft and stores
     * true, so a second setSwitchSelected(true) hits the early return. The flag is stored right
     * after the animators start, so a call made during a running slide already sees the new side.
     */
    fun setSwitchSelected(is2Left: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (is2Left) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 16068).isSupported){
            return
        }
        //无需动画
        if (is2Left && isSwitchedLeft || !is2Left && !isSwitchedLeft) {
            return
        }
        //要往左移<-> 往左切换
        if (is2Left) {
            animateToLeft()
        } else {
            //要往右移<->  往右切换
            animateToRight()
        }
        isSwitchedLeft = is2Left
    }


    /**
     * Starts two animators together. One is an 80 ms linear fade of backgroundText's text color.
     * The other is a 320 ms slide of leftMargin from switchMarginLeft down to 0, on a cubic-bezier
     * curve with control points (0.15, 0.12) and (0, 1), which decelerates into the end. Since
     * playTogether starts both at once, the color has settled by a quarter of the way through the
     * slide.
     */
    private fun animateToLeft() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16069).isSupported){
            return
        }
        val colorAnim = ValueAnimator.ofObject(
            ArgbEvaluator(),
            unselectedTextColor,
            selectedTextColor)
        colorAnim.interpolator = LinearInterpolator()
        colorAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 16076).isSupported){
                    return
                }
                // ArgbEvaluator yields packed ARGB ints, hence the Int cast.
                val animateColor = animation?.animatedValue as Int
                backgroundText!!.setTextColor(animateColor)
            }

        })
        colorAnim.duration = 80

        val marginAnim = ValueAnimator.ofInt(switchMarginLeft, 0)
        marginAnim.interpolator = PathInterpolatorCompat.create(0.15F, 0.12F, 0.0F, 1.0F)
        marginAnim.duration = 320
        marginAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 16077).isSupported){
                    return
                }
                // Each frame rewrites leftMargin and reassigns the params, so the highlight is
                // laid out again on every tick of the slide.
                val backgroundTextLayoutParams = backgroundText!!.layoutParams as MarginLayoutParams
                backgroundTextLayoutParams.leftMargin = animation?.animatedValue as Int
                backgroundText!!.layoutParams = backgroundTextLayoutParams
            }
        })
        //左边的选中背景
        setBackgroundText(true)


        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnim, marginAnim)
        animatorSet.start()
    }

    /**
     * Mirrors animateToLeft with the same fade, durations and easing, except that the margin runs
     * from 0 out to switchMarginLeft and ends at the list position.
     */
    private fun animateToRight() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16070).isSupported){
            return
        }

        val colorAnim = ValueAnimator.ofObject(
            ArgbEvaluator(),
            unselectedTextColor,
            selectedTextColor)
        colorAnim.interpolator = LinearInterpolator()
        colorAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 16074).isSupported){
                    return
                }
                val animateColor = animation?.animatedValue as Int
                backgroundText!!.setTextColor(animateColor)
            }

        })
        colorAnim.duration = 80

        val marginAnim = ValueAnimator.ofInt(0, switchMarginLeft)
        marginAnim.interpolator = PathInterpolatorCompat.create(0.15F, 0.12F, 0.0F, 1.0F)
        marginAnim.duration = 320
        marginAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 16075).isSupported){
                    return
                }
                val backgroundTextLayoutParams = backgroundText!!.layoutParams as MarginLayoutParams
                backgroundTextLayoutParams.leftMargin = animation?.animatedValue as Int
                backgroundText!!.layoutParams = backgroundTextLayoutParams
            }
        })
        //滑到右边取消设置左边的选中背景
        setBackgroundText(false)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnim, marginAnim)
        animatorSet.start()
    }


    /**
     * Replaces any previous listener; passing null detaches it.
     */
    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        this.listener = listener
    }

    /**
     * Fired for a tap anywhere on the switch. It carries neither the touched side nor the current
     * state, so an implementation must track the side itself and call setSwitchSelected to move
     * the highlight.
     */
    interface OnSwitchChangeListener {
        fun onSwitch()
    }
}

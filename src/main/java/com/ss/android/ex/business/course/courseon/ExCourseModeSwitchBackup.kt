/*
 * Custom FrameLayout showing a two-state list/calendar toggle. It inflates the switch layout, then
 * slides a background label between two positions while cross-fading the colors of the two text
 * labels. A tap only notifies the OnSwitchChangeListener. The look changes only when
 * setSwitchSelected is called; that method ignores a request for the current side, starts the
 * animations, updates the label and records leftSelected. Each method first lets PatchProxy run a
 * Robust patch in its place.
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
import android.view.ViewGroup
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

/**
 * 在线课模式切换控件备份
 */
class ExCourseModeSwitchBackup : FrameLayout {
    /**
     * All three constructors call initView after the superclass constructor, so the child views
     * exist before any setter is used.
     */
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

    /**
     * These are filled by findViewById in initView. The animation code dereferences them with !!,
     * so the inflated layout has to contain these ids.
     */
    private var switchLayout: RelativeLayout? = null
    private var backgroundText: TextView? = null
    private var listText: TextView? = null
    private var calendarText: TextView? = null

    /**
     * Starts false, so a first setSwitchSelected(false) does nothing and a first
     * setSwitchSelected(true) animates.
     */
    private var leftSelected = false // 默认展示列表

    // 选中颜色
    private var selectedColor = 0

    // 未选中颜色
    private var unselectedColor = 0

    // 左右滑动像素
    private var marginOffset = 0

    /**
     * Holds a single listener. Setting a new one replaces the old, and null stops notifications.
     */
    private var switchChangeListener: OnSwitchChangeListener? = null

    private fun initView(context: Context, set: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, set), this, changeQuickRedirect, false, 16078).isSupported) {
            return
        }
        // With attachToRoot true, the inflated views go directly under this FrameLayout, which is
        // where findViewById below searches.
        LayoutInflater.from(context).inflate(R.layout.ex_course_on_switch_layout, this, true)
        selectedColor = resources.getColor(R.color.ex_default_text_color_black)
        unselectedColor = Color.parseColor("#999999")
        // This is 40 dp converted to pixels. It is the slide distance and the background's left
        // margin at the right-hand position.
        marginOffset = DensityUtils.dpToPx(getContext(), 40f)

        switchLayout = findViewById(R.id.rl_switch)
        listText = findViewById(R.id.tv_list)
        calendarText = findViewById(R.id.tv_calender)
        backgroundText = findViewById(R.id.tv_background)

        // The click handler neither flips leftSelected nor animates. The state changes only if
        // setSwitchSelected is called afterwards.
        if (switchLayout != null) {
            switchLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 16086).isSupported) {
                        return
                    }
                    // ClickAgent.onClick receives the view before the listener runs.
                    ClickAgent.onClick(v)
                    switchChangeListener?.onSwitch()
                }
            })
        }
    }

    private fun setBackgroundText(isAtLeft: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isAtLeft) 1 else 0).toByte()), this, changeQuickRedirect, false, 16079).isSupported) {
            return
        }
        // The label follows the side: true (left) shows 日历, false shows 列表.
        backgroundText!!.text = if (isAtLeft) "日历" else "列表"
    }

    fun setSwitchSelected(is2Left: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (is2Left) 1 else 0).toByte()), this, changeQuickRedirect, false, 16081).isSupported) {
            return
        }
        // Returns when the requested side already equals leftSelected, so repeated calls do not
        // restart the animations.
        if (is2Left && leftSelected || !is2Left && !leftSelected) {
            return
        }
        if (is2Left) {
            animateToLeft()
        } else {
            animateToRight()
        }
        // The text changes at once, before the animations finish. leftSelected is updated last.
        setBackgroundText(is2Left)
        leftSelected = is2Left
    }

    private fun animateToLeft() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16082).isSupported) {
            return
        }
        // Moving left, calendarText fades from the unselected to the selected color while listText
        // goes the other way. Both run linearly over 80 ms, well inside the 320 ms slide.
        val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), unselectedColor, selectedColor)
        colorAnim.interpolator = LinearInterpolator()
        colorAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 16090).isSupported) {
                    return
                }
                calendarText!!.setTextColor((animator.animatedValue as Int))
            }
        })
        colorAnim.duration = 80
        val colorAnim2 = ValueAnimator.ofObject(ArgbEvaluator(), selectedColor, unselectedColor)
        colorAnim2.interpolator = LinearInterpolator()
        colorAnim2.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 16091).isSupported) {
                    return
                }
                listText!!.setTextColor((animator.animatedValue as Int))
            }
        })
        colorAnim2.setDuration(80)
        // Animates the background's left margin from marginOffset down to 0. For example, with
        // marginOffset at 80 px, the margin runs 80 → 0 over 320 ms.
        val valueAnimator = ValueAnimator.ofInt(marginOffset, 0)
        // Cubic Bezier easing from (0,0) to (1,1) with control points (0.15, 0.12) and (0, 1).
        valueAnimator.interpolator =
            PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
        valueAnimator.duration = 320
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 16092).isSupported) {
                    return
                }
                val param =
                    backgroundText!!.layoutParams as ViewGroup.MarginLayoutParams
                // Reassigning layoutParams requests a new layout, so the margin change shows on
                // each frame. Mutating param alone would not request one.
                param.leftMargin = animation.animatedValue as Int
                backgroundText!!.layoutParams = param
            }
        })
        // playTogether starts all three animators at the same moment.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnim, colorAnim2, valueAnimator)
        animatorSet.start()
    }

    /**
     * Mirror of animateToLeft. The colors swap the other way and the margin grows from 0 to
     * marginOffset, leaving the background at the right-hand position.
     */
    private fun animateToRight() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16083).isSupported) {
            return
        }
        val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), selectedColor, unselectedColor)
        colorAnim.interpolator = LinearInterpolator()
        colorAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 16087).isSupported) {
                    return
                }
                calendarText!!.setTextColor((animator.animatedValue as Int))
            }
        })
        colorAnim.duration = 80
        val colorAnim2 = ValueAnimator.ofObject(ArgbEvaluator(), unselectedColor, selectedColor)
        colorAnim2.interpolator = LinearInterpolator()
        colorAnim2.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 16088).isSupported) {
                    return
                }
                listText!!.setTextColor((animator.animatedValue as Int))
            }
        })
        colorAnim2.setDuration(80)
        val valueAnimator = ValueAnimator.ofInt(0, marginOffset)
        valueAnimator.interpolator =
            PathInterpolatorCompat.create(0.15f, 0.12f, 0.0f, 1.0f)
        valueAnimator.duration = 320
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 16089).isSupported) {
                    return
                }
                val param =
                    backgroundText!!.layoutParams as ViewGroup.MarginLayoutParams
                param.leftMargin = animation.animatedValue as Int
                backgroundText!!.layoutParams = param
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnim, colorAnim2, valueAnimator)
        animatorSet.start()
    }

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        switchChangeListener = listener
    }

    /**
     * Called on each tap with no argument, so the receiver decides the new side itself.
     */
    interface OnSwitchChangeListener {
        fun onSwitch()
    }

    /**
     * Robust patch hook read by every PatchProxy.proxy call in this view, including those inside
     * its anonymous listeners.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

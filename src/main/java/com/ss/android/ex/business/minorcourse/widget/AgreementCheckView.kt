/*
 * Shows an agreement row whose check image flips between checked and unchecked drawables when the
 * image or the tv_agree_action text is tapped. Taps and setChecked both redraw the image and
 * report the new state to one optional listener, passing null for the button; tv_agreement only
 * gets the caller's click listener.
 */
package com.ss.android.ex.business.minorcourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.ss.android.ex.business.minorcourse.R

/**
 * 协议勾选视图
 *
 * 需要设置协议文字点击事件和勾选监听
 */
class AgreementCheckView : LinearLayout {

    private var checkImage : ImageView? = null
    /**
     * Starts false, and no image is set at init, so the layout's own drawable shows until the
     * first change.
     */
    private var checked = false
    private var checkedChangeListener : CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, styleRes: Int) : super(context, attrs, defStyleAttr, styleRes) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.ex_minor_course_agreement_check, this)
        checkImage = findViewById(R.id.iv_check)
        checkImage?.setOnClickListener {
            toggle()
        }
        findViewById<View>(R.id.tv_agree_action).setOnClickListener {
            toggle()
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.checkedChangeListener = listener
    }

    fun setAgreementOnClickListener(listener: OnClickListener?) {
        findViewById<View>(R.id.tv_agreement).setOnClickListener(listener)
    }

    /**
     * Always flips and notifies, unlike setChecked, which skips unchanged states.
     */
    private fun toggle() {
        checked = ! checked
        updateCheckImage()
        checkedChangeListener?.onCheckedChanged(null, checked)
    }

    private fun updateCheckImage() {
        // The !! relies on initView having found iv_check in the inflated layout.
        checkImage!!.setImageResource(if (checked) R.drawable.ex_ic_checked else R.drawable.ex_ic_unchecked)
    }

    fun setCheckState(check: Boolean) {
        setChecked(check, true)
    }

    /**
     * Passing the current state returns at once with no redraw and no callback; any other value is
     * handled like a tap.
     */
    fun setChecked(isCheckd: Boolean, animate: Boolean) {
        if (checked == isCheckd) return
        checked = isCheckd
        updateCheckImage()
        checkedChangeListener?.onCheckedChanged(null, checked)
    }
}

/*
 * Inflates the ex_plan_edit_tip_view layout into itself and adds no behaviour of its own. Every
 * constructor routes to initView, which ignores attrs and defStyleAttr, so all text and styling
 * come from the layout alone.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ss.android.ex.business.maincourse.R
import android.widget.FrameLayout

/**
 * 当前页面需要向用户传达一些额外信息的时候，使用这个布局
 */
class PlanDetailTipView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_edit_tip_view, this, true)
    }
}

/*
 * Inflates the ex_plan_edit_tip_view layout, the same one PlanDetailTipView inflates, and adds
 * nothing else. Every constructor calls initView, which takes attrs and defStyleAttr without
 * reading them.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ss.android.ex.business.maincourse.R

class PlanEditProtocolView : FrameLayout {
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

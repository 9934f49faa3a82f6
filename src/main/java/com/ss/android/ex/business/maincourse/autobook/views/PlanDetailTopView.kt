/*
 * Inflates the ex_plan_detail_activity_top layout into itself and adds no behaviour of its own.
 * Every constructor ends in initView, which takes attrs and defStyleAttr but does not read them.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.business.maincourse.R

/**
 * 当前页面的顶部
 */
class PlanDetailTopView : FrameLayout {

    private var viewCache: HashMap<Int, View>? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.ex_plan_detail_activity_top, this, true)
    }

    /**
     * Creates viewCache lazily, then returns the cached view for the id or looks it up once and
     * stores it; an id not in the layout ends in a NullPointerException from !!.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }
}

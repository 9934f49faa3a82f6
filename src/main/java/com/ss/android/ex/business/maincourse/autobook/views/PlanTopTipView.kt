/*
 * Inflates a fixed tip layout into this FrameLayout when it is built; every constructor routes
 * through initView, and findCachedView gives callers id lookups that are remembered in a lazily
 * created map.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.business.maincourse.R
import java.util.HashMap

class PlanTopTipView : FrameLayout {


    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing attachToRoot as true adds the inflated layout as a child of this view directly.
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_edit_detail_activity_top_tip, this, true)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Finds a child view by id, remembering it for later lookups
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id that cannot be found is looked up again each
        // time.
        var v = viewCache!![id]
        if (v == null) {
            v = this.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

}

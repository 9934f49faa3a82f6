/*
 * Shows two toggle buttons bound to the isFollowed and isAttended flags of a PlanInfo. setFeatures
 * takes the two PlanEditPlatformFeatureView children, sets their labels and checked look, and
 * installs click listeners. Each click flips one flag on that same PlanInfo and calls setFeatures
 * again, which redraws both buttons and replaces both listeners. The caller's PlanInfo therefore
 * always holds the current choice, with no separate callback.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.PlanInfo

/**
 * 计划编辑中的特性展示 (关注的外教 / 上过课的外教)
 */
class PlanEditFeatureBlockView : FrameLayout {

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

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_platform_feature_block_view, this, true)
    }

    /**
     * Needs vFollowed and vAttend in the inflated layout to be PlanEditPlatformFeatureView
     * instances, or the casts throw ClassCastException.
     */
    fun setFeatures(info: PlanInfo) {
        findCachedView(R.id.vFollowed).run {
            (this as PlanEditPlatformFeatureView)
                .setFeatureText("关注的外教")
                .applyChecked(info.isFollowed)
                .setOnClickListener {
                    // The flag is written into the shared info itself, so starting from isFollowed
                    // false, one tap makes it true and the rerun draws the button as checked.
                    info.isFollowed = !info.isFollowed
                    setFeatures(info)
                }
        }

        findCachedView(R.id.vAttend).run {
            (this as PlanEditPlatformFeatureView)
                .setFeatureText("上过课的外教")
                .applyChecked(info.isAttended)
                .setOnClickListener {
                    info.isAttended = !info.isAttended
                    setFeatures(info)
                }
        }
    }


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

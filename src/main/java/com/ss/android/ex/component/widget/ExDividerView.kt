/*
 * Thin divider view filled with the default divider color resource. Each constructor sets the
 * background through applyBackground, always passing null attributes. Every layout pass rewrites
 * the layout height to half a dp in pixels, so any height given in XML or code is replaced. Both
 * methods defer to PatchProxy first and return early when it reports support.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.widget.R

/**
 * 专用的分隔线，高度固定为 0.5dp
 */
class ExDividerView : View {
    constructor(context: Context?) : super(context) {
        applyBackground(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyBackground(null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyBackground(null)
    }

    private fun applyBackground(attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(attrs),
                this,
                changeQuickRedirect,
                false,
                23970
            ).isSupported
        )
            return
        setBackgroundColor(resources.getColor(R.color.ex_default_divider_color))
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The changed flag is sent as byte 1 or 0, and the four bounds as boxed integers, so
        // PatchProxy receives every argument as an object.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (changed) 1 else 0).toByte(),
                    Integer.valueOf(left),
                    Integer.valueOf(top),
                    Integer.valueOf(right),
                    Integer.valueOf(bottom)
                ),
                this,
                changeQuickRedirect,
                false,
                23971
            ).isSupported
        )
            return

        super.onLayout(changed, left, top, right, bottom)
        val layoutParams = layoutParams
        // Recomputed on every layout pass. setLayoutParams then requests another layout, so the
        // new height is measured on the following pass.
        layoutParams.height = DensityUtils.dpToPx(context, 0.5f)
        setLayoutParams(layoutParams)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.widget.R

/**
 * while init ，the default attributes for badge view are :
 *
 *  1. `minWidth == minHeight == 15dp`
 *  2. horizontal `padding == 4dp`
 *  3. `gravity == center` .
 *  4. `text size` of 10dp with white text.
 *
 */
class ExBadgeView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                23950
            ).isSupported
        )
            return

        // The background goes first because setting a background can replace the padding with the
        // drawable's own. setPadding below must come after it.
        setBackgroundResource(R.drawable.ex_badge_background)
        gravity = Gravity.CENTER
        // Dip units do not follow the user's font scale, unlike sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
        setTextColor(context.resources.getColor(R.color.white))
        // oneDpPx holds the size of 1dp in pixels and is truncated to Int only after multiplying. If
        // dpToPx returns 2.75, the minimum size becomes 41px.
        val oneDpPx = DimensionUtils.dpToPx(context, 1.0f)
        val minSizePx = (oneDpPx * 15).toInt()
        minHeight = minSizePx
        minWidth = minSizePx
        setPadding((oneDpPx * 4).toInt(), 0, (oneDpPx * 4).toInt(), 0) // padding: 4dp
    }

    fun setCount(count: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(count),
                this,
                changeQuickRedirect,
                false,
                23951
            ).isSupported
        )
            return

        // The count is shown as is, with no cap, so zero and negative values are displayed too.
        text = "$count"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Frame layout whose only added behavior is a card shadow background, set from a drawable resource
 * during construction. Every constructor routes through init, which PatchProxy may take over.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.widget.R

/**
 * 主要提供Card的阴影效果
 */
class ExCardView : FrameLayout {
    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * The attrs argument is not read. Calling init again resets the background to the shadow
     * drawable, replacing any background set in between.
     */
    fun init(attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(attrs),
                this,
                changeQuickRedirect,
                false,
                23954
            ).isSupported
        )
            return

        setBackgroundResource(R.drawable.ex_card_view_shadow)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

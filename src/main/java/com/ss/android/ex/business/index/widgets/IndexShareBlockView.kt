/*
 * A FrameLayout with the three standard view constructors, whose init calls initView; initView has
 * an empty body, so the view adds no children or behaviour.
 */
package com.ss.android.ex.business.index.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class IndexShareBlockView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleInt: Int = 0
) : FrameLayout(context, attr, defStyleInt) {
    init {
        initView(context, attr)
    }

    fun initView(context: Context, attr: AttributeSet?) {
    }
}

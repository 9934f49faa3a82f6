/*
 * A CardView subclass that only accepts a nullable context.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

class ExCardViewNoShadow : CardView {
    /**
     * A null context throws NullPointerException at the !! before the superclass runs.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )
}

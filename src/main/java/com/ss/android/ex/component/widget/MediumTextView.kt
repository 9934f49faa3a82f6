/*
 * Text view that switches to the sans-serif-medium family in normal style on Lollipop and later.
 * On older versions it keeps whatever typeface its attributes gave it.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class MediumTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyMediumTypeface(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyMediumTypeface(context, attrs)
    }

    /**
     * A null defStyleAttr is passed to super as 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(context, attrs, defStyleAttr
            ?: 0) {
        applyMediumTypeface(context, attrs)
    }

    /**
     * Runs after super, so it replaces any typeface set from XML attributes. attrs is not read.
     */
    private fun applyMediumTypeface(context: Context, attrs: AttributeSet?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }
}

/*
 * Text view that replaces its typeface with the DIN Alternate Bold font from DinFonts. Each
 * constructor applies the font only after the superclass constructor has finished, so it replaces
 * any typeface set through XML attributes.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DinFonts

/**
 * DIN Alternate Bold Typeface
 */
open class DinAlternateBoldTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyTypeface(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTypeface(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(
        context,
        attrs,
        defStyleAttr ?: 0
    ) {
        applyTypeface(context, attrs)
    }

    private fun applyTypeface(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, attrs),
                this,
                changeQuickRedirect,
                false,
                23939
            ).isSupported
        )
            return

        // Below API 21 the font is never set and the platform default stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        typeface = DinFonts.getDinAlternateBoldFont()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

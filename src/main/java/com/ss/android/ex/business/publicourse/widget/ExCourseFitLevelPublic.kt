/*
 * A text view styled as a small single-line tag. Every constructor ends in initView, which sets
 * one line with end ellipsis, 10sp text, dp-based padding, a drawable background and a fixed text
 * colour.
 */
package com.ss.android.ex.business.publicourse.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.ex.business.publicourse.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class ExCourseFitLevelPublic : AppCompatTextView {
    constructor(context: Context): super(context) {
        initView()
    }
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        initView()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        // oneDp is one dp in pixels, giving 8dp horizontal and 2dp vertical padding. At density 3 that
        // is 24 by 6 px.
        val oneDp = DensityUtils.dpToPx(context, 1f)

        // initView runs after the super constructor has read the XML attributes, so these values
        // replace any maxLines, textSize, padding or colour set in a layout.
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // The textSize property takes scaled pixels, so 10f means 10sp and follows the user's font
        // scale.
        textSize = 10f
        setPadding((8 * oneDp).toInt(), (2 * oneDp).toInt(), (8 * oneDp).toInt(), (2 * oneDp).toInt())
        setBackgroundResource(R.drawable.ex_public_course_detail_fit_type_background)
        setTextColor(Color.parseColor("#FFFF2424"))
    }
}

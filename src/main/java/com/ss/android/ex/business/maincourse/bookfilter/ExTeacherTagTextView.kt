/*
 * Text view for one teacher tag: it takes its text from an ExTagBean and switches between a
 * highlight style and a normal style by setting the text color and background drawable.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.business.maincourse.R

open class ExTeacherTagTextView : androidx.appcompat.widget.AppCompatTextView {

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs)
    }

    /**
     * The style is applied again on every call, so a reused view that was highlighted returns to
     * the normal look when it is given a bean without highlight.
     */
    fun setView(bean: ExTagBean) {
        text = bean.text
        if (bean.highlight) {
            applyHighlightStyle()
        } else {
            applyNormalStyle()
        }
    }

    fun applyHighlightStyle() {
        setTextColor(Color.parseColor("#FF4D4D"))
        setBackgroundResource(R.drawable.ex_teacher_tag_highlight)
    }

    fun applyNormalStyle() {
        setTextColor(Color.parseColor("#999999"))
        setBackgroundResource(R.drawable.ex_teacher_tag_grey)
    }

    /**
     * Empty, so the constructors add nothing beyond what AppCompatTextView already does with the
     * attributes.
     */
    private fun initAttrs(context: Context, set: AttributeSet?) {
    }

    companion object
}

/*
 * Shows one tag's text and switches between a highlighted and a grey look. The choice depends on
 * the tag's highlight flag. Each look sets both the text color and a background drawable, so a
 * reused view fully replaces its previous style.
 */
package com.ss.android.ex.base.widgets.tag

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.ex.base.R
import com.ss.android.ex.base.model.bean.ExTagBean

open class ExTagTextView: AppCompatTextView {
    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
    }

    fun setView(tag: ExTagBean) {
        text = tag.text
        // Both branches set color and background, so no style from an earlier tag carries over.
        if (tag.highlight) {
            setHighlightStyle()
        } else {
            setGreyStyle()
        }
    }

    fun setHighlightStyle() {
        setTextColor(Color.parseColor("#FF4D4D"))
        setBackgroundResource(R.drawable.ex_teacher_tag_highlight)
    }

    fun setGreyStyle() {
        setTextColor(Color.parseColor("#999999"))
        setBackgroundResource(R.drawable.ex_teacher_tag_grey)
    }
}

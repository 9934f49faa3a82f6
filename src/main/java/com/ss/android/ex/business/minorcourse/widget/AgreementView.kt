/*
 * Lays out a vertical list of text items, each inflated from the same item layout with a dot image
 * beside the text. The dot's top margin is computed once at construction from the font metrics of
 * a 14sp paint. setContent rebuilds the whole list, and every item after the first gets an extra
 * top margin.
 */
package com.ss.android.ex.business.minorcourse.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.k
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.minorcourse.R

/**
 * 自定义条款具体内容
 */
class AgreementView : LinearLayout {
    private var dotOffset = 0f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleAttr2: Int) : super(context, attrs, defStyleAttr, defStyleAttr2) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        var paint = Paint()
        // The 14sp size is cut to a whole pixel count before use, so the metrics match a
        // pixel-aligned text size.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, resources.displayMetrics).toInt().toFloat()
        paint.fontMetrics.apply {
            // Half of the rounded line height (bottom minus top) minus k.a(context, 6f), plus
            // k.a(context, 0.5f); for example, with a height of 20 and k.a results of 12 and 1,
            // this gives (20 - 12) / 2 + 1 = 5.
            dotOffset = (Math.ceil(bottom.toDouble() - top).toFloat() - k.a(context, 6f)) / 2 + k.a(context, 0.5f)
        }
    }

    fun setContent(contents : List<String>) {
        // Clears the old items first, so each call replaces the list; an empty list leaves the
        // view empty.
        removeAllViews()
        var first = true
        contents.forEach {
            addItem(it, !first)
            first = false
        }
    }

    private fun addItem(content : String, addMargin : Boolean) {
        // Inflated with attachToRoot false, so the item gets layout params from this LinearLayout
        // without being added yet.
        val view = LayoutInflater.from(context).inflate(R.layout.ex_minor_course_agreement_item, this, false)
        val textView = view.findViewById<TextView>(R.id.tv_text)
        val dot = view.findViewById<ImageView>(R.id.iv_dot)
        textView.text = content
        // The offset is truncated to Int for the margin.
        ViewUtils.setTopMargin(dot, dotOffset.toInt())
        if (addMargin) {
            val layoutParams = view.layoutParams
            // Built from the inflated params' width and height, with only topMargin set
            // afterwards.
            val margin = ViewGroup.MarginLayoutParams(layoutParams)
            margin.topMargin = k.a(context, 8F).toInt()
            addView(view, margin)
        } else {
            addView(view)
        }
    }
}

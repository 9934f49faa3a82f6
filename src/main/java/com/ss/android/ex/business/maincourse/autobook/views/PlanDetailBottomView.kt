/*
 * A FrameLayout that shows a titled question-and-answer block. Each constructor calls init, which
 * inflates the layout into this view and sets a fixed title. setViews then either hides the view
 * or writes all CommonQA entries into the description as one block of text.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.autobook.CommonQA
import com.ss.android.ex.business.maincourse.R

class PlanDetailBottomView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A supported PatchProxy result returns before inflating. Every method here opens with the
        // same check, each with its own numeric key.
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, 17282).isSupported) return

        LayoutInflater.from(context).inflate(R.layout.ex_plan_detail_bottom_qa, this, true)
        findViewById<TextView>(R.id.tvTitle).text = "常见问题"
    }

    fun setViews(list: List<CommonQA>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 17283).isSupported) return
        // Null and empty lists both hide the view with GONE. A later non-empty call makes it
        // visible again.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            val sb = StringBuilder()
            // Each entry adds a question line, an answer line and a blank line. One entry with
            // question x and answer y gives Q: x, a newline, A: y, then two newlines, so the text
            // ends with a blank line.
            list.forEach {
                sb.append("Q: ").append(it.question).append("\n")
                sb.append("A: ").append(it.answer).append("\n\n")
            }

            findViewById<TextView>(R.id.tvDesc).text = sb
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

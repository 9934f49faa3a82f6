/*
 * Inflates a section title bar into this LinearLayout and fills it from two styled XML attributes:
 * a title and an optional right-hand "more" text. The title and right views are found through
 * findCachedView, which builds an id-to-view map the first time it is called, so later setter
 * calls skip the hierarchy search. After construction, the public setters change the title, the
 * right text, its visibility and its click listener.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.MediumTextView
import java.util.HashMap

class PlanSectionTitleView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initAttrs(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    /**
     * The layout is inflated before the attributes are read because the title and right views only
     * exist after inflation; attrs is null when the one-argument constructor is used.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.ex_plan_section_title_bar, this)
        var ta: TypedArray? = null
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.PlanSectionTitleView)
            val title = ta.getString(R.styleable.PlanSectionTitleView_plan_detail_section_title_text)
            // An empty or missing title leaves whatever text the layout itself sets.
            if (!TextUtils.isEmpty(title)) {
                (findCachedView(R.id.tvTitle) as MediumTextView?)!!.text = title
            }
            val moreText = ta.getString(R.styleable.PlanSectionTitleView_plan_detail_section_title_right_more)
            // The right view is shown only for a non-empty value; otherwise GONE removes it from
            // the row's measurement entirely.
            if (!TextUtils.isEmpty(moreText)) {
                (findCachedView(R.id.tvRight) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tvRight) as TextView?)!!.text = moreText
            } else {
                (findCachedView(R.id.tvRight) as TextView).visibility = View.GONE
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a view lookup throws.
            ta?.recycle()
        }
    }

    fun setMoreClick(listener: View.OnClickListener?) {
        (findCachedView(R.id.tvRight) as TextView).setOnClickListener(listener)
    }

    fun setMoreText(text: String?) {
        (findCachedView(R.id.tvRight) as TextView).text = text
    }

    fun setTitle(text: String?) {
        (findCachedView(R.id.tvTitle) as MediumTextView).text = text
    }

    fun setMoreVisibility(visible: Boolean) {
        (findCachedView(R.id.tvRight) as TextView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Finds a child view by id, remembering it for later lookups
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result from findViewById is stored too, but it counts as a miss, so that id is
        // searched again on every call.
        var v = viewCache!![id]
        if (v == null) {
            v = this.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

}

/*
 * Provides a section header row with a title and a clickable "more" area, inflated from a layout
 * into this LinearLayout. Each constructor routes to initView, which inflates the layout, caches
 * the three child views and reads an optional title from XML attributes. Afterwards the setters
 * change text, the click listener, visibility and the top margin. The setters dereference the
 * cached views with !!, so they rely on initView having run first.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.index.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class ExIndexSubTitleView : LinearLayout {
    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    private var moreContainer: LinearLayout? = null
    private var titleView: TextView? = null
    private var moreTextView: TextView? = null

    constructor(context: Context?) : super(context) {
        initView(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    /**
     * Called from every constructor; with null attrs the styled-attribute lookup still runs, and
     * the title keeps whatever the layout defines.
     */
    private fun initView(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, redirector, false, 16542).isSupported) {
            return
        }
        // Inflating with this view as root attaches the layout's children directly, which is why
        // the findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.ex_index_section_title_bar, this)
        moreContainer = findViewById<View>(R.id.ll_more) as LinearLayout

        titleView = findViewById<View>(R.id.tv_title) as TextView

        moreTextView = findViewById<View>(R.id.tv_more) as TextView

        var array: TypedArray? = null

        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.ExIndexSubTitleView)
            val text = array.getString(R.styleable.ExIndexSubTitleView_section_title_text)
            // An empty or missing attribute leaves the title as the layout defines it instead of
            // clearing it.
            if (!TextUtils.isEmpty(text)) {
                titleView!!.text = text
            }
        } finally {
            // The TypedArray is recycled even when reading it throws; the null check covers a
            // failure inside obtainStyledAttributes itself.
            array?.recycle()
        }
    }

    fun setMoreClick(l: View.OnClickListener?) {
        if (PatchProxy.proxy(arrayOf(l), this, redirector, false, 16543).isSupported) {
            return
        }
        moreContainer!!.setOnClickListener(l)
    }

    fun setMoreText(text: String?) {
        if (PatchProxy.proxy(arrayOf(text), this, redirector, false, 16544).isSupported) {
            return
        }
        moreTextView!!.text = text
    }

    fun setTitle(text: String?) {
        if (PatchProxy.proxy(arrayOf(text), this, redirector, false, 16545).isSupported) {
            return
        }
        titleView!!.text = text
    }

    fun setMoreVisibility(showMore: Boolean) {
        // The flag is handed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (showMore) 1 else 0).toByte()), this, redirector, false, 16546).isSupported) {
            return
        }
        // GONE rather than INVISIBLE, so the hidden area takes no space in the row.
        moreContainer!!.visibility = if (showMore) View.VISIBLE else View.GONE
    }

    fun setMarginTop(size: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(size), this, redirector, false, 16547).isSupported) {
            return
        }
        // size is in dp; for example 12 becomes 36 pixels on a screen with density 3.
        val topMargin = DensityUtils.dpToPx(context, size.toFloat())
        // The cast needs layout params already assigned by a parent that uses MarginLayoutParams,
        // otherwise it throws; setLayoutParams then makes the new margin take effect.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = topMargin
        setLayoutParams(layoutParams)
    }
}

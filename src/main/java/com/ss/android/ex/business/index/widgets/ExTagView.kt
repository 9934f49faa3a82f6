/*
 * A FrameLayout that inflates a corner tag layout into itself and shows one of two tag forms, a
 * single text or a pair of texts, with an optional NEW label. It switches between them only by
 * changing the visibility of child views. Each child is looked up through a lazily built
 * id-to-view cache. setSingle and setDouble both hide the NEW label, so showNewTag has to run
 * after them for the label to stay visible.
 */
package com.ss.android.ex.business.index.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ss.android.ex.business.index.R

class ExTagView@JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleInt: Int = 0
) : FrameLayout(context, attr, defStyleInt) {
    /**
     * Stays null until the first getCachedView call. The views are kept for as long as this tag
     * view lives.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView(context, attr)
    }

    fun initView(context: Context, attr: AttributeSet?) {
        // Attaching to this with true makes the inflated children direct descendants, so
        // findViewById on this view can resolve their ids.
        LayoutInflater.from(context).inflate(R.layout.ex_left_top_tag, this, true)
    }

    /**
     * Each cast fails if the inflated layout has no view with that id, because the lookup then
     * returns null.
     */
    fun setSingle(text: String) {
        (getCachedView(R.id.flNoNew) as FrameLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvNewTag) as TextView).visibility = View.GONE
        (getCachedView(R.id.llDoubleTag) as LinearLayout).visibility = View.GONE
        (getCachedView(R.id.tvSingleTag) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.tvSingleTag) as TextView).setText(text)
    }

    fun setDouble(text1: String, text2: String) {
        (getCachedView(R.id.flNoNew) as FrameLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvNewTag) as TextView).visibility = View.GONE
        (getCachedView(R.id.tvSingleTag) as TextView).visibility = View.GONE
        (getCachedView(R.id.llDoubleTag) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(R.id.tvDoubleTagLeft) as TextView).setText(text1)
        (getCachedView(R.id.tvDoubleTagRight) as TextView).setText(text2)
    }

    /**
     * This leaves flNoNew alone, so after hideNoNewLayout the label only shows if it sits outside
     * that container.
     */
    fun showNewTag() {
        (getCachedView(R.id.tvNewTag) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.tvNewTag) as TextView).text = "NEW"
    }

    fun hideNewTag() {
        (getCachedView(R.id.tvNewTag) as TextView).visibility = View.GONE
    }

    fun hideNoNewLayout() {
        (getCachedView(R.id.flNoNew) as FrameLayout).visibility = View.GONE
    }

    // Finds a child view once and keeps it by id for later lookups
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A miss stores null, and a null entry counts as a miss again, so an id that finds nothing
        // is searched for again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}

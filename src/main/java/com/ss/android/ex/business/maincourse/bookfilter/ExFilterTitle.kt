/*
 * Shows a bold title and a description line in a FrameLayout inflated from one layout. Each
 * constructor inflates the layout and makes the title bold, and can take the title from the
 * title_show XML attribute. setTitle, setDesc and clearDesc change the texts later and return the
 * view for chaining. Child views are reached through findCachedView, which keeps each lookup in a
 * lazily created map.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.OpMediumTextView

class ExFilterTitle : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    /**
     * Maps view ids to the views found by findCachedView. It is created on the first lookup and
     * never cleared, so an id whose lookup found a view is resolved with findViewById only once.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun initViews(context: Context, set: AttributeSet?) {
        // attachToRoot is true, so tv_title and tv_desc are children of this view as soon as this
        // returns.
        LayoutInflater.from(getContext()).inflate(R.layout.book_window_date_picker_new_title, this, true)
        (findCachedView<OpMediumTextView>(R.id.tv_title) as OpMediumTextView).setTypeface(null, Typeface.BOLD)
        var attr: String? = null
        if (set != null) {
            val a: TypedArray =
                getContext().obtainStyledAttributes(set, R.styleable.ExFilterTitle)
            attr = a.getString(R.styleable.ExFilterTitle_title_show)
            a.recycle()
        }
        // isEmpty is true for null as well, so a missing or empty title_show attribute leaves the
        // title text that the layout defines.
        if (!TextUtils.isEmpty(attr)) {
            (findCachedView<OpMediumTextView>(R.id.tv_title) as OpMediumTextView).text = attr
        }
    }

    fun setTitle(string: String?): ExFilterTitle {
        findCachedView<OpMediumTextView>(R.id.tv_title)!!.text = string
        return this
    }

    fun setDesc(string: String?): ExFilterTitle {
        findCachedView<OpMediumTextView>(R.id.tv_desc)!!.text = string
        return this
    }

    /**
     * Empties the description whichever value forceClear has.
     */
    fun clearDesc(forceClear: Boolean): ExFilterTitle {
        if (forceClear) {
            findCachedView<OpMediumTextView>(R.id.tv_desc)!!.text = ""
        } else {
            findCachedView<OpMediumTextView>(R.id.tv_desc)!!.text = ""
        }
        return this
    }

    /**
     * 查找已缓存的view
     */
    fun <T : View?> findCachedView(viewId: Int): T? {
        val index = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // On a cache miss this calls findViewById and stores the result. A null result is stored
        // too, but it is looked up again on the next call because reading the map gives null
        // either way.
        return index[viewId] as T? ?: (findViewById<View>(viewId) as T).also { index[viewId] = it }
    }
}

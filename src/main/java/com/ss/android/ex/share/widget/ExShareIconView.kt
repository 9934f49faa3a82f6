/*
 * Builds a share-icon cell by inflating the ex_share_item_icon layout into this FrameLayout and
 * keeping its image and text children, which setIconAndTitle later fills. Every constructor calls
 * initViews, so the children are looked up once during construction.
 */
package com.ss.android.ex.share.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.share.R

class ExShareIconView : FrameLayout {

    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs), this, changeRedirect, false, 25810).isSupported) {
            return
        }
        // attachToRoot is true, so the layout's contents become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.ex_share_item_icon, this, true)
        iconView = findViewById(R.id.iv_ex_share)
        titleView = findViewById(R.id.tv_ex_share)
    }

    fun setIconAndTitle(iconRes: Int, title: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(iconRes, title), this, changeRedirect, false, 25811).isSupported) {
            return
        }
        // A child missing from the layout leaves its field null and that half of the call is
        // skipped; a null title shows as empty text.
        if (iconView != null) {
            iconView!!.setImageResource(iconRes)
        }
        if (titleView != null) {
            titleView!!.setText(title)
        }
    }

    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}

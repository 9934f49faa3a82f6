/*
 * Shows one saved address as a card with name, mobile number, address text and an edit button. It
 * is used as an Epoxy model view that spans the width and wraps its height. The init block
 * inflates the layout into this view and hooks up the edit button. The setters fill the text
 * fields and return this for chaining.
 */
package com.ss.android.ex.business.mine.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ExAddressBlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The listener is read when the edit button is clicked, not when it is wired, so it can be set
     * or cleared at any time after construction. If it is null, a click does nothing beyond the
     * click report.
     */
    private var editClickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ex_address_block_view, this, true)
        val mobileTV = findViewById<TextView>(R.id.tvMobile)
        mobileTV.typeface = DinFonts.getDinAlternateBoldFont()
        // Each click is reported to ClickAgent first, then passed on.
        findViewById<TextView>(R.id.tvEdit).setOnClickListener { v ->
            ClickAgent.onClick(v)
            editClickListener?.onClick(v)
        }
    }

    fun setName(name: CharSequence): ExAddressBlockView {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 18092)
        if (result.isSupported) return result.result as ExAddressBlockView
        // Names longer than four characters are truncated with an ellipsis.
        if (name.length <= 4) {
            findViewById<TextView>(R.id.tvName).text = name
        } else {
            // For example, a six-character name shows as its first four characters followed by
            // "...", seven characters in all.
            findViewById<TextView>(R.id.tvName)
                    .text = StringBuilder(name.subSequence(0, 4))
                    .append("...")
        }
        return this
    }

    fun setMobile(name: CharSequence): ExAddressBlockView {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 18093)
        if (result.isSupported) return result.result as ExAddressBlockView
        findViewById<TextView>(R.id.tvMobile).text = name
        return this
    }

    fun setAddress(name: CharSequence): ExAddressBlockView {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 18094)
        if (result.isSupported) return result.result as ExAddressBlockView
        findViewById<TextView>(R.id.tvAddress).text = name
        return this
    }

    fun setEditClick(listener: OnClickListener?) {
        editClickListener = listener
    }

}

/*
 * Makes a stretch of text tappable without restyling it, forwarding each tap to a
 * SpanClickListener given at construction. onClick passes the event on after the PatchProxy check,
 * and updateDrawState leaves the paint untouched.
 */
package com.ss.android.ex.classroom.chat.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TranslateClickableSpan(private val clickListener: SpanClickListener) : ClickableSpan() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(widget: View) {
        if (PatchProxy.proxy(arrayOf(
                widget), this, changeQuickRedirect,
                false, 22369, arrayOf(
                View::class.java), Void.TYPE).isSupported) {
            return
        }
        clickListener.onSpanClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        if (PatchProxy.proxy(arrayOf(ds), this, changeQuickRedirect, false, 22370, arrayOf(TextPaint::class.java),
                Void.TYPE).isSupported) {
            return
        }
        // Keeps the text's own style: no link color or underline
    }

    /**
     * Implemented by the span's owner; the callback receives neither the view nor the span, so the
     * listener itself must know which text it belongs to.
     */
    interface SpanClickListener {
        fun onSpanClick()
    }
}

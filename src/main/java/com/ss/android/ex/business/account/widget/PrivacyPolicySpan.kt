/*
 * Appends a tappable privacy-policy label to a TextView and opens the privacy page in the shared
 * web-view route when it is tapped. The companion helper builds and attaches the span, and the
 * span itself styles the label and handles the click.
 */
package com.ss.android.ex.business.account.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.moduleapis.PageRouter

class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {

    companion object {
        fun applyPrivacyPolicy(textView: TextView, context: Context) {
            val builder = SpannableString("隐私政策")
            // The span covers the whole new string, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the link.
            builder.setSpan(PrivacyPolicySpan(context), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(builder)
            // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
            // onClick would never fire; the transparent highlight hides the press background.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = Color.TRANSPARENT
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#FF222222")
        ds.typeface = Typeface.DEFAULT_BOLD
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        PageRouter.buildRoute(context, "//common_webview")
                .withString("extra_title", "隐私政策")
                .withString("extra_web_url", "https://www.app.example/mobile/agreement/privacy").open()
    }
}

/*
 * Turns the tail of a TextView's text into a tappable user-agreement link, styled bold, dark and
 * without underline. Tapping it opens the agreement page in the common web-view route.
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

class UserAgreementSpan(private val context: Context) : ClickableSpan() {

    companion object {
        fun applyUserAgreement(textView: TextView, context: Context) {
            // toString drops any spans already on the text, so this must run before other spans
            // such as PrivacyPolicySpan are added, or they are lost when the text is replaced.
            val text = textView.text.toString()
            // start is the old text length, so a 10-character prefix puts the link at indices 10
            // to 14.
            var start = text.length
            val registerText = "${text}用户协议"
            var builder = SpannableString(registerText)
            // The +4 matches the four characters of the appended literal; changing that literal
            // requires changing this offset.
            builder.setSpan(UserAgreementSpan(context), start,
                start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = builder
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
                .withString("extra_title", "用户协议")
                .withString("extra_web_url", "https://www.app.example/mobile/agreement/protocol").open()
    }
}

/*
 * An Epoxy model view for the middle row of the result screen: one text view, tv_right_submit,
 * whose text and click listener come from model props. It inflates order_result_middle into itself
 * and keeps the LinearLayout default orientation. Each setter looks the view up by id on every
 * call.
 */
package com.ss.android.ex.business.order.payresult.models

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.TextProp
import com.ss.android.ex.business.order.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MiddleModeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(context, R.layout.order_result_middle, this)
    }

    @TextProp
    fun setButtonText(text: CharSequence) {
        findViewById<TextView>(R.id.tv_right_submit).setText(text)
    }

    @CallbackProp
    fun setOnClick(clickListener: View.OnClickListener?) {
        // A null listener is passed straight through, replacing any listener set earlier.
        findViewById<TextView>(R.id.tv_right_submit).setOnClickListener(clickListener)
    }

}

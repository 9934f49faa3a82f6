/*
 * An Epoxy model view for the top row of the result screen: a result icon, the result text and a
 * hint line. Each prop setter finds its target view by id when called and writes the value into
 * it.
 */
package com.ss.android.ex.business.order.payresult.models

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.ss.android.ex.business.order.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class TopModeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(context, R.layout.order_result_top, this)
    }

    @TextProp
    fun setResultText(text: CharSequence) {
        findViewById<TextView>(R.id.result_text).text = text
    }

    @TextProp
    fun setResultHint(text: CharSequence) {
        findViewById<TextView>(R.id.result_hint_text).text = text
    }

    @ModelProp
    fun setIconRes(resId: Int) {
        // resId goes to setImageResource, so it must name a drawable resource.
        findViewById<ImageView>(R.id.result_image).setImageResource(resId)
    }
}

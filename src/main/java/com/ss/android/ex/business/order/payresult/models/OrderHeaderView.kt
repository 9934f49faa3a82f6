/*
 * An Epoxy model view for the result page header. It inflates order_result_header and sends its
 * one text prop to the title bar.
 */
package com.ss.android.ex.business.order.payresult.models

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.business.order.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class OrderHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init right after inflation, so the title bar is looked up once and setPageTitle can
     * use it directly.
     */
    lateinit var titleBar: TitleBar

    init {
        LinearLayout.inflate(context, R.layout.order_result_header, this)
        titleBar = findViewById(R.id.title_bar)
    }

    @TextProp
    fun setPageTitle(title: CharSequence) {
        titleBar.setTitle(title)
    }


}

/*
 * Divider row for the message list, sized by Epoxy to full width and content height. Each of the
 * three View constructors inflates the same divider layout into this FrameLayout, so the row looks
 * the same whether it is built in code or from XML.
 */
package com.ss.android.ex.business.mine.messagelist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.airbnb.epoxy.ModelView
import com.ss.android.ex.business.mine.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class HistoryMessageDividerView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.ex_widget_message_list_history_message_divider, this)
    }

    /**
     * The AttributeSet is passed to the superclass only; the inflated layout does not read it.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context)
                .inflate(R.layout.ex_widget_message_list_history_message_divider, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.ex_widget_message_list_history_message_divider, this)
    }
}

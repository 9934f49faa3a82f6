/*
 * Wraps a tick cell and forwards the start and end flags to its RulerItemView. In bind it shows
 * the tick's text and stores the RulerTick as the item view's tag, so the entry can be read back
 * from the view.
 */
package com.ss.android.ex.business.account.ruler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.business.account.R

class RulerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rulerItem: RulerItemView = itemView.findViewById(R.id.ruler_item)
    private val textView: TextView = itemView.findViewById(R.id.tv_text)

    fun setStart(start: Boolean) {
        rulerItem.setStart(start)
    }

    fun setEnd(end: Boolean) {
        rulerItem.setEnd(end)
    }

    fun bind(age: RulerTick) {
        textView.text = age.getText()
        itemView.tag = age
    }

}

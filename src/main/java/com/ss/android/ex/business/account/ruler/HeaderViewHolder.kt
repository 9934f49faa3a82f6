/*
 * Sets a header or footer cell's width to half of the screen width minus one ruler_item_width and
 * 3 pixels. Example: a 1080 px screen and a 90 px dimen give (1080 - 90 - 3) / 2 = 493 with
 * integer division.
 */
package com.ss.android.ex.business.account.ruler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.business.account.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        val layoutParams = itemView.layoutParams
        val context = itemView.context
        // 更新宽度
        val screenWidth = context.resources.displayMetrics.widthPixels
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.ruler_item_width)
        layoutParams.width = (screenWidth - horizontalPadding - 3) / 2
        itemView.layoutParams = layoutParams
    }

}

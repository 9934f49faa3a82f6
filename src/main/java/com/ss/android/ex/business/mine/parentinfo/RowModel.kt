/*
 * Epoxy model for one parent-info row: bind copies ItemData's label, value and icon onto the row
 * widget and attaches a new RowClickListener each time.
 */
package com.ss.android.ex.business.mine.parentinfo

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView
import com.ss.android.ex.toolkit.utils.DensityUtils

@EpoxyModelClass(layout = R.layout.mine_item_info_parent_info_new)
abstract class RowModel : EpoxyModelWithHolder<RowModel.RowHolder>() {
    @EpoxyAttribute
    lateinit var itemData: ItemData

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        with(holder.rowView) {
            setTitle(itemData.tagName)
            setMiddleRightText(itemData.content)
            setRightImageResId(itemData.rightIcon)
            // Adds 5dp of right padding to the value text only when there is a value.
            if (!TextUtils.isEmpty(itemData.content)) {
                ViewUtils.setPaddingRight(middleRightTextView, DensityUtils.dpToPx(context, 5f))
            }
            // Replaces any earlier listener, so a recycled view acts on its current row.
            setOnClickListener(RowClickListener(itemData, this@RowModel, holder))
        }
    }

    class RowHolder : EpoxyHolder() {
        lateinit var rowView: ExWidgetOneRowThreeItemView

        override fun bindView(itemView: View) {
            // The layout root must be an ExWidgetOneRowThreeItemView, or this cast throws.
            rowView = itemView as ExWidgetOneRowThreeItemView
        }
    }
}

/*
 * Epoxy model for the top row of the parent-info list: bind pushes headerData's title into the
 * TitleBar that HeaderHolder found in the inflated layout.
 */
package com.ss.android.ex.business.mine.parentinfo

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.business.mine.R

@EpoxyModelClass(layout = R.layout.mine_item_header_parent_info_new)
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.HeaderHolder>() {
    @EpoxyAttribute
    lateinit var headerData: ParentInfoHeader

    override fun bind(holder: HeaderHolder) {
        super.bind(holder)
        with(holder.titleBar) {
            setTitle(headerData.title)
        }
    }

    class HeaderHolder : EpoxyHolder() {
        lateinit var titleBar: TitleBar

        override fun bindView(itemView: View) {
            titleBar = itemView.findViewById(R.id.title_bar)
        }
    }
}

/*
 * Binds no data to its layout, so the row shows the layout's content unchanged for any item.
 */
package com.ss.android.ex.business.mine.motivation.crystal.holder

import android.view.ViewGroup
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

class EmptyItemViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<CrystalState>(parent, layoutId) {
}

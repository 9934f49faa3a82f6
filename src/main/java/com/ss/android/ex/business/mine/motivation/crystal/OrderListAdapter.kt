/*
 * Builds the rows of a crystal order list on top of RecyclerAdapter, choosing a view holder for
 * each row. getItemViewType refines the base adapter's type using each item's status.
 * createItemViewHolder maps the resulting number to a confirm-switch row, an empty row or, for
 * every other value, an order row. Order rows get the listener passed to the constructor, and
 * confirm-switch rows get the shared mine model.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.content.Context
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.crystal.holder.ConfirmSwitchViewHolder
import com.ss.android.ex.business.mine.motivation.crystal.holder.EmptyItemViewHolder
import com.ss.android.ex.business.mine.motivation.crystal.holder.OrderItemViewHolder
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter

/**
 * These numbers are compared with the base adapter's view type and, after getItemViewType, with an
 * item's status.
 */
const val TYPE_MAGIC_CRYSTAL = 0
const val TYPE_CONFIRM_SWITCH = 1
const val TYPE_EMPTY = 3

class OrderListAdapter(
    context: Context,
    private val mListener: OrderItemViewHolder.ActionListener
): RecyclerAdapter<CrystalState>(context) {
    private val mineModel: IMineModel

    init {
        // Fetched once per adapter and handed to every confirm-switch holder that the adapter
        // creates.
        mineModel = MineModelImpl.getInstance()
    }

    override fun getItemViewType(position: Int): Int {
        // A supported patch result replaces the computed view type entirely.
        val result = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 18642)
        if (result.isSupported) {
            return result.result as Int
        }
        val viewType = super.getItemViewType(position)
        // A base type of TYPE_MAGIC_CRYSTAL is replaced by the item's status when the position
        // falls inside dataList; the size check keeps positions past the end from indexing the
        // list. For example, status 1 gives type 1, which is TYPE_CONFIRM_SWITCH, while status 5
        // gives type 5, which createItemViewHolder treats as an order row.
        val itemViewType =
            if (viewType == TYPE_MAGIC_CRYSTAL && dataList != null && dataList.size > position) {
                dataList[position].status
            } else viewType
        return itemViewType
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CrystalState> {
        val result = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 18643)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as BaseViewHolder<CrystalState>
        }
        // Only 1 and 3 get special holders; 0 and every other number fall through to
        // OrderItemViewHolder.
        val holder =  if (viewType == TYPE_CONFIRM_SWITCH) {
            ConfirmSwitchViewHolder(parent, R.layout.ex_magic_crystal_order_list_switch_item, mineModel)
        } else if (viewType == TYPE_EMPTY) {
            EmptyItemViewHolder(parent, R.layout.ex_magic_crystal_order_list_empty_item)
        } else {
            OrderItemViewHolder(parent, R.layout.ex_magic_crystal_order_list_item, mListener)
        }
        return holder
    }

    companion object {
        private val changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Supplies logistics tracking entries to a list view, one inflated row per entry. Recycled rows
 * reuse the view holder stored in the view's tag. setItems replaces the whole list and notifies
 * observers so the list redraws.
 */
package com.ss.android.ex.business.mine.motivation.logistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ss.android.ex.business.mine.R

class LogisticsAdapter(
    private val mContext: Context, mItems: List<LogisticsItemInfo>
) : BaseAdapter() {

    private var items: List<LogisticsItemInfo> = mItems

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): LogisticsItemInfo = items[position]

    override fun getItemId(position: Int) = position.toLong()

    fun setItems(items: List<LogisticsItemInfo>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: LogisticsItemViewHolder
        // A new row gets its holder as the tag. A recycled row can then be cast back to that
        // holder instead of being inflated again.
        if (convertView == null) {
            view =
                LayoutInflater.from(mContext).inflate(R.layout.ex_logistics_list_item, parent, false)
            holder = LogisticsItemViewHolder(mContext, view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as LogisticsItemViewHolder
        }

        holder.bind(getItem(position))
        // Position and total count decide the first-row highlight and whether the last row hides
        // its connector line.
        holder.bindPosition(position, count)
        return view
    }
}

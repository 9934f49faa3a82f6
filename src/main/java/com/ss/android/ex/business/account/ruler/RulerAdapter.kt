/*
 * Supplies the ruler's cells from a list of RulerTick. The first and last entries become header
 * cells (view types 1 and 3) built by HeaderViewHolder. Every other entry becomes a tick cell
 * whose RulerViewHolder shows that entry's text. Item count equals list size, so the two end
 * entries still occupy positions and their data is never bound.
 */
package com.ss.android.ex.business.account.ruler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.business.account.R

/**
 * 刻度尺 Adapter
 */
class RulerAdapter(private val mContext: Context, private val mData: List<RulerTick>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1, 3 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.rouler_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.rouler_item, parent, false)
                RulerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            return
        }

        // 标记首尾刻度
        if (position == 1) {
            (holder as RulerViewHolder).setStart(true)
            holder.setEnd(false)
        } else if (position == mData.size - 2) {
            (holder as RulerViewHolder).setStart(false)
            holder.setEnd(true)
        } else if (position in 2 until mData.size - 2) {
            (holder as RulerViewHolder).setStart(false)
            holder.setEnd(false)
        }
        // Guards the cast and the data access to tick positions; headers already returned above.
        if (position in 1 until mData.size - 1) {
            val rulerHolder = holder as RulerViewHolder
            rulerHolder.bind(mData[position])
        }
    }

    /**
     * Checked in order, so a one-entry list maps position 0 to type 1.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 1
        mData.size - 1 -> 3
        else -> 2
    }

    override fun getItemCount(): Int = mData.size

}

/*
 * Binds one SongItemInfo into a list row, showing its index, name, formatted duration and
 * formatted listen count, and passes taps to an optional OnItemClickListener as adapter positions.
 * A row counts as current only when SongListManager reports both this song's resourceId and a
 * current index equal to the row's position. A current row gets selected text and a light grey
 * background; any other row is reset to unselected and white, so a reused holder does not keep an
 * old highlight.
 */
package com.ss.android.ex.business.song.details

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.song.R
import com.ss.android.ex.business.song.bean.SongItemInfo
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.exsong.songlist.SongListManager

class SongItemViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutId: Int,
    private val listener: OnItemClickListener?
) : BaseViewHolder<SongItemInfo>(parent, layoutId){
    private var indexView = findView<TextView>(R.id.tvIndex)
    private var nameView = findView<TextView>(R.id.tvName)
    private var timeView = findView<TextView>(R.id.tvTime)
    private var listenCountView = findView<TextView>(R.id.tvListenCount)

    override fun setItem(item: SongItemInfo?) {
        super.setItem(item)
        // A null item leaves the texts, click listener and highlight as they were from the
        // holder's previous bind.
        if (item != null) {
            indexView?.text = item.index.toString()
            nameView?.text = item.name
            timeView?.text = DateUtils2.formatDuration(item.duration)
            val count = CountFormatter.formatCount(item.listenCount)
            listenCountView?.text = "${count}人已听"

            // adapterPosition is read at tap time, not at bind time, so the reported position
            // follows later moves of the row.
            itemView.setOnClickListener {
                listener?.onItemClick(adapterPosition)
            }

            if (SongListManager.currentSongId() == item.resourceId && SongListManager.getCurrentIndex() == adapterPosition) {
                indexView?.setSelected(true)
                nameView?.setSelected(true)
                itemView.setBackgroundColor(Color.parseColor("#F9F9F9"))
            } else {
                indexView?.setSelected(false)
                nameView?.setSelected(false)
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}

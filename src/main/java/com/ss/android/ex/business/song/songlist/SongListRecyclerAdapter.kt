/*
 * Connects SongListManager's shared list to a RecyclerView without keeping a copy of the data. The
 * item count and each bound song are read from SongListManager at call time. Every song change or
 * preparation reported through dataListener redraws all rows, which also moves the current-row
 * highlight applied in SongListItemViewHolder.bind.
 */
package com.ss.android.ex.business.song.songlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.business.song.R
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager

class SongListRecyclerAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataListener: SongListManager.Listener

    init {
        dataListener = object : SongListManager.Listener {
            override fun onSongChanged(bean: SongBean) {
                notifyDataSetChanged()
            }

            override fun onSongPrepared(bean: SongBean) {
                notifyDataSetChanged()
            }
        }
        // The listener is registered as soon as the adapter is built; SongListView also adds and
        // removes this same listener when it is attached and detached.
        SongListManager.addListener(dataListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SongListItemViewHolder instances.
        bindItemViewHolder(holder as SongListItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SongListItemViewHolder {
        return SongListItemViewHolder(
            context, LayoutInflater.from(parent.context)
                .inflate(R.layout.item_song_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return SongListManager.getSize()
    }

    fun bindItemViewHolder(viewHolder: SongListItemViewHolder, position: Int) {
        val song = SongListManager.songAt(position)
        viewHolder.bind(song, position)
    }
}

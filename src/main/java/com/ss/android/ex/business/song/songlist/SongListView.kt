/*
 * A panel that shows the current song list in a vertical RecyclerView, with a close button. It
 * keeps the rows in step with playback through two listeners: a player-state listener on the ISong
 * service and the adapter's SongListManager listener. Both are added in onAttachedToWindow and
 * removed in onDetachedFromWindow, so a detached panel stops redrawing.
 */
package com.ss.android.ex.business.song.songlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.common.utility.k
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.moduleapis.song.ISong
import com.ss.android.ex.base.moduleapis.song.PlayerStateListener
import com.ss.android.ex.business.song.R
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.exsong.songlist.SongListManager
import kotlinx.android.synthetic.main.widget_song_list_view.view.*

class SongListView(context: Context, onCloseClickListener: View.OnClickListener?): FrameLayout(context) {
    private val adapter = SongListRecyclerAdapter(context)
    private val playerStateListener: PlayerStateListener

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_song_list_view, this)
        setupRecyclerView()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The close callback receives the ivClose view, looked up again, rather than the panel
            // itself.
            onCloseClickListener?.onClick(findViewById(R.id.ivClose))
        }
        playerStateListener = object : PlayerStateListener {
            override fun onPlayerStateChanged(playing: Boolean, loading: Boolean) {
                // Updates reported while loading are ignored. Once loading ends, every row is
                // redrawn whatever the playing flag is, so the row animation picks up the new
                // state.
                if (!loading) {
                    if(playing)
                        adapter.notifyDataSetChanged()
                    else adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val params = layoutParams
        // The height is scaled from k.b(context) with integer math, multiplying before dividing so
        // nothing is truncated early. For example, 1334 gives 1334 * 496 / 667 = 992.
        params.height = (k.b(context) * 496 / 667)
        layoutParams = params

        ServiceManager.getService(ISong::class.java).addOnPlayerStateListener(playerStateListener)
        SongListManager.addListener(adapter.dataListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        ServiceManager.getService(ISong::class.java).removeOnPlayerStateListener(playerStateListener)
        SongListManager.removeListener(adapter.dataListener)
    }


    private fun setupRecyclerView() {
        // This adapter is the same instance whose dataListener is registered and unregistered with
        // the window lifecycle above.
        rvSongList.adapter = adapter
        rvSongList.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        val space = k.a(context, 8F).toInt()
        rvSongList.addItemDecoration(SpaceItemDecoration(0, 0, 0, space))
    }
}

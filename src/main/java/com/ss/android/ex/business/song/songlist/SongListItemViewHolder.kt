/*
 * Renders one row of the playing song list and turns a tap on it into a switch to that song, plus
 * a tracking event. Only the row whose position equals SongListManager's current index is
 * highlighted, and the highlight follows the index alone, not the song id. That row shows the
 * sequence animation, which runs only while AppPlayer is playing, and has a selected title and a
 * light grey background. Every other row hides the animation and uses white.
 */
package com.ss.android.ex.business.song.songlist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.k
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.song.R
import com.ss.android.ex.business.song.SongPlaybackTracker
import com.ss.android.ex.business.song.SongPlayerManager
import com.ss.android.ex.business.song.bean.ExtSongBean
import com.ss.android.ex.exsong.AppPlayer
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager

class SongListItemViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val seqImageView = itemView.findViewById<LottieAnimationView>(R.id.song_list_item_seq_image)
    private val titleView = itemView.findViewById<TextView>(R.id.song_list_item_title)
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvListenCount = itemView.findViewById<TextView>(R.id.tv_listen_count)

    /**
     * The click handler set up in init reads this value, so bind must run before any tap;
     * otherwise the lateinit access throws.
     */
    private lateinit var model: SongBean

    init {
        itemView.setOnClickListener {
            val currentSong = SongListManager.getCurrentSong()
            // Tapping the song that is already current does nothing, and no tracking event is
            // sent.
            if (currentSong == null || currentSong.resourceId != model.resourceId) {
                // With the player service bound, the song itself becomes current. Otherwise only
                // its list index is set, and a song that indexOf cannot find (index -1) changes
                // nothing, although the tracking below still runs.
                if (SongPlayerManager.isBound()) {
                    SongListManager.setCurrentSong(model)
                    SongPlayerManager.setPlayModeFlags(false)
                } else {
                    val index = SongListManager.indexOf(model)
                    if (index >= 0) {
                        SongListManager.setCurrentIndex(index)
                        SongPlayerManager.updatePlayMode(true)
                    }
                }
                //songId, songName, playlistName
                EventTracker.enterSongPlayDetail()
                    .setSongId(model.resourceId)
                    .setSongName(model.name)
                    .setPlaylistName(TrackingEvents.playlistName)
                    .send()
                SongPlaybackTracker.recordFromPosition(model.resourceId, TrackingEvents.playlistName)
            }
        }
    }

    fun bind(baseData: SongBean, position: Int) {
        model = baseData
        // Holders are reused across positions, so the margin is reset on every bind. The first row
        // gets a top margin of k.a(context, 12F), and every other row gets 0.
        if (position == 0) {
            ViewUtils.setTopMargin(itemView, k.a(context, 12F).toInt())
        } else {
            ViewUtils.setTopMargin(itemView, 0)
        }

        if (SongListManager.getCurrentIndex() == position) {
            seqImageView.visibility = View.VISIBLE
            // When playback is not running, the animation is paused and then cancelled, so a
            // highlighted row shows a still animation.
            if (AppPlayer.getPlayer().isPlaying) seqImageView.playAnimation() else {
                seqImageView.pauseAnimation()
                seqImageView.cancelAnimation()
            }
            titleView.isSelected = true
            itemView.setBackgroundColor(Color.parseColor("#F9F9F9"))
        } else {
            seqImageView.visibility = View.GONE
            titleView.isSelected = false
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        titleView.text = model.name
        // Only ExtSongBean carries duration and listen count; for a plain SongBean these two views
        // are cleared.
        if (baseData is ExtSongBean) {
            tvTime.text = DateUtils2.formatDuration(baseData.duration)
            val count = CountFormatter.formatCount(baseData.listenCount)
            tvListenCount.text = "${count}人已听"
        } else {
            tvTime.text = ""
            tvListenCount.text = ""
        }
    }
}

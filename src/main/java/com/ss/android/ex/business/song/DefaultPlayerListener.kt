/*
 * Gives every PlaybackListener callback an empty body, so a subclass overrides only the events it
 * needs, such as song changes, play-state changes, errors or progress updates.
 */
package com.ss.android.ex.business.song

import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.songlist.SongBean

open class DefaultPlayerListener : AudioPlayerService.PlaybackListener {
    override fun onSongChanged(songBean: SongBean) {
    }

    override fun onSongUnavailable() {
    }

    override fun onSongPrepared(songBean: SongBean) {
    }

    override fun onPlayStateChanged(player: VideoPlayer?, playState: Int) {
    }

    override fun onPlayError(player: VideoPlayer?, errorType: Int, description: String?) {
    }

    override fun onProgressChanged2(player: VideoPlayer?, newPosition: Long) {
    }

    override fun onProgressPercentChanged(player: VideoPlayer?, newPosition: Long, percent: Float) {
    }
}

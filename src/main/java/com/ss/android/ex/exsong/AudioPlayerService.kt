/*
 * Runs song playback as a foreground service. Start intents and the player's control listener
 * become transport commands or calls to startPlayback. startPlayback moves the position in
 * SongListManager through PlaySeqHelper, reports the song to the bound listener, and loads its
 * media id into the shared AppPlayer player through TaskExecutor. A SongProvider fills in full
 * song data by resource id. Events from AppPlayer's player are fed back into the notification
 * playback state, the listener and the provider. Clients reach the instance through LocalBinder
 * and set the listener and provider themselves; while either is null, its callbacks are skipped.
 */
package com.ss.android.ex.exsong

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.ss.android.ex.explayer.PlayerEventAdapter
import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager

class AudioPlayerService : Service() {

    private var player: SongPlayer? = null
    private var mediaController: MediaControllerCompat? = null
    private var listener: PlaybackListener? = null
    private var songProvider: SongProvider? = null

    private val binder = LocalBinder()

    /**
     * Lets a client in the same process get the service instance directly from the binder returned
     * by onBind.
     */
    inner class LocalBinder : Binder() {
        val service: AudioPlayerService
            get() = this@AudioPlayerService
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * player is assigned before initMediaController because that method reads the player's session
     * token and attaches its control listener.
     */
    override fun onCreate() {
        super.onCreate()
        player = SongPlayer.getInstance()
        player?.createNotificationChannel()
        SongListManager.init(this)
        initMediaController()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start, even one with no action, so the service is in the foreground
        // before the command is handled.
        showForegroundNotification()
        if (intent != null && intent.action != null) {
            // Actions go through the player's media session transport controls, except "close",
            // which also leaves the foreground; unknown actions are ignored.
            when (intent.action) {
                "play" -> player?.getMediaController()?.transportControls?.play()
                "pause" -> player?.getMediaController()?.transportControls?.pause()
                "next" -> player?.getMediaController()?.transportControls?.skipToNext()
                "last" -> player?.getMediaController()?.transportControls?.skipToPrevious()
                "close" -> stopPlayback()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun showForegroundNotification() {
        val notification = player?.createNotification(false)
        if (notification != null) {
            // Both branches use the same id, so a later start command updates the single
            // foreground notification.
            startForeground(904, notification)
        } else {
            startForeground(904, buildNotification())
        }
    }

    private fun buildNotification(): Notification {
        // A minimal notification on the player's channel id, used only when the player returns no
        // notification.
        return NotificationCompat.Builder(AppPlayer.context, "ex_song_sdk_audio_player_channel")
                .setContentText(AppPlayer.context.getString(R.string.music_player))
                .setSmallIcon(R.drawable.exsong_default_icon)
                .setAutoCancel(true)
                .build()
    }

    override fun onDestroy() {
        // playerListener is removed from the shared AppPlayer player so that player stops calling
        // into this destroyed service.
        player?.release()
        AppPlayer.getPlayer().removeListener(playerListener)
        super.onDestroy()
    }

    fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    fun setSongProvider(songProvider: SongProvider) {
        this.songProvider = songProvider
    }

    /**
     * Supplies full song data and receives song-change and seek progress events; findSongById is
     * called inside a TaskExecutor.execute task.
     */
    interface SongProvider {
        fun findSongById(id: Long): SongBean?

        fun onSongChanged(bean: SongBean)

        /**
         * From onSeek, progress is the current position, percent runs from 0 to 100, and mDuration
         * is the total duration.
         */
        fun onProgress(progress: Int, percent: Float, mDuration: Int)
    }

    /**
     * Callbacks for the bound client. In onPlayStateChanged, playbackState is 1 for playing and 0
     * otherwise when it comes from loadMediaId, or the raw seek state when it comes from onSeek.
     */
    interface PlaybackListener {
        fun onSongChanged(bean: SongBean)

        fun onSongPrepared(bean: SongBean)

        fun onSongUnavailable()

        fun onPlayStateChanged(player: VideoPlayer?, playbackState: Int)

        fun onPlayError(videoPlayer: VideoPlayer?, what: Int, msg: String?)

        fun onProgressChanged2(videoPlayer: VideoPlayer?, duration: Long)

        fun onProgressPercentChanged(videoPlayer: VideoPlayer?, progress: Long, percent: Float)
    }

    private fun initMediaController() {
        // If the session token fails, the exception is printed and mediaController stays null, so
        // mediaCallback is not registered; the control and player listeners are still attached.
        try {
            player?.let { mediaController = MediaControllerCompat(this, it.getSessionToken()) }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        mediaController?.registerCallback(mediaCallback)
        player?.setControlListener(controlCallback)

        AppPlayer.getPlayer().addListener(playerListener)
    }

    /**
     * Service启动下一首播放
     */
    fun startPlayback(changeSong: Boolean = true, next: Boolean = true, playNow: Boolean = true, force: Boolean = false, forceLoad: Boolean = true) {
        // The list position moves only when changeSong is true; otherwise the current song is
        // reloaded.
        if (changeSong) {
            PlaySeqHelper.playAdjacent(next, force)
        }

        val current = SongListManager.getCurrentSong()
        // With no current song, the listener hears onSongUnavailable and nothing is loaded.
        if (current != null) {
            listener?.onSongChanged(current)
        } else {
            listener?.onSongUnavailable()
            return
        }

        var mediaIdCached = false
        // A known media id is loaded right away, and mediaIdCached stops the background lookup
        // below from loading it a second time.
        if (!TextUtils.isEmpty(current.mediaId)) {
            mediaIdCached = true
            TaskExecutor.post(Runnable { loadMediaId(playNow, current.mediaId, forceLoad) })
        }

        // Resolve the full song data; load it here only when the media id was not known yet
        TaskExecutor.execute(Runnable {
            // The current song is read again inside the task. With no current song the lookup uses
            // id 0, and with no provider there is no lookup at all.
            val bean = songProvider?.findSongById(SongListManager.getCurrentSong()?.resourceId ?: 0L)
            // When nothing is found, the list is not updated and onSongPrepared is not sent.
            if (bean != null) {
                SongListManager.updateCurrentSong(bean)
                listener?.onSongPrepared(bean)

                if (!mediaIdCached) {
                    TaskExecutor.post(Runnable { loadMediaId(playNow, bean.mediaId, forceLoad) })
                }
            }
        })
    }

    /**
     * Stops through the session first, then removes the foreground notification and marks the
     * player stopped.
     */
    fun stopPlayback() {
        player?.getMediaController()?.transportControls?.stop()
        stopForeground(true)
        player?.markStopped()
    }

    /**
     * Loads mediaId into the shared player, then either starts it or only reports its current
     * state.
     */
    private fun loadMediaId(toPlay: Boolean, mediaId: String?, needLoad: Boolean) {
        val player = AppPlayer.getPlayer()
        player.load(mediaId, null)

        if (toPlay) {
            // With forceLoad true, or a url different from the player's, restart is called. With
            // the same url and forceLoad false, play is called only if the player is paused.
            if (needLoad || mediaId != player.getUrl()) {
                player.restart()
            } else {
                if (!player.isPlaying) {
                    player.play()
                }
            }
        } else {
            // Without playing, the notification state and the listener are brought in line with
            // what the player is doing now.
            this.player?.updatePlaybackState(player.isPlaying)
            listener?.onPlayStateChanged(player.getPlayer(), if (player.isPlaying) 1 else 0)

            // The duration is reported only when the loaded id matches the player's url.
            if (mediaId == player.getUrl()) {
                listener?.onProgressChanged2(player.getPlayer(), (player.getPlayer()?.duration ?: 0).toLong())
            }
            if (!player.isPlaying) {
                // Example: position 30000 of duration 120000 gives 25f, and a zero duration gives
                // 0f instead of dividing by zero.
                val percent = if (player.duration != 0L) {
                    player.currentPosition.toFloat() / player.duration * 100
                } else {
                    0f
                }
                listener?.onProgressPercentChanged(player.getPlayer(), player.currentPosition, percent)
            }
        }
    }

    private val mediaCallback = object : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            val playState = state.state
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
        }
    }

    /**
     * Play, pause and stop go straight to AppPlayer's player. Skips go through startPlayback with
     * force, so single-song mode still moves.
     */
    private val controlCallback = object : PlayerControlListener {
        override fun onPlay() {
            AppPlayer.getPlayer().play()
        }

        override fun onPause() {
            AppPlayer.getPlayer().pause()
        }

        override fun onStop() {
            AppPlayer.getPlayer().stop()
        }

        override fun onSkipToNext() {
            startPlayback(playNow = true, force = true)
        }

        override fun onSkipToPrevious() {
            startPlayback(next = false, playNow = true, force = true)
        }
    }

    private val playerListener = object :PlayerEventAdapter(){
        // Each time playback starts, the provider hears the current song and the notification is
        // marked as playing.
        override fun onPlay(player: VideoPlayer?) {
            val song = SongListManager.getCurrentSong()
            if (song != null) {
                songProvider?.onSongChanged(song)
            }
            this@AudioPlayerService.player?.markPlaying()
            listener?.onProgressChanged2(player, (player?.duration ?: 0).toLong())
        }

        override fun onSpeedChanged(player: VideoPlayer?, speed: Float) {
            // The percent of the track played, or 0f when there is no player or no duration.
            val percent = if (player != null && player.duration != 0) {
                player.currentPosition.times(100f).div(player.duration)
            } else {
                0f
            }
            listener?.onProgressPercentChanged(player, (player?.currentPosition ?: 0).toLong(), percent)
        }

        override fun onSeek(player: VideoPlayer?, playbackState:Int) {
            super.onSeek(player, playbackState)
            // State 0 sends seek progress to the provider and marks the notification as not
            // playing; any other state marks it as playing only when that state is 1.
            if (playbackState == 0){
                val progress = if (player != null){
                    player.currentPosition.times(100f).div(player.duration)
                }else{
                    0f
                }
                val duration = player?.currentPosition?:0
                val total = player?.duration?:0
                songProvider?.onProgress(duration,progress,total)
                this@AudioPlayerService.player?.updatePlaybackState(false)
            } else {
                this@AudioPlayerService.player?.updatePlaybackState(playbackState == 1 || playbackState == 0)
            }
            listener?.onPlayStateChanged(player,playbackState)
        }

        override fun onCompletion(player: VideoPlayer?) {
            // A finished track advances without force, so single-song mode keeps the same index
            // and, with forceLoad true, restarts that song.
            this@AudioPlayerService.startPlayback(true, true, true, false, true)
            this@AudioPlayerService.player?.createNotification()
        }

        override fun onError(player: VideoPlayer?, what: Int, msg: String?) {
            // Any error marks the notification as not playing before the listener is told.
            this@AudioPlayerService.player?.updatePlaybackState(false)
            listener?.onPlayError(player,what, msg)
        }
    }

    companion object

}

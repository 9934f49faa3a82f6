/*
 * Wraps one MediaSessionCompat that lets system media buttons and transport controls drive
 * playback, and shows the playback notification. The companion holds the single instance, and
 * creating it opens the session through AppPlayer.context, so AppPlayer.init must have run before
 * getInstance is first used. SessionCallback turns session requests into PlayerControlListener
 * calls, gated on the state kept in mPlaybackStateCompat. The player side reports back through
 * markPlaying, updatePlaybackState and markStopped, each of which replaces that state and
 * publishes it to the session. updatePlaybackState also rebuilds the notification from
 * NotificationProvider, using SongListManager's current song.
 */
package com.ss.android.ex.exsong

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.ss.android.ex.exsong.songlist.SongListManager

/**
 * 系统播放控制组件
 */
class SongPlayer private constructor() {

    private val sessionCallback: SessionCallback
    private lateinit var mMediaSessionCompat: MediaSessionCompat
    /**
     * Last state pushed to the session and the only state the callbacks check; every state set
     * here uses position 0 and speed 1.
     */
    private lateinit var mPlaybackStateCompat: PlaybackStateCompat

    /**
     * Receives play, pause, stop and skip requests. When it is null they are dropped, though play
     * and pause still update the session state.
     */
    private var controlListener: PlayerControlListener? = null
    /**
     * Stays null if building it threw RemoteException.
     */
    private var controller: MediaControllerCompat? = null
    private var notificationProvider: NotificationProvider? = null

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        /**
         * A search request is handled like play-from-URI; the query and extras are ignored.
         */
        override fun onPlayFromSearch(search: String?, extras: Bundle?) {
            onPlayFromUri(null, null)
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            val song = SongListManager.getCurrentSong() ?: return
            // Acts only from none, paused or playing, and moves to connecting at position 0.
            // Does nothing when there is no current song.
            if (mPlaybackStateCompat.state == PlaybackStateCompat.STATE_NONE
                || mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PAUSED
                || mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PLAYING
            ) {
                mPlaybackStateCompat = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_CONNECTING, 0L, 1f)
                    .build()
                mMediaSessionCompat.setPlaybackState(mPlaybackStateCompat)
                mMediaSessionCompat.setMetadata(buildMetadata(song!!.name, "", ""))
            }
        }

        override fun onPause() {
            // Pauses only from playing. dispatchPlayState(false) notifies the listener, then moves
            // the session to paused and refreshes the notification.
            if (mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PLAYING) {
                dispatchPlayState(false)
            }
        }

        override fun onPlay() {
            // Resumes only when the session says paused and the song list is not already playing,
            // so a paused session with a song list that is playing does nothing.
            if (mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PAUSED
                && !SongListManager.isPlaying()
            ) {
                dispatchPlayState(true)
            }
        }

        override fun onStop() {
            // Stop is forwarded only while playing and leaves the session state unchanged;
            // markStopped is the separate call that sets stopped.
            if (mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PLAYING) {
                controlListener?.onStop()
            }
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            // Forwarded whatever the current state is.
            controlListener?.onSkipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            controlListener?.onSkipToPrevious()
        }
    }

    /**
     * Called on each createNotification; returning null means nothing is shown.
     */
    interface NotificationProvider {

        fun getNotification(isPlayListEmpty: Boolean, title: String?, isShowing: Boolean): Notification?
    }

    /**
     * Runs once, for the companion's instance, since the constructor is private.
     */
    init {
        sessionCallback = SessionCallback()
        setupSession()
    }

    /**
     * The session starts in none so that the first play-from-URI request is accepted. The flags
     * let it receive media buttons and transport controls, and the controller is built on the same
     * session token.
     */
    private fun setupSession() {
        mPlaybackStateCompat = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_NONE, 0L, 1F)
            .build()
        mMediaSessionCompat = MediaSessionCompat(AppPlayer.context, "mMusic")
        mMediaSessionCompat.setCallback(sessionCallback)
        mMediaSessionCompat.isActive = true
        mMediaSessionCompat.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mMediaSessionCompat.setPlaybackState(mPlaybackStateCompat)

        try {
            controller = MediaControllerCompat(AppPlayer.context, mMediaSessionCompat.sessionToken)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    fun setNotificationProvider(listener: NotificationProvider) {
        this.notificationProvider = listener
    }

    /**
     * On O and later a channel must exist before notify, so it is created on the first show.
     * Posting under NOTIFICATION_ID replaces any earlier notification from this class.
     */
    fun showNotification(notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager?.getNotificationChannel(
                    CHANNEL_ID
                ) == null
            ) {
                createNotificationChannel()
            }
        }
        notificationManager?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Sets up a quiet channel at default importance, with no lights, sound or vibration. Below O
     * it does nothing.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = CHANNEL_ID
            val name = "播放控制"

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(id, name, importance)
            channel.enableLights(false)
            channel.setSound(null, null)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Looked up from AppPlayer.context on each access.
     */
    private val notificationManager: NotificationManager?
        get() = AppPlayer.context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    fun getMediaController(): MediaControllerCompat? {
        return controller
    }

    fun getSessionToken(): MediaSessionCompat.Token {
        return mMediaSessionCompat.sessionToken
    }

    fun setControlListener(callback: PlayerControlListener) {
        this.controlListener = callback
    }

    /**
     * Sets playing without calling controlListener or refreshing the notification, unlike
     * updatePlaybackState.
     */
    fun markPlaying() {
        mPlaybackStateCompat =
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1F)
                .build()
        mMediaSessionCompat.setPlaybackState(mPlaybackStateCompat)
    }

    /**
     * The listener is called first, then the session state and notification change; the state
     * change happens even with no listener set.
     */
    private fun dispatchPlayState(playing: Boolean) {
        if (playing) {
            controlListener?.onPlay()
        } else controlListener?.onPause()
        updatePlaybackState(playing)
    }

    /**
     * Example: updatePlaybackState(false) publishes paused at position 0, so the notification
     * built next gets isShowing false.
     */
    fun updatePlaybackState(playing: Boolean) {
        val state: Int = if (playing) PlaybackStateCompat.STATE_PLAYING
        else PlaybackStateCompat.STATE_PAUSED

        mPlaybackStateCompat = PlaybackStateCompat.Builder()
            .setState(state, 0L, 1F)
            .build()
        mMediaSessionCompat.setPlaybackState(mPlaybackStateCompat)
        createNotification()
    }

    /**
     * Changes only the session state, not the notification. Afterwards onPlayFromUri, onPlay,
     * onPause and onStop all do nothing until another mark or update call; the skip callbacks
     * still forward.
     */
    fun markStopped() {
        mPlaybackStateCompat =
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_STOPPED, 0, 1F)
                .build()
        mMediaSessionCompat.setPlaybackState(mPlaybackStateCompat)
    }

    /**
     * After release the session cannot be used again, and the single instance is never rebuilt.
     */
    fun release() {
        mMediaSessionCompat.release()
    }

    /**
     * isPlayListEmpty is true when the song list has no current song; isShowing comes from the
     * session state. With no provider, this returns null and nothing is shown.
     */
    fun createNotification(show: Boolean = true): Notification? {
        val song = SongListManager.getCurrentSong()
        // Looks the song up again for its name; with no current song the title is empty.
        val name = if (song != null) SongListManager.getCurrentSong()?.name else ""
        var notification: Notification? = null
        notification = notificationProvider?.getNotification(
            song == null,
            name,
            mPlaybackStateCompat.state == PlaybackStateCompat.STATE_PLAYING
        )
        if (show && notification != null) {
            showNotification(notification)
        }
        return notification
    }

    fun cancelNotification() {
        notificationManager?.cancel(NOTIFICATION_ID)
    }


    private fun buildMetadata(
        title: String?,
        artist: String,
        album: String
    ): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        return builder.build()
    }

    companion object {

        private const val CHANNEL_ID = "ex_song_sdk_audio_player_channel"
        /**
         * The same id is used by notify and cancel, so this class keeps at most one such
         * notification posted.
         */
        private const val NOTIFICATION_ID = 904

        private val holder = SongPlayer()

        fun getInstance(): SongPlayer {
            return holder
        }
    }

}

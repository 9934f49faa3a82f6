/*
 * Keeps one process-wide connection to AudioPlayerService and passes its playback callbacks on to
 * registered listeners. updatePlayMode stores the mode flags. If the service is bound, it starts
 * playback; if not, it starts and binds the service first. onServiceConnected then gives the
 * service SongPlaybackTracker and this object as its listener, and replays the stored flags. Each
 * service callback is forwarded to every listener under the lock that also guards the service
 * reference. After release, the next updatePlayMode binds again.
 */
package com.ss.android.ex.business.song

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.songlist.SongBean

object SongPlayerManager : ServiceConnection, AudioPlayerService.PlaybackListener {
    /**
     * Set only in onServiceConnected and cleared by onServiceDisconnected or release; while null,
     * the calls that need the service do nothing.
     */
    private var audioService: AudioPlayerService? = null
    private var shuffleEnabled: Boolean = false
    private var repeatEnabled: Boolean = false
    private var loopEnabled = true
    private var autoNextEnabled: Boolean = true
    private val listeners: MutableList<AudioPlayerService.PlaybackListener> = ArrayList()

    fun updatePlayMode(autoPlay: Boolean, forward: Boolean = false, reset: Boolean = true, allowSwitch: Boolean = false) {
        this.loopEnabled = autoPlay
        this.shuffleEnabled = forward
        this.autoNextEnabled = reset
        this.repeatEnabled = allowSwitch
        synchronized(this) {
            // The flags just stored are kept while binding, and onServiceConnected passes them to
            // startPlayback once the binder arrives.
            audioService ?: return@synchronized bindToService(AppEnvironment.getDefaultInstance())
            // The argument order differs from the parameter order: updatePlayMode(true) gives
            // startPlayback(false, true, true, false, false), filled from forward, reset, autoPlay
            // and allowSwitch.
            audioService?.startPlayback(shuffleEnabled, autoNextEnabled, loopEnabled, repeatEnabled, false)
        }
    }

    private fun bindToService(context: Context) {
        try {
            val serviceIntent = Intent(context, AudioPlayerService::class.java)
            // startForegroundService exists only from API 26, so older versions use startService;
            // the bind that follows is what delivers the binder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
            // If starting or binding throws, audioService stays null, and the next updatePlayMode
            // tries again.
            context.bindService(serviceIntent, this@SongPlayerManager, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            // start or bind failures are ignored
        }
    }

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        synchronized(this) {
            // Any other binder type is ignored, and the manager stays unbound.
            if (iBinder is AudioPlayerService.LocalBinder) {
                audioService = iBinder.service
                audioService?.setSongProvider(SongPlaybackTracker)
                // Registering this object sends service events into the forwarding methods below.
                audioService?.setListener(this)
                audioService?.startPlayback(
                    shuffleEnabled,
                    autoNextEnabled,
                    loopEnabled,
                    repeatEnabled,
                    false
                )
            }
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        synchronized(this) {
            audioService = null
        }
    }

    fun setPlayModeFlags(follow: Boolean = true, autoPlay: Boolean = true, forward: Boolean = true, userSet: Boolean = false, allowSwitch: Boolean = true) {
        synchronized(this) {
            // These arguments go straight to the service and are not stored, so a later reconnect
            // replays the updatePlayMode flags instead; nothing happens while unbound.
            audioService?.startPlayback(follow, autoPlay, forward, userSet, allowSwitch)
        }
    }

    fun stop() {
        synchronized(this) {
            // Listeners get state 0 and zero progress before the service is told to stop, even
            // when no service is bound.
            onPlayStateChanged(null, 0)
            onProgressPercentChanged(null, 0L, 0.0f)
            audioService?.stopPlayback()
        }
    }

    fun isBound(): Boolean {
        return audioService != null
    }

    fun addListener(listener: AudioPlayerService.PlaybackListener) {
        synchronized(this) {
            // Repeat registrations are skipped, so each listener gets one call per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: AudioPlayerService.PlaybackListener) {
        synchronized(this) {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

    override fun onPlayError(videoPlayer: VideoPlayer?, code: Int, message: String?) {
        synchronized(this) {
            listeners.forEach {
                it.onPlayError(videoPlayer, code, message)
            }
        }
    }

    override fun onSongUnavailable() {
        synchronized(this) {
            listeners.forEach {
                it.onSongUnavailable()
            }
        }
    }

    override fun onProgressPercentChanged(videoPlayer: VideoPlayer?, position: Long, percent: Float) {
        synchronized(this) {
            listeners.forEach {
                it.onProgressPercentChanged(videoPlayer, position, percent)
            }
        }
    }

    override fun onPlayStateChanged(videoPlayer: VideoPlayer?, state: Int) {
        synchronized(this) {
            listeners.forEach {
                it.onPlayStateChanged(videoPlayer, state)
            }
        }
    }

    override fun onProgressChanged2(videoPlayer: VideoPlayer?, progress: Long) {
        synchronized(this) {
            listeners.forEach {
                it.onProgressChanged2(videoPlayer, progress)
            }
        }
    }

    override fun onSongChanged(songBean: SongBean) {
        synchronized(this) {
            listeners.forEach {
                it.onSongChanged(songBean)
            }
        }
    }

    override fun onSongPrepared(songBean: SongBean) {
        synchronized(this) {
            listeners.forEach {
                it.onSongPrepared(songBean)
            }
        }
    }

    fun release(context: Context) {
        synchronized(this) {
            // The listener is detached and the reference cleared before unbinding, so isBound is
            // false and no callbacks reach listeners even if unbindService throws.
            audioService?.clearListener()
            audioService = null
            try {
                context.unbindService(this)
            } catch (e: Exception) {
                // the service may already be unbound
            }
        }
    }
}

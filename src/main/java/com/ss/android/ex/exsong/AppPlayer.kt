/*
 * Holds process-wide audio player settings and lazily builds one shared ExMediaPlayerManager from
 * them. init must run first: it stores the Application, auto-play flag and cache directory and
 * initialises ExPlayerManager2 with the log flag, and both context and getPlayer throw while app
 * is still null. getPlayer builds the manager on first use and registers ForwardingListener with
 * it. ForwardingListener passes each player callback on to whatever listener setListener last
 * stored, so callers can swap listeners without touching the manager.
 */
package com.ss.android.ex.exsong

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.ss.android.ex.explayer.ExMediaPlayerManager
import com.ss.android.ex.explayer.ExPlayerManager as ExPlayerManager2
import com.ss.android.ex.explayer.PlayerEventAdapter
import com.ss.android.ex.explayer.PlayerListener
import com.ss.android.ex.explayer.VideoPlayer

object AppPlayer {
    private var app: Application? = null
    /**
     * autoPlay and cacheDir are read only when getPlayer first builds the manager, so a later init
     * does not change an existing manager.
     */
    private var autoPlay: Boolean = false
    private var cacheDir: String? = null
    @SuppressLint("CI_StaticFieldLeak")
    private var playerManager: ExMediaPlayerManager? = null
    /**
     * Target of ForwardingListener; while null, player events go nowhere.
     */
    private var listener: PlayerListener? = null

    fun init(app: Application, autoPlay: Boolean, cacheDir: String, logEnable: Boolean) {
        this.app = app
        this.autoPlay = autoPlay
        this.cacheDir = cacheDir
        ExPlayerManager2.init(app, logEnable)
    }

    /**
     * Application context of the stored app; throws when init has not run.
     */
    val context: Context
        get() {
            if (app == null) {
                throw Exception("ExPlayerManager should be init firstly!!!")
            }
            return app!!.applicationContext
        }

    /**
     * Returns the cached manager without locking when one exists. Otherwise it checks that init
     * ran, then re-checks for null inside the lock before constructing, and calls enableAutoPlay
     * when init asked for it.
     */
    fun getPlayer(): ExMediaPlayerManager {
            if (playerManager != null) {
                return playerManager!!
            }
            if (app == null) {
                throw Exception("ExSongManager should be init firstly!!!")
            }
            synchronized(this) {
                if (playerManager == null) {
                    playerManager = ExMediaPlayerManager(app!!.applicationContext, null, cacheDir, "audio_player")
                    if (autoPlay) {
                        playerManager?.enableAutoPlay()
                    }
                }
            }
            // Registers the forwarder so events reach the listener set through setListener.
            playerManager?.addListener(ForwardingListener)
            return playerManager!!
        }

    fun setListener(listener: PlayerEventAdapter) {
        // Replaces any previous target; events go to the new one from the next callback on.
        this.listener = listener as PlayerListener
    }

    /**
     * Reads listener at call time, so a listener set after getPlayer still receives every callback
     * unchanged.
     */
    private object ForwardingListener : PlayerListener {
        override fun onPause(player: VideoPlayer) {
            listener?.onPause(player)
        }

        override fun onPlay(player: VideoPlayer) {
            listener?.onPlay(player)
        }

        override fun onSpeedChanged(player: VideoPlayer, speed: Float) {
            listener?.onSpeedChanged(player, speed)
        }

        override fun onSeek(player: VideoPlayer, position: Int) {
            listener?.onSeek(player, position)
        }

        override fun onCompletion(player: VideoPlayer) {
            listener?.onCompletion(player)
        }

        override fun onPrepared(player: VideoPlayer) {
            listener?.onPrepared(player)
        }

        override fun onBufferingChanged(buffering: Boolean) {
            listener?.onBufferingChanged(buffering)
        }

        override fun onBufferUpdate(player: VideoPlayer, percent: Int) {
            listener?.onBufferUpdate(player, percent)
        }

        override fun onSeekComplete(player: VideoPlayer, position: Int) {
            listener?.onSeekComplete(player, position)
        }

        override fun onError(player: VideoPlayer, code: Int, message: String?) {
            listener?.onError(player, code, message)
        }

        override fun onProgress(player: VideoPlayer, position: Int) {
            listener?.onProgress(player, position)
        }
    }
}

/*
 * Plays one audio source at a time through a single ExMediaPlayer. It loads the source from a URL
 * or file path, an asset or a raw resource id, then prepares it asynchronously, and playback
 * starts in onPrepared unless the PlayerCallback's shouldAutoStart returns false. Audio focus is
 * requested on each start and abandoned on pause, stop and non-looping completion. Every control
 * method except play first checks getStatus and does nothing unless the player is in a matching
 * status. Range playback seeks to a start point and then posts a SeekTask on the main-thread
 * handler that replays the same range after its length in milliseconds; pause, error and prepare
 * cancel that task, and resume posts it again.
 */
package com.ss.android.classroom.base.media.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.ss.android.classroom.base.log.Logger
import java.io.IOException

/**
 * Registers itself as the player's buffering, completion, error and prepared listener, so all
 * player events arrive in the overrides below; the companion's get hands out one shared instance.
 */
class AudioPlayer(applicationContext: Context): MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener{

    private val appContext = applicationContext

    private val tag = "AudioPlayer"
    // url, file or asset path, or raw resource id
    private var sourcePath: String? = null
    /**
     * Created in init; play creates it again if it is null.
     */
    private var player: ExMediaPlayer? = null
    private var callback: PlayerCallback? = null;
    /**
     * When true, onCompletion seeks back to 0 instead of reporting completion, but only when no
     * range is set.
     */
    private var looping: Boolean = false

    private val audioFocus: AudioFocus = AudioFocus(appContext)
    /**
     * The pending range-repeat task, kept so that pause, error, prepare and the next range seek
     * can remove it from the handler before anything is posted again.
     */
    private var seekTask: SeekTask? = null
    /**
     * Bound to the main looper, so a posted SeekTask runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper());

     /**=========================init play range start========================**/
    private var rangeStart = -1
    /**
     * Both at -1 means no range is active; play resets them and playRange sets them.
     */
    private var rangeEnd = -1

    /**
     * Posted with a delay equal to the range length; running it calls playRange again, which seeks
     * back to start, so the range repeats until the task is removed.
     */
    inner class SeekTask(private val start: Int, private val end: Int): Runnable {
        override fun run() {
            playRange(start, end)
        }
    }

    /**=========================init play range end========================**/

    /**=========================init media player start==================================**/

    init {
        initPlayer()
    }

    private fun initPlayer() {
        // Uses STREAM_MUSIC and wires all four listeners to this instance.
        player = ExMediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnCompletionListener(this@AudioPlayer)
            setOnBufferingUpdateListener(this@AudioPlayer)
            setOnPreparedListener(this@AudioPlayer)
            setOnErrorListener(this@AudioPlayer)
        }
    }

    /**=========================init media player end==================================**/


    fun play(source: String?, callback: PlayerCallback? = null, type: Int? = 1) {
        if (player == null) {
            initPlayer()
        }
        if (TextUtils.isEmpty(source)) {
            onError(player, 1, 0)
            return
        }
        // Switching to a different source stops the current one first, so its callback gets
        // onStop; playing the same source again skips this.
        sourcePath?.let {
            if(!it.equals(source)){
                Logger.d(tag, "playSource is not equals source,playSource is $sourcePath and source is $source" )
                stop()
            }
        }
        // Clears any range so the new source plays in full.
        rangeEnd = -1
        rangeStart = -1

        this.callback = callback
        try {
            sourcePath = source
            sourcePath?.let { source ->
                player?.reset()
                // A type value other than 1, 2 or 3, including null, sets no data source before
                // prepareAsync.
                when(type) {
                    // url or file path
                    1 -> {
                        player?.setDataSource(source)
                    }
                    // asset path
                    2 -> {
                        // startOffset and length select the asset's slice inside the file behind
                        // the descriptor, which finally closes once setDataSource returns.
                        val descriptor = appContext.assets.openFd(source)
                        try {
                            player?.setDataSource(descriptor.fileDescriptor,
                                    descriptor.startOffset, descriptor.length)
                        } finally {
                            descriptor.close()
                        }
                    }
                    // raw resource id
                    3 -> {
                        // Integer.parseInt needs source to hold a decimal resource id.
                        val asset = appContext.resources.openRawResourceFd(Integer.parseInt(source))
                        try {
                            player?.setDataSource(asset.fileDescriptor)
                        } finally {
                            asset.close()
                        }
                    }
                }
                // Preparation is asynchronous; onPrepared decides whether playback starts.
                player?.prepareAsync()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // IO failures while loading are reported the same way as an empty source.
            onError(player, 1, 0)
        }
    }

    private fun startPlayback() {
        // Focus is requested before start; onPrepared and resume both start through here.
        audioFocus.requestFocus()
        player?.start()
        sourcePath?.let { source ->
            this.callback?.onStart(source)
        }
    }

    fun pause() {
        if (getStatus() == ExMediaPlayer.Status.STARTED) {
            player?.pause()
            // Removing the range task keeps the range from jumping back to its start while paused.
            seekTask?.let {
                handler.removeCallbacks(it)
            }
            audioFocus.abandonFocus()
            sourcePath?.let { source ->
                this.callback?.onPause(source)
            }
        }
    }

    fun resume() {
        if (getStatus() == ExMediaPlayer.Status.PAUSED || getStatus() == ExMediaPlayer.Status.INITIALIZED
            || getStatus() == ExMediaPlayer.Status.COMPLETED) {
            startPlayback()
            if (rangeStart != -1 && rangeEnd != -1) {
                seekTask?.let {
                    handler.removeCallbacks(it)
                    // Example: with range 2000..5000 and the position at 3500, the task is posted
                    // again after 1500 ms; a position past rangeEnd gives a negative value,
                    // clamped to 0, so the task runs at once.
                    val remaining = rangeEnd - (player?.currentPosition ?: rangeStart)
                    handler.postDelayed(it, remaining.coerceAtLeast(0).toLong())
                }
            }
        }
    }

    fun stop() {
        // COMPLETED is not in this list, so stop after completion sends no onStop.
        if (getStatus() == ExMediaPlayer.Status.STARTED || getStatus() == ExMediaPlayer.Status.PAUSED || getStatus() == ExMediaPlayer.Status.INITIALIZED) {

            player?.stop()
            audioFocus.abandonFocus()
            sourcePath?.let { source ->
                this.callback?.onStop(source)
            }
        }
    }

    fun seekTo(position: Int) {
        if (getStatus() == ExMediaPlayer.Status.STARTED
                || getStatus() == ExMediaPlayer.Status.COMPLETED
                || getStatus() == ExMediaPlayer.Status.PAUSED) {
            player?.apply {
                seekTo(position)
                // Replaces any range listener, so after this seek playback restarts without
                // scheduling a range repeat, even from PAUSED or COMPLETED.
                setOnSeekCompleteListener(StartOnSeekComplete)
            }
        }
    }

    fun playRange(start: Int, end: Int){
        // A reversed range becomes a plain seek to start and leaves rangeStart and rangeEnd as
        // they were.
        if(end < start) {
            seekTo(start)
            return
        }
        // Stored before the status check, so they stay set even when no seek happens.
        rangeStart = start
        rangeEnd = end
        if (getStatus() == ExMediaPlayer.Status.STARTED
                || getStatus() == ExMediaPlayer.Status.COMPLETED
                || getStatus() == ExMediaPlayer.Status.PAUSED) {
            player?.apply {
                seekTo(start)
                // Each range seek installs its own listener, which starts playback, drops any
                // pending task and posts a new one after end - start ms; for example, 2000..5000
                // restarts from 2000 every 3000 ms.
                setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {
                    override fun onSeekComplete(mp: MediaPlayer) {
                        mp.start()
                        seekTask?.let { task ->
                            handler.removeCallbacks(task)
                        }
                        seekTask =  SeekTask(start, end)
                        handler.postDelayed( seekTask as SeekTask, (end-start).toLong())
                    }
                })
            }
        }
    }

    /**=========================media player event start============================**/

    fun getStatus(): ExMediaPlayer.Status {
        // With no player the status reads IDLE, which none of the status checks accept.
        return player?.status ?: ExMediaPlayer.Status.IDLE
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        sourcePath?.let { source ->
            this.callback?.onBufferingUpdate2(source, percent)
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // without a callback playback starts automatically
        val autoStart = this.callback?.let { callback ->
            callback.shouldAutoStart(sourcePath ?: "")
        } ?: true
        if (autoStart) {
            startPlayback()
            // Removing the task here stops a range task posted for an earlier source from seeking
            // in the newly prepared one.
            seekTask?.let {
                handler.removeCallbacks(it)
            }
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        sourcePath?.let { source ->
            this.callback?.onPlayError(source)
        }
        seekTask?.let {
            handler.removeCallbacks(it)
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
        // well.
        return true
    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (looping) {
            // When looping with a range set, nothing happens here and the pending SeekTask
            // restarts the range; focus is kept in both looping cases.
            if (rangeStart == -1 && rangeEnd == -1)
                seekTo(0)
        } else {
            audioFocus.abandonFocus()
            sourcePath?.let { source ->
                this.callback?.onComplete(source)
            }
        }
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        player?.setVolume(leftVolume, rightVolume)
    }

    /**=========================media player event end============================**/

    interface PlayerCallback {
        fun onStart(source: String)
        fun onBufferingUpdate2(source: String, percent: Int)
        fun onPause(source: String)
        fun onStop(source: String)
        fun onComplete(source: String)
        fun onPlayError(source: String)
        /**
         * Asked on each prepare with the current source, or an empty string when there is none.
         */
        fun shouldAutoStart(source: String): Boolean
    }

    /**
     * Holds no state, so one object serves every plain seekTo.
     */
    object StartOnSeekComplete: MediaPlayer.OnSeekCompleteListener {
        override fun onSeekComplete(mp: MediaPlayer) {
            mp.start()
        }
    }

    companion object {
        private var instance: AudioPlayer? = null

        /**
         * Creates the instance on the first call; later calls return it and ignore their context
         * argument.
         */
        fun get(applicationContext: Context): AudioPlayer{
            if(instance == null) {
                instance = AudioPlayer(applicationContext)
            }
            return instance as AudioPlayer
        }
    }
}

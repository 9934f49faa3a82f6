/*
 * Plays a single audio item for PlayAudioActivity, whose id comes from the launching intent and
 * whose playable URL is fetched at runtime. onCreate registers a receiver for noisy-output events,
 * reads the Audio extra and starts a PlayUrlThread that reports back through a WeakHandler to
 * handleMsg. handleMsg stores the resolved URL in audio.path and calls preparePlayer, and
 * onPrepared auto-plays when the view allows it. Audio focus callbacks and the public play, pause
 * and stop methods share mediaPlayer, hasAudioFocus and resumeOnFocusGain. onDestroy releases the
 * player and unregisters the receiver.
 */
package com.ss.android.ex.business.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Message
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.legacy.common.utils.PlayerUtils
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.scan.beans.Audio
import com.ss.android.ex.component.videoplayer.VideoInfoParser
import com.ss.android.ex.component.videoplayer.api.PlayUrlThread
import com.ss.android.ex.toolkit.ReceiverUtils

/**
 * The presenter registers itself as the focus listener, as all three MediaPlayer listeners and as
 * the handler target, so those callbacks land in the overrides below.
 */
class PlayAudioPresenter : BasePresenter<PlayAudioActivity>(),
    AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, WeakHandler.IHandler {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Lets the nested NoisyReceiver reach the presenter's view; the view is returned unless
         * PatchProxy supplies a result.
         */
        @JvmStatic
        fun getActivity(presenter: PlayAudioPresenter): PlayAudioActivity? {
            val result = PatchProxy.proxy(
                arrayOf(presenter),
                null,
                changeQuickRedirect,
                true,
                21193
            )
            // The same guard opens every method here: when PatchProxy reports isSupported, its
            // result is used and the method body is skipped.
            if (result.isSupported) {
                return result.result as PlayAudioActivity?
            }
            return presenter.view
        }
    }

    /**
     * Null until the first preparePlayer call, and set back to null in onDestroy after release.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Position in milliseconds captured when pausePlayer actually pauses a playing player.
     */
    private var lastPosition: Int = 0

    private var audioManager: AudioManager? = null
    private var hasAudioFocus = false
    /**
     * True only after a transient focus loss that interrupted playback; it tells the next
     * AUDIOFOCUS_GAIN to call start again.
     */
    private var resumeOnFocusGain = false

    /**
     * Read from the intent in onCreate; its path is replaced with the resolved play URL once the
     * fetch succeeds.
     */
    private var audio: Audio? = null

    private var videoFetcher: PlayUrlThread? = null
    /**
     * Receives the PlayUrlThread result messages and routes them to handleMsg.
     */
    private val handler: WeakHandler = WeakHandler(this)

    private val noisyReceiver: BroadcastReceiver = NoisyReceiver(this)

    /**
     * Listens for ACTION_AUDIO_BECOMING_NOISY, for example when headphones are unplugged, so that
     * playback pauses instead of continuing on the speaker.
     */
    private class NoisyReceiver(private val presenter: PlayAudioPresenter) : BroadcastReceiver() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (PatchProxy.proxy(
                    arrayOf(context, intent),
                    this,
                    changeQuickRedirect,
                    false,
                    21194
                ).isSupported
            ) {
                return
            }
            LogDispatcher.debug("PlayAudioPresenter", "Action: ${intent.action}")
            presenter.pausePlayer()
            // getActivity returns a nullable view, so this assertion throws if the view is already
            // gone.
            val activity = getActivity(presenter)!!
            activity.showPaused()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                21170
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)

        // The receiver is registered before the audio check, so it is in place even when the
        // method returns early.
        registerNoisyReceiver()
        loadAudioFromIntent()
        // Covers both a null audio and a null or empty id; in either case no URL fetch starts and
        // the player is never prepared.
        if (audio?.id.isNullOrEmpty()) {
            LogDispatcher.error("PlayAudioPresenter", "Audio info error, $audio")
            return
        }

        // The fetch result comes back asynchronously as a message to handler and is handled in
        // handleMsg.
        videoFetcher = PlayUrlThread(handler, audio!!.id, 0L, 1, true).also { it.fetch() }
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21171
            ).isSupported
        ) {
            return
        }
        super.onResume()

        // Focus is requested on every resume. A failure is only logged, because play() asks for
        // focus again through requestFocusIfNeeded.
        if (!requestAudioFocus()) {
            LogDispatcher.debug("PlayAudioPresenter", "Failed to get audio focus.")
        }
    }

    /**
     * audioManager is assigned only in requestAudioFocus, so abandonAudioFocus relies on onResume
     * having run before this call.
     */
    fun suspend() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21172
            ).isSupported
        ) {
            return
        }
        pausePlayer()
        abandonAudioFocus()
    }

    private fun loadAudioFromIntent() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21173
            ).isSupported
        ) {
            return
        }
        // The cast is non-nullable, so a missing extra throws here instead of leaving audio null.
        audio = view!!.intent.getSerializableExtra("key_extra_audio_info") as Audio
    }

    override fun onCompletion(mp: MediaPlayer) {
        if (PatchProxy.proxy(
                arrayOf(mp),
                this,
                changeQuickRedirect,
                false,
                21174
            ).isSupported
        ) {
            return
        }
        // When playback finishes, the player is left stopped and the view returns to its initial
        // playback state.
        stopPlayer()
        view!!.resetPlayback()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(mp, what, extra),
            this,
            changeQuickRedirect,
            false,
            21175
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only the three listed codes are logged. Returning false reports the error as unhandled,
        // which makes MediaPlayer call onCompletion, so the view is reset.
        when (what) {
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> LogDispatcher.debug(
                "MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK $extra"
            )
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> LogDispatcher.debug(
                "MediaPlayer Error", "MEDIA ERROR SERVER DIED $extra"
            )
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> LogDispatcher.debug(
                "MediaPlayer Error", "MEDIA ERROR UNKNOWN $extra"
            )
        }
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (PatchProxy.proxy(
                arrayOf(mp),
                this,
                changeQuickRedirect,
                false,
                21176
            ).isSupported
        ) {
            return
        }
        // The view is marked as loaded even when it declines auto-play, so the user can start
        // playback later through play().
        view!!.markLoaded()
        if (view!!.shouldAutoPlay()) {
            play()
            view!!.showPlaying()
        }
    }

    override fun onAudioFocusChange(focusState: Int) {
        if (PatchProxy.proxy(
                arrayOf(focusState),
                this,
                changeQuickRedirect,
                false,
                21177
            ).isSupported
        ) {
            return
        }
        // Focus changes not listed here are ignored.
        when (focusState) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                hasAudioFocus = true
                // If no player exists yet, one is prepared, and playback then waits for
                // onPrepared.
                if (mediaPlayer == null) {
                    preparePlayer()
                } else if (resumeOnFocusGain && !mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.start()
                    view!!.showPlaying()
                }
                // The flag is cleared on every gain, and the volume is restored to full after any
                // ducking.
                resumeOnFocusGain = false
                mediaPlayer!!.setVolume(1.0f, 1.0f)
            }
            // Ducking lowers both channels to one tenth of full volume and does not pause.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.setVolume(0.1f, 0.1f)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                hasAudioFocus = false
                // Only a transient loss that interrupts audible playback arms resumption. A
                // permanent AUDIOFOCUS_LOSS, or a transient loss while paused, leaves the flag
                // false.
                resumeOnFocusGain = focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT &&
                    mediaPlayer?.isPlaying == true
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                        view!!.showPaused()
                    }
                }
            }
        }
    }

    /**
     * Request audio focus if needed.
     */
    private fun requestFocusIfNeeded() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21178
            ).isSupported
        ) {
            return
        }
        // Avoids a second request while focus is already held.
        if (!hasAudioFocus) {
            requestAudioFocus()
        }
    }

    /**
     * Request audio focus.
     * @return true if got focus
     */
    private fun requestAudioFocus(): Boolean {
        val patchResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21179
        )
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The AudioManager is fetched again from the view on each request and cached for
        // abandonAudioFocus.
        audioManager = view!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager!!.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Any other result, including a delayed grant, returns false and leaves hasAudioFocus
        // unchanged.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true
            return true
        }
        return false
    }

    /**
     * Abandon audio focus
     */
    private fun abandonAudioFocus(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21180
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The flag is cleared before the call, whatever the system returns.
        hasAudioFocus = false
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager!!.abandonAudioFocus(this)
    }

    /**
     * Sets up a new MediaPlayer instance and prepared it
     */
    private fun preparePlayer() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21181
            ).isSupported
        ) {
            return
        }
        // An existing player is reused rather than recreated; reset() below clears its earlier
        // state.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        // Listeners are attached before prepareAsync so no callback is missed. reset() returns a
        // reused instance to idle, the only state in which setDataSource is accepted. Any
        // exception is printed and reported to the user, leaving the player unprepared.
        try {
            mediaPlayer!!.apply {
                setOnCompletionListener(this@PlayAudioPresenter)
                setOnErrorListener(this@PlayAudioPresenter)
                setOnPreparedListener(this@PlayAudioPresenter)
                reset()
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                // audio.path holds the resolved URL only after handleMsg has stored it.
                setDataSource(audio!!.path)
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The message shown when preparation fails is the same one used when the URL fetch
            // fails.
            ToastUtils.showLongToast(view, view!!.getString(R.string.video_fetch_url_fail))
        }
    }

    fun isPlaying(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21182
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Reports false when there is no player.
        return mediaPlayer?.isPlaying ?: false
    }

    fun play(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21183
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false when no player has been created yet, for example while the URL is still
        // being fetched.
        if (mediaPlayer == null) {
            return false
        }
        // Focus is asked for before start, but start is called even if the request is refused.
        requestFocusIfNeeded()
        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
        return true
    }

    fun stopPlayer() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21184
            ).isSupported
        ) {
            return
        }
        if (mediaPlayer == null) {
            return
        }

        // stop is called only while playing, so a player that has already completed or been paused
        // is left as it is.
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
        }
    }

    fun pausePlayer() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21185
            ).isSupported
        ) {
            return
        }
        // Cleared first so that a pause by the user is not undone by a later focus gain.
        resumeOnFocusGain = false
        if (mediaPlayer == null) {
            return
        }

        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
            lastPosition = mediaPlayer!!.currentPosition
        }
    }

    fun getDuration(): Long {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21187
        )
        if (result.isSupported) {
            return result.result as Long
        }
        // Duration in milliseconds, or 0 when there is no player.
        return mediaPlayer?.duration?.toLong() ?: 0L
    }

    fun getCurrentPosition(): Long {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21188
        )
        if (result.isSupported) {
            return result.result as Long
        }
        return mediaPlayer?.currentPosition?.toLong() ?: 0L
    }

    fun getProgressPercent(): Float {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            21189
        )
        if (result.isSupported) {
            return result.result as Float
        }
        // Gives position as a percentage of duration; for example, 30000 ms of 120000 ms gives
        // 25.0. The result is 0 when there is no player.
        return if (mediaPlayer == null) {
            0f
        } else mediaPlayer!!.currentPosition.toFloat() / mediaPlayer!!.duration * 100
    }

    private fun registerNoisyReceiver() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21190
            ).isSupported
        ) {
            return
        }
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // Registered against the view, which is the same context onDestroy unregisters from.
        ReceiverUtils.registerReceiverSafely(view, noisyReceiver, intentFilter)
    }

    override fun handleMsg(msg: Message) {
        if (PatchProxy.proxy(
                arrayOf(msg),
                this,
                changeQuickRedirect,
                false,
                21191
            ).isSupported
        ) {
            return
        }
        when (msg.what) {
            // play url fetched
            10 -> {
                // Both conditions are required, a non-empty video_id string in the bundle and a
                // VideoInfoParser as msg.obj; otherwise the message is ignored.
                if (!StringUtils.isEmpty(msg.data.getString("video_id")) && msg.obj is VideoInfoParser) {
                    val videoInfoParser = msg.obj as VideoInfoParser
                    if (videoInfoParser == null || videoInfoParser.videoDetail == null) {
                        return
                    }
                    // The selected play URL is resolved, stored on audio, and immediately used to
                    // prepare the player.
                    audio!!.path = PlayerUtils.resolveUrl(videoInfoParser.videoDetail.selectPlayUrl())
                    preparePlayer()
                }
            }
            // play url fetch failed
            11 -> {
                ToastUtils.showLongToast(view, view!!.getString(R.string.video_fetch_url_fail))
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21192
            ).isSupported
        ) {
            return
        }
        super.onDestroy()

        // Stopping and releasing happen only if a player was ever created; setting the field to
        // null makes later calls such as play or isPlaying treat the player as absent.
        if (mediaPlayer != null) {
            stopPlayer()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        view!!.unregisterReceiver(noisyReceiver)
    }
}

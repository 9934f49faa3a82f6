/*
 * Drives a full-screen song player page that reflects playback reported by SongPlayerManager and
 * AppPlayer and sends the user's commands back to them. The activity registers as a playback
 * listener in onCreate and removes itself in onDestroy. Player callbacks are posted to the UI
 * thread, where they update the title, cover, lyric, seek bar and play button; the cover rotation
 * animation follows the play state. Taps swap between the cover and lyric areas, and a mobile-data
 * toast is shown at most once per cache flag. When the page finishes while playing, a floating
 * controller is left on screen.
 */
package com.ss.android.ex.business.song

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.common.utility.NetworkUtils
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.base.utils.DateUtils2 as DateUtils
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager as FloatingView
import com.ss.android.ex.business.song.bean.ExtSongBean
import com.ss.android.ex.business.song.songlist.SongListView
import com.ss.android.ex.business.song.widget.ActionSheetDialog
import com.ss.android.ex.business.song.widget.FloatingControllerView
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.exsong.AppPlayer
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.PlaySeqHelper
import com.ss.android.ex.exsong.lyric.Lyric
import com.ss.android.ex.exsong.lyric.LyricView
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager
import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.network.NetworkChangeListener
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.AsyncImageView

/**
 * Each playback callback below ends up in runOnUiThread before it touches views, so the listener
 * methods may be called from any thread.
 */
class AudioPlayerMainActivity<P : BasePresenter<*>> : ExSuperActivity<P>(), AudioPlayerService.PlaybackListener {

    companion object {
        /**
         * Intent extra read by handleIntent; when it is missing, autoPlay defaults to true.
         */
        private const val PARAM_AUTO_PLAY = "extra_auto_play"
    }

    // 是否正在播放
    private var playing = false

    // 当前播放歌曲
    private var currentSong: SongBean? = null

    // 是否处于切换动画中
    private var switching = false

    // 上一次触摸位置
    private var touchDownX = 0.0f
    /**
     * These hold the last pointer position, not the down position: every ACTION_MOVE overwrites
     * them so the next delta is measured from the previous sample.
     */
    private var touchDownY = 0.0f

    // 累计滑动距离
    private var moveDistanceX = 0f
    /**
     * These are sums of absolute per-move deltas, so a finger wiggling back and forth still
     * accumulates distance even if it ends where it started.
     */
    private var moveDistanceY = 0f

    // 触摸按下时间
    private var touchDownTime = 0L

    // 封面转动动画
    private lateinit var coverAnimator: ObjectAnimator

    /**
     * Rebuilt on every onClickList call; setPlayListMode(true) dismisses whichever dialog was last
     * created.
     */
    private var listDialog: ActionSheetDialog? = null
    /**
     * Stays null until loadLyric's request for the current song completes, and also stays null
     * when the song has no lrcUrl.
     */
    private var lyric: Lyric? = null
    /**
     * The song whose lyric request is the latest; results for any other song are dropped by the
     * identity check in loadLyric.
     */
    private var lyricSong: SongBean? = null

    /**
     * Only setPlayListMode writes this; onNewIntent reads it to leave list mode.
     */
    private var playListMode = false
    /**
     * True while the user drags the seek bar; onProgressPercentChanged skips updates so player
     * progress does not fight the drag.
     */
    private var seeking = false

    /**
     * ExMemCache flags: once a key is set to true, later checks against the same cache find it and
     * skip the toast, including checks made by a new instance of this activity.
     */
    private val cacheMobileToastKey = "key_cache_mobile_toast"
    private val cacheMobileChangeToastKey = "key_cache_mobile_change_toast"

    /**
     * Shows the change toast the first time a network change lands on mobile data, then sets the
     * flag so the check fails from then on. The listener itself stays registered until onStop.
     */
    private val networkListener = object : NetworkChangeListener {
        override fun onNetworkChanged(networkType: NetworkUtils.NetworkType?) {
            val cache = ExMemCache.getInstance().getCache(cacheMobileChangeToastKey, false)
            if (cache is Boolean && !cache) {
                if (isUsingMobileData(this@AudioPlayerMainActivity)) {
                    ExMemCache.getInstance().putCache(cacheMobileChangeToastKey, true)
                    AppUtils.showToast("已切换到数据流量")
                }
            }
        }
    }

    // 播放模式:是否自动播放
    private var autoPlay: Boolean = true
    /**
     * Read from the intent but not used by any other code in this class.
     */
    private var fromPosition: String = ""

    /**
     * handleIntent runs before updatePlayMode so the autoPlay from the launching intent is the
     * value passed to the manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)

        setContentView(R.layout.activity_audio_player_main)
        SongPlayerManager.addListener(this)

        SongPlayerManager.updatePlayMode(autoPlay)
    }

    /**
     * A reused activity re-reads its extras, leaves list mode, and passes the new autoPlay as the
     * forward flag with follow and allowSwitch off.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleIntent(intent)

        if (playListMode) {
            setPlayListMode(false)
        }
        SongPlayerManager.setPlayModeFlags(follow = false, forward = autoPlay, allowSwitch = false)
    }

    /**
     * A null intent keeps the previous autoPlay and fromPosition values.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            autoPlay = intent.getBooleanExtra(PARAM_AUTO_PLAY, true)
            fromPosition = intent.getStringExtra("extra_from_position") ?: ""
        }
    }

    /**
     * Order matters: initPlayList calls updatePlayState, which starts or pauses coverAnimator, so
     * initCoverAnimation must already have created it.
     */
    override fun initViews() {
        initTitleBar()
        initCoverAnimation()
        initLyricView()
        initSeekBar()
        initPlayList()
    }

    private fun initTitleBar() {
        ImmersionBar.a(this)
                .a()
                .a(true).b()

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvTitle).setSingleLine()
        findViewById<TextView>(R.id.tvTitle).ellipsize = TextUtils.TruncateAt.MARQUEE
        findViewById<TextView>(R.id.tvTitle).marqueeRepeatLimit = -1
        findViewById<TextView>(R.id.tvTitle).isSelected = true

        ViewUtils.setTopMargin(findViewById<View>(R.id.layTitle), ScreenUtils.getStatusBarHeight(this))
    }

    private fun initCoverAnimation() {
        // One full turn every 24000 ms. The linear interpolator and infinite restart give a
        // constant spin with no easing at the seam.
        coverAnimator = ObjectAnimator.ofFloat(findViewById<AsyncImageView>(R.id.ivSongCover), "rotation", 0.0f, 360.0f).apply {
            duration = 24000
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

        // Shared by the cover and lyric areas. ACTION_UP is consumed unless the gesture counts as
        // a tap, so only quick, nearly still touches reach the click handlers onClickCover and
        // onClickLyric.
        val onTouchListener = View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    moveDistanceX = 0f
                    moveDistanceY = 0f
                    touchDownTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    moveDistanceX += Math.abs(event.x - touchDownX)
                    moveDistanceY += Math.abs(event.y - touchDownY)
                    touchDownX = event.x
                    touchDownY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // 快速点击且几乎未移动时交给点击事件处理
                    if (System.currentTimeMillis() - touchDownTime <= 200
                            && moveDistanceX <= 20
                            && moveDistanceY <= 20) {
                        return@OnTouchListener false
                    }
                    return@OnTouchListener true
                }
            }
            false
        }
        findViewById<RelativeLayout>(R.id.layCoverArea).setOnTouchListener(onTouchListener)
        findViewById<RelativeLayout>(R.id.layLyricArea).setOnTouchListener(onTouchListener)
    }

    /**
     * Both paints use the same text size; only the colour separates the current line (curPaint)
     * from the other lines (defPaint).
     */
    private fun initLyricView() {
        val size = resources.getDimensionPixelSize(R.dimen.text_size_16)

        val curPaint = TextPaint()
        curPaint.color = ContextCompat.getColor(this, R.color.ex_color_primary)
        curPaint.isAntiAlias = true
        curPaint.textSize = size.toFloat()

        val defPaint = TextPaint()
        defPaint.color = ContextCompat.getColor(this, R.color.audioPlayerColorLyric)
        defPaint.isAntiAlias = true
        defPaint.textSize = size.toFloat()

        findViewById<LyricView>(R.id.lrcView).setPaints(curPaint, defPaint)
    }

    /**
     * Progress is treated as per-mille of the track: onStopTrackingTouch seeks to progress/1000,
     * for example 500 becomes 0.5.
     */
    private fun initSeekBar() {
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val duration = AppPlayer.getPlayer().duration.toFloat()
                // Converts the thumb position into a displayed time. For example, a duration of
                // 240000 with progress 500 gives 240000 × 0.5 / 1000 = 120, which is formatted as
                // the current time.
                val curTime = duration * (seekBar.progress.toFloat() / 1000) / 1000
                findViewById<TextView>(R.id.tvCurrentProgress).text = DateUtils.formatDuration(curTime.toInt())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                AppPlayer.getPlayer().seekTo(seekBar.progress.toFloat() / 1000)
            }

        })
    }

    private fun initPlayList() {
        // The press and release animations only change appearance; returning false leaves click
        // handling to the view.
        findViewById<ImageView>(R.id.ivPlayList).setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(R.id.ivPlayList).startAnimation(AnimationUtils.loadAnimation(this, R.anim.icon_press_down_alpha_out))
            } else if (event.action == MotionEvent.ACTION_UP) {
                findViewById<ImageView>(R.id.ivPlayList).startAnimation(AnimationUtils.loadAnimation(this, R.anim.icon_press_up_alpha_in))
            }
            return@OnTouchListener false
        })
        // Syncs the mode icon and play button with the player's current state when the page opens,
        // without toasting.
        updatePlayMode(PlaySeqHelper.currPlayModel, false)
        updatePlayState(AppPlayer.getPlayer().isPlaying())
    }

    /**
     * Hides the cover and fades the lyric area in. The lyric starts appearing 100 ms into the 250
     * ms hide. The switching flag blocks further taps for 500 ms so the two areas cannot be
     * toggled mid-animation.
     */
    fun onClickCover(v: View) {
        if (switching) {
            return
        }
        if (::coverAnimator.isInitialized && !coverAnimator.isPaused) {
            coverAnimator.pause()
        }
        ViewUtils.setVisibilityAnimatedDuration(findViewById<RelativeLayout>(R.id.layCoverArea), View.GONE, 250)
        findViewById<RelativeLayout>(R.id.layLyricArea).postDelayed({
            ViewUtils.setVisibilityAnimatedDuration(findViewById<RelativeLayout>(R.id.layLyricArea), View.VISIBLE, 150)
        }, 100)
        switching = true
        AppEnvironment.getMainHandler().postDelayed({
            switching = false
        }, 500)
        // Seeds the lyric view at the current playback position so it does not wait for the next
        // progress callback. A null lyric is passed through as is.
        findViewById<LyricView>(R.id.lrcView).updateLyric(lyric, AppPlayer.getPlayer().currentPosition.toLong())
    }

    /**
     * Mirror of onClickCover. Rotation resumes only if the player is actually playing, so a paused
     * song shows a still cover.
     */
    fun onClickLyric(v: View) {
        if (switching) {
            return
        }

        if (AppPlayer.getPlayer().isPlaying()) {
            if (::coverAnimator.isInitialized) {
                coverAnimator.resume()
            }
        }
        ViewUtils.setVisibilityAnimatedDuration(findViewById<RelativeLayout>(R.id.layLyricArea), View.GONE, 250)
        findViewById<RelativeLayout>(R.id.layLyricArea).postDelayed({
            ViewUtils.setVisibilityAnimatedDuration(findViewById<RelativeLayout>(R.id.layCoverArea), View.VISIBLE, 150)
        }, 100)
        switching = true
        AppEnvironment.getMainHandler().postDelayed({
            switching = false
        }, 500)
    }

    /**
     * Advances the model in PlaySeqHelper first, then reads it back, so the icon always shows the
     * helper's state rather than a local guess.
     */
    fun onClickPlayMode(v: View) {
        PlaySeqHelper.switchPlayModel()
        updatePlayMode(PlaySeqHelper.currPlayModel, true)
    }

    /**
     * showToast is true only for user clicks; then a toast and a tracking event with the matching
     * mode are sent, while initial syncing just sets the icon.
     */
    private fun updatePlayMode(model: PlaySeqHelper.SongPlayModel, showToast: Boolean) {
        when (model) {
            PlaySeqHelper.SongPlayModel.ORDER_SEQ_PLAY -> {
                findViewById<ImageView>(R.id.ivPlayMode).setImageResource(R.drawable.icon_audio_player_seq_play_small)
                if (showToast) {
                    AppUtils.showToast("顺序播放")
                    EventTracker.clickPlayModel().setPlayMode(TrackingEvents.listLoop).send()
                }
            }
            PlaySeqHelper.SongPlayModel.ONLY_ONE_PLAY -> {
                findViewById<ImageView>(R.id.ivPlayMode).setImageResource(R.drawable.icon_audio_player_seq_play_only_one_small)
                if (showToast) {
                    AppUtils.showToast("单曲循环")
                    EventTracker.clickPlayModel().setPlayMode(TrackingEvents.singleCycle).send()
                }
            }
            PlaySeqHelper.SongPlayModel.RANDOM_SEQ_PLAY -> {
                findViewById<ImageView>(R.id.ivPlayMode).setImageResource(R.drawable.icon_audio_player_seq_play_random_small)
                if (showToast) {
                    AppUtils.showToast("随机播放")
                    EventTracker.clickPlayModel().setPlayMode(TrackingEvents.shufflePlayback).send()
                }
            }
        }
    }

    /**
     * When bound, only the flags change, with autoPlay false. When unbound, updatePlayMode is
     * called with reset false, unlike onClickNext, which passes reset true.
     */
    fun onClickPre(v: View) {
        if (SongPlayerManager.isBound()) {
            SongPlayerManager.setPlayModeFlags(
                    autoPlay = false,
                    forward = true, userSet = true, allowSwitch = true)
        } else {
            SongPlayerManager.updatePlayMode(
                    autoPlay = true, forward = true,
                    reset = false, allowSwitch = true)
        }

        reportPlayedSong()
    }

    /**
     * Pausing and resuming go through AppPlayer directly. When the manager is not bound, playback
     * is started through updatePlayMode instead of resume.
     */
    fun onClickPlayState(v: View) {
        if (AppPlayer.getPlayer().isPlaying()) {
            AppPlayer.getPlayer().pause()
        } else {
            if (SongPlayerManager.isBound()) {
                AppPlayer.getPlayer().resume()
            } else {
                SongPlayerManager.updatePlayMode(autoPlay = true)
            }
        }
    }

    /**
     * Same bound/unbound split as onClickPre, but the unbound path passes reset true and the bound
     * path leaves autoPlay at the manager's default.
     */
    fun onClickNext(v: View) {
        if (SongPlayerManager.isBound()) {
            SongPlayerManager.setPlayModeFlags(
                forward = true, userSet = true, allowSwitch = true)
        } else {
            SongPlayerManager.updatePlayMode(
                autoPlay = true, forward = true,
                reset = true, allowSwitch = true)
        }

        reportPlayedSong()
    }

    /**
     * Reports whatever SongListManager holds as current at call time. Both previous and next
     * clicks are recorded with TrackingEvents.clickNext as the source.
     */
    private fun reportPlayedSong() {
        SongListManager.getCurrentSong()?.let {
            EventTracker.enterSongPlayDetail()
                .setResourceId(it.resourceId)
                .setSongName(it.name)
                .setFromPosition(TrackingEvents.clickNext)
                .send();
            SongPlaybackTracker.recordFromPosition(it.resourceId, TrackingEvents.clickNext)
        }
    }

    /**
     * The list view's click callback dismisses this dialog through the field, so the field must
     * point to the dialog just shown.
     */
    fun onClickList(v: View) {
        listDialog = ActionSheetDialog(this, SongListView(this, View.OnClickListener {
            listDialog?.dismiss()
        }))

        listDialog?.show()
    }

    private fun registerNetworkListener() {
        NetworkMonitor.addListener(networkListener)
    }

    private fun unregisterNetworkListener() {
        NetworkMonitor.removeListener(networkListener)
    }

    /**
     * The first toast fires once while its flag is false. The change listener is registered only
     * while the change toast has not yet been shown, so later resumes skip it.
     */
    override fun onResume() {
        super.onResume()

        val cache = ExMemCache.getInstance().getCache(cacheMobileToastKey, false)
        if (cache is Boolean && !cache) {
            if (isUsingMobileData(this)) {
                ExMemCache.getInstance().putCache(cacheMobileToastKey, true)
                AppUtils.showToast("正在使用数据流量")
            }
        }
        val cacheChange = ExMemCache.getInstance().getCache(cacheMobileChangeToastKey, false)
        if (cacheChange is Boolean && !cacheChange) {
            registerNetworkListener()
        }
    }

    /**
     * Only WIFI and NONE count as not mobile; any other value, including an unrecognised type, is
     * treated as mobile data.
     */
    private fun isUsingMobileData(activity: Activity): Boolean {
        return when (NetworkUtils.f(activity)) {
            NetworkUtils.NetworkType.WIFI,
            NetworkUtils.NetworkType.NONE -> false
            else -> true
        }
    }

    /**
     * Only a finishing activity changes the floating view. If it is playing and none is shown, a
     * controller is attached below the status and title bars and the method returns early. If it
     * is stopped and a floating view is shown, the view is removed. Every path unregisters the
     * network listener.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            if (playing && !FloatingView.get().isShowing()) {
                val floatingView = FloatingControllerView(AppEnvironment.getDefaultInstance())
                val titleHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
                val floatX = com.bytedance.common.utility.k.a(this, 50f).toInt()
                val statusHeight = ScreenUtils.getStatusBarHeight(this)
                FloatingView.get().setMagnetView(floatingView, statusHeight + titleHeight, floatX)

                unregisterNetworkListener()
                return
            }
            if (!playing && FloatingView.get().isShowing()) {
                FloatingView.get().removeMagnetView()
            }
        }
        unregisterNetworkListener()
    }

    /**
     * Adds 500 before dividing so the time rounds to the nearest second. For example, 1499 gives 1
     * and 1500 gives 2.
     */
    override fun onProgressChanged2(player: VideoPlayer?, position: Long) {
        runOnUiThread {
            findViewById<TextView>(R.id.tvDuration).text = DateUtils.formatDuration(((position + 500) / 1000).toInt())
        }
    }

    override fun onProgressPercentChanged(player: VideoPlayer?, position: Long, percent: Float) {
        if (seeking) {
            return
        }
        runOnUiThread {
            updateProgress(position, percent)
        }
    }

    /**
     * While the seek bar is disabled (list mode), progress is pinned to 00:00 and zero. Otherwise
     * percent (0 to 100) is scaled to the 0 to 1000 bar, for example 37.5 becomes 375.
     */
    private fun updateProgress(position: Long, percent: Float) {
        if (findViewById<SeekBar>(R.id.seekBar).isEnabled) {
            if (findViewById<RelativeLayout>(R.id.layLyricArea).visibility == View.VISIBLE) {
                findViewById<LyricView>(R.id.lrcView).updateLyric(lyric, position)
            }

            findViewById<TextView>(R.id.tvCurrentProgress).text = DateUtils.formatDuration((position / 1000).toInt())
            findViewById<SeekBar>(R.id.seekBar).progress = (percent / 100 * 1000).toInt()
        } else {
            findViewById<TextView>(R.id.tvCurrentProgress).text = "00:00"
            findViewById<SeekBar>(R.id.seekBar).progress = 0
        }
    }

    /**
     * Only state 1 is treated as playing; every other state value shows the paused button and
     * pauses the cover.
     */
    override fun onPlayStateChanged(player: VideoPlayer?, state: Int) {
        runOnUiThread {
            updatePlayState(state == 1)
        }
    }

    override fun onPlayError(player: VideoPlayer?, code: Int, extra: String?) {
        runOnUiThread {
            updatePlayState(false)
        }
    }

    /**
     * Progress resets only when the resource id changes or no song was shown yet, so a repeat
     * notification for the same song keeps the bar where it is.
     */
    override fun onSongChanged(songBean: SongBean) {
        runOnUiThread {
            if (currentSong == null
                    || currentSong!!.resourceId != songBean.resourceId) {
                updateProgress(0, 0f)
            }
            updateSongInfo(songBean)
            currentSong = songBean
        }
    }

    /**
     * Refreshes the song info and starts a new lyric request. onSongLoaded is called right away on
     * the calling thread, outside runOnUiThread.
     */
    override fun onSongPrepared(songBean: SongBean) {
        runOnUiThread {
            updateSongInfo(songBean)
            loadLyric(songBean)
        }
        onSongLoaded(songBean)
    }

    private fun onSongLoaded(songBean: SongBean) {

    }

    override fun onSongUnavailable() {

    }

    /**
     * The duration text is set only for ExtSongBean; for other song types the previous text stays
     * until a progress callback replaces it.
     */
    private fun updateSongInfo(songBean: SongBean) {
        findViewById<TextView>(R.id.tvTitle).text = songBean.name
        loadCoverImage(songBean.coverImageUrl)
        if (songBean is ExtSongBean) {
            findViewById<TextView>(R.id.tvDuration).text = DateUtils.formatDuration(songBean.duration)
        }
    }

    /**
     * An empty or null url falls back to the bundled default cover. Otherwise the url is sized to
     * the cover dimension through AppUtils.
     */
    private fun loadCoverImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            findViewById<AsyncImageView>(R.id.ivSongCover).setActualImageResource(R.drawable.ex_song_default_cover)
        } else {
            val coverSize = resources.getDimensionPixelSize(R.dimen.audio_player_cover_size)
            val coverUrl = AppUtils.getSquareImageUrl(url, coverSize)
            findViewById<AsyncImageView>(R.id.ivSongCover).setUrl(coverUrl)
        }
    }

    /**
     * Clears the old lyric at once so the previous song's lines are not shown against the new song
     * while the request is pending.
     */
    private fun loadLyric(songBean: SongBean) {
        lyric = null
        lyricSong = songBean
        object : com.bytedance.common.utility.b.e("get_lyric") {
            override fun run() {
                // A song without lrcUrl leaves the lyric field empty.
                songBean.lrcUrl?.let {
                    // The fetched text is parsed before switching to the UI thread; only the
                    // assignment and view update happen there.
                    val content = NetworkMonitor.doGet(-1, it)
                    val parsed = Lyric(content)
                    runOnUiThread {
                        // Drops the result if another loadLyric call has replaced lyricSong in the
                        // meantime, so a slow request cannot overwrite a newer song's lyric.
                        if (lyricSong !== songBean) return@runOnUiThread
                        lyric = parsed
                        if (findViewById<RelativeLayout>(R.id.layLyricArea).visibility == View.VISIBLE) {
                            findViewById<LyricView>(R.id.lrcView).updateLyric(lyric, 0)
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Also stores the state in playing, which onStop reads to decide whether to leave a floating
     * controller. Resuming a paused animator keeps the current angle; start is used only when it
     * is not paused.
     */
    private fun updatePlayState(playing: Boolean) {
        this.playing = playing
        findViewById<ImageView>(R.id.ivPlayState).isSelected = playing
        findViewById<ImageView>(R.id.ivPlayState).invalidate()

        if (playing) {
            if (::coverAnimator.isInitialized) {
                if (coverAnimator.isPaused) {
                    coverAnimator.resume()
                } else {
                    coverAnimator.start()
                }
            }
        } else {
            if (::coverAnimator.isInitialized) {
                coverAnimator.pause()
            }
        }
    }

    /**
     * Entering list mode dismisses the list dialog, hides both content areas and disables the seek
     * bar and every transport button. Leaving restores only the cover area, so the lyric area
     * stays hidden.
     */
    private fun setPlayListMode(isListMode: Boolean) {
        playListMode = isListMode
        if (isListMode) {
            listDialog?.dismiss()
            findViewById<RelativeLayout>(R.id.layCoverArea).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layLyricArea).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.layCoverArea).visibility = View.VISIBLE
        }

        setProgressEnabled(!isListMode)
        findViewById<ImageView>(R.id.ivPlayPre).isEnabled = !isListMode
        findViewById<ImageView>(R.id.ivPlayState).isEnabled = !isListMode
        findViewById<ImageView>(R.id.ivPlayNext).isEnabled = !isListMode
        findViewById<ImageView>(R.id.ivPlayList).isEnabled = !isListMode
    }

    /**
     * Disabling resets progress to zero and hides the thumb behind a transparent drawable;
     * enabling puts the note thumb back.
     */
    private fun setProgressEnabled(enable: Boolean) {
        if (enable) {
            findViewById<SeekBar>(R.id.seekBar).isEnabled = true
            findViewById<SeekBar>(R.id.seekBar).thumb = getDrawable(R.drawable.icon_audio_player_progress_note)
        } else {
            findViewById<SeekBar>(R.id.seekBar).progress = 0
            findViewById<SeekBar>(R.id.seekBar).isEnabled = false
            findViewById<SeekBar>(R.id.seekBar).thumb = getDrawable(android.R.color.transparent)
        }
    }

    /**
     * The animator is cancelled and the listener removed before super.onDestroy, so no later
     * playback callback reaches this activity through the manager.
     */
    override fun onDestroy() {
        if (::coverAnimator.isInitialized) {
            coverAnimator.cancel()
        }
        ImmersionBar.a(this).c()
        SongPlayerManager.removeListener(this)
        super.onDestroy()
    }

    /**
     * Always false, so back presses are never blocked by this activity.
     */
    fun isBackBlocked(): Boolean {
        return false
    }
}

/*
 * Plays a scanned audio item on a full-screen page. It reads an Audio object and a tag id from the
 * intent. The album image is used three ways: as the cover, as a blurred background, and as the
 * source of the dominant color that tints a mask. Actual playback lives in PlayAudioPresenter;
 * this activity forwards taps to it and switches the UI between loading, playing and paused. Three
 * flags drive the logic: isLoaded gates playback, isReset marks a finished play, and isFirstPlay
 * decides whether tracking events are typed AUTO or CLICK. A playback-over event is reported
 * either when resetPlayback runs or when the page finishes before that.
 */
package com.ss.android.ex.business.scan

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.log.ExLogger
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.scan.beans.Audio
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.AsyncImageView
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback

@BindPresenter(PlayAudioPresenter::class)
class PlayAudioActivity : ExSuperActivity<PlayAudioPresenter>(), View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Tag id read from the intent and attached to every tracking event.
     */
    private var tagId: String? = null
    //开始播放是自动还是手动触发的
    private var isFirstPlay = true
    //处理播放状态，防止多次触发上报
    private var isReset = false
    /**
     * Until markLoaded sets this, taps on play are only logged and onResume keeps showing the
     * loading animation.
     */
    private var isLoaded = false

    private var coverImage: AsyncImageView? = null
    private var goBackButton: View? = null
    private var backgroundImage: ImageView? = null
    private var playButton: ImageView? = null
    private var playBackground: ImageView? = null
    private var maskView: View? = null

    private var loadingView: LottieAnimationView? = null
    private var playAnimationView: LottieAnimationView? = null

    private var audio: Audio? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 21146).isSupported) {
            return
        }

        setPage(ExPage.PlayAudioActivity)
        super.onCreate(savedInstanceState)
        loadExtras()
        setContentView(R.layout.scan_activity_play_audio)

        ScreenUtils.setupStatusBar(this)
    }

    private fun loadExtras() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21147).isSupported) {
            return
        }
        // The non-null cast throws when key_extra_audio_info is absent, so the launching intent
        // must always carry it.
        audio = intent.getSerializableExtra("key_extra_audio_info") as Audio
        tagId = intent.getStringExtra("key_extra_tag_id")
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21148).isSupported) {
            return
        }
        super.initViews()

        backgroundImage = findViewById<View>(R.id.iv_background) as ImageView

        goBackButton = findViewById(R.id.iv_go_back)
        goBackButton?.setOnClickListener(this)

        coverImage = findViewById<View>(R.id.aiv_image) as AsyncImageView
        // Clips the cover image to the view's outline shape.
        coverImage!!.clipToOutline = true

        playButton = findViewById<View>(R.id.iv_play) as ImageView
        playButton!!.setOnClickListener(this)

        playBackground = findViewById<View>(R.id.iv_play_bg) as ImageView
        playBackground!!.setOnClickListener(this)

        maskView = findViewById(R.id.v_mask)

        loadingView = findViewById(R.id.lav_loading)

        playAnimationView = findViewById(R.id.lav_play)

        // Both animations loop until they are cancelled explicitly. Play and pause start and stop
        // them.
        loadingView?.let {
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
        }
        playAnimationView?.let {
            it.setOnClickListener(this)
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
        }

        audio?.let {
            // With an empty album URL, no cover, blur or mask color is set, and the layout's
            // defaults stay.
            if (!TextUtils.isEmpty(it.album)) {

                ExImageLoader.loadBitmap(it.album, object : ImageCallback {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onLoaded(bitmap: Bitmap, url: String) {
                        if (PatchProxy.proxy(arrayOf<Any?>(bitmap, url), this, changeQuickRedirect, false, 21166).isSupported) {
                            return
                        }
                        blurBackground(bitmap)

                        Palette.from(bitmap).generate(object : Palette.PaletteAsyncListener {
                            var changeQuickRedirect: ChangeQuickRedirect? = null

                            override fun onGenerated(palette: Palette?) {
                                if (PatchProxy.proxy(arrayOf<Any?>(palette), this, changeQuickRedirect, false, 21167).isSupported) {
                                    return
                                }
                                // getDominantColor(0) falls back to 0, which is fully transparent,
                                // when the palette has no dominant swatch.
                                val color = palette!!.getDominantColor(0)
                                maskView?.setBackgroundColor(color)
                            }
                        })
                    }

                    override fun onError(code: Int) {

                    }
                })
                coverImage!!.setUrl(it.album)
            }
        }

        // The back button sits below the status bar, offset by its height plus the value k.a
        // returns for 16f.
        val marginTop = ScreenUtils.getStatusBarHeight(this) + com.bytedance.common.utility.k.a(this, 16f)
        ViewUtils.setTopMargin(goBackButton, marginTop.toInt())
    }

    /**
     * 模糊背景
     */
    private fun blurBackground(bitmap: Bitmap) {
        if (PatchProxy.proxy(arrayOf<Any>(bitmap), this, changeQuickRedirect, false, 21149).isSupported) {
            return
        }
        object : com.bytedance.common.utility.b.e() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21168).isSupported) {
                    return
                }
                // The blur changes pixels in place, so it works on a mutable copy and leaves the
                // loaded bitmap untouched.
                val blurredBitmap = bitmap.copy(bitmap.config, true)
                // One blur iteration with radius 30.
                NativeBlurFilter.iterativeBoxBlur(blurredBitmap, 1, 30)
                if (blurredBitmap == null) {
                    return
                }
                // The result goes through the main handler because views must be updated on the
                // main thread.
                AppEnvironment.getMainHandler().post(object : Runnable {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun run() {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21169).isSupported) {
                            return
                        }
                        // The blurred background fades in over 200 ms.
                        val alphaAnimation = AlphaAnimation(0f, 1f)
                        alphaAnimation.duration = 200
                        backgroundImage!!.animation = alphaAnimation
                        backgroundImage!!.setImageBitmap(blurredBitmap)
                    }
                })
            }
        }.start()
    }


    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 21150).isSupported) {
            return
        }
        ClickAgent.onClick(v)

        when (v.id) {
            R.id.iv_go_back -> onBackPressed()

            // The play button, its background and the playing animation act as one play/pause
            // toggle.
            R.id.iv_play_bg, R.id.lav_play, R.id.iv_play ->
                presenter!!.let { presenter ->
                    if (presenter.isPlaying()) {
                        showPaused()
                        presenter.pausePlayer()
                    } else {
                        // isReset means the previous play finished. A new tap counts as a fresh
                        // start. isFirstPlay is cleared first, so reportPlayStart tags this start
                        // as CLICK instead of AUTO.
                        if (isReset) {
                            isReset = false
                            isFirstPlay = false
                            reportPlayStart()
                        }
                        if (isLoaded) {
                            // The UI switches to playing only when the presenter reports that
                            // play() started.
                            if (presenter.play()) {
                                showPlaying()
                            }
                        } else {
                            ExLogger.getLogger().log("PlayAudioActivity", "Audio is loading state.")
                        }
                    }
                }
        }
    }

    /** The first load plays at once (the scan opened this screen to play); a replay waits for a tap. */
    fun shouldAutoPlay(): Boolean = isFirstPlay

    fun markLoaded() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21151).isSupported) {
            return
        }
        isLoaded = true
        hideLoading()
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21152).isSupported) {
            return
        }
        loadingView?.let {
            it.visibility = View.VISIBLE
            if (!it.isAnimating) {
                it.playAnimation()
            }
        }
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21153).isSupported) {
            return
        }
        loadingView?.let {
            it.visibility = View.GONE
            if (it.isAnimating) {
                it.cancelAnimation()
            }
        }
    }

    fun showPlaying() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21154).isSupported) {
            return
        }

        // Keeps the screen on during playback. showPaused clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playAnimationView?.let {
            it.visibility = View.VISIBLE
            it.playAnimation()
        }
        playButton?.let {
            it.visibility = View.GONE
        }
    }

    fun showPaused() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21155).isSupported) {
            return
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playAnimationView?.let {
            it.visibility = View.GONE
            it.cancelAnimation()
        }
        playButton?.let {
            it.visibility = View.VISIBLE
        }
    }

    fun resetPlayback() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21156).isSupported) {
            return
        }
        showPaused()
        // isReset is set before reporting, so reportPlayback sends the full duration and 100
        // percent. It also stops onPause from sending a second end event.
        isReset = true
        reportPlayback()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21157).isSupported) {
            return
        }

        super.onResume()
        if (!isLoaded) {
            showLoading()
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21158).isSupported) {
            return
        }

        super.onPause()
        // The presenter is suspended on every pause, not only when the activity is finishing.
        presenter!!.suspend()

        // An end event is sent on exit only when the current play has not already been reported
        // through resetPlayback.
        if (isFinishing && !isReset) {
            reportPlayback()
        }
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21159).isSupported) {
            return
        }

        super.onStop()
        // Leaving the foreground always resets the UI to the paused state with no spinner.
        showPaused()
        hideLoading()
    }

    private fun reportPlayback() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21160).isSupported) {
            return
        }
        if (audio == null) {
            return
        }
        if (isLoaded) {
            // Example: after a completed play, isReset is true, so duration comes from getDuration
            // and progress is 100. If the user leaves mid-play, duration is the current position
            // and progress is the presenter's percent.
            val duration = if (isReset) (presenter as PlayAudioPresenter).getDuration() else presenter?.getCurrentPosition()
            val progress = if (isReset) 100f else presenter!!.getProgressPercent()

            EventTracker.videoOver().addParam("label_id", audio!!.id)
                    .setCategoryName(TrackingEvents.SCAN)
                    .setContent(TrackingEvents.AUDIO)
                    .setTagId(tagId)
                    .setType(if (isFirstPlay) TrackingEvents.AUTO else TrackingEvents.CLICK)
                    .setDuration(duration as Long)
                    .setPercent(progress)
                    .report()

        } else {
            // If the audio never loaded, the end event reports zero duration and zero percent.
            EventTracker.videoOver().addParam("label_id", audio!!.id)
                    .setCategoryName(TrackingEvents.SCAN)
                    .setContent(TrackingEvents.AUDIO)
                    .setTagId(tagId)
                    .setType(if (isFirstPlay) TrackingEvents.AUTO else TrackingEvents.CLICK)
                    .setDuration(0)
                    .setPercent(0f)
                    .report()

        }
    }

    private fun reportPlayStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21161).isSupported) {
            return
        }
        if (audio == null) {
            return
        }
        // Start event, typed AUTO for the first automatic play and CLICK after a replay tap.
        EventTracker.videoPlay().addParam("label_id", audio!!.id)
                .setCategoryName(TrackingEvents.SCAN)
                .setContent(TrackingEvents.AUDIO)
                .setTagId(tagId)
                .setType(if (isFirstPlay) TrackingEvents.AUTO else TrackingEvents.CLICK)
                .setScanType(TrackingEvents.SCAN)
                .report()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21162).isSupported) {
            return
        }

        super.onDestroy()
    }
}

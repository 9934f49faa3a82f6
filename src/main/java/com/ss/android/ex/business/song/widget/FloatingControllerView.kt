/*
 * A floating song controller built on FloatingMagnetView shows a spinning cover. A first tap on
 * the cover widens it over 330 ms to reveal play/pause and close buttons, and a tap on the cover
 * while expanded opens the audio player page. The expanded flag changes only when the width
 * animation ends, and the animating flag drops new expand or collapse requests until then. Any
 * touch handled while attached asks for a collapse. While attached, the view listens through
 * SongPlayerManager and first reads cover, progress and play state from AppPlayer and
 * SongListManager; each callback posts its UI update.
 */
package com.ss.android.ex.business.song.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.k
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.floatingview.FloatingMagnetView
import com.ss.android.ex.base.widgets.floatingview.FloatingViewManager
import com.ss.android.ex.business.song.R
import com.ss.android.ex.business.song.SongPlaybackTracker
import com.ss.android.ex.business.song.SongPlayerManager
import com.ss.android.ex.component.widget.remain.CircleProgressView
import com.ss.android.ex.component.widget.shadow.BorderShadowLayout
import com.ss.android.ex.explayer.VideoPlayer
import com.ss.android.ex.exsong.AppPlayer
import com.ss.android.ex.exsong.AudioPlayerService
import com.ss.android.ex.exsong.songlist.SongBean
import com.ss.android.ex.exsong.songlist.SongListManager
import com.ss.android.image.AsyncImageView

class FloatingControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingMagnetView(context, attrs, defStyleAttr), AudioPlayerService.PlaybackListener {

    private lateinit var vRoot: BorderShadowLayout
    private lateinit var rlController: View
    private lateinit var vProgress: CircleProgressView
    private lateinit var ivCover: AsyncImageView
    private lateinit var ivClose: ImageView
    private lateinit var ivPlayState: ImageView
    /**
     * Easing curve used only by the width animation in animateSize; the button fades keep
     * ValueAnimator's default interpolator.
     */
    private val interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    /**
     * Becomes true only when an expand animation finishes and false when a collapse finishes;
     * openAudioPlayer and animateExpand both branch on it.
     */
    private var expanded = false
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; handleTouchEvent collapses only
     * while it is set.
     */
    private var attached = false
    private lateinit var rotateAnimator: ObjectAnimator
    /**
     * True from the start to the end of a width animation; animateExpand ignores every request
     * while it is set, so a tap during the 330 ms run is dropped.
     */
    private var animating = false

    init {
        clipChildren = false
        LayoutInflater.from(context).inflate(R.layout.floating_controler_view, this)
        vRoot = findViewById(R.id.vRoot)
        rlController = findViewById(R.id.rlController)
        vProgress = findViewById(R.id.vProgress)
        ivCover = findViewById(R.id.ivCover)
        // Cover taps either expand the collapsed view or, once expanded, open the player page.
        ivCover.setOnClickListener { openAudioPlayer() }
        ivClose = findViewById(R.id.ivClose)
        ivClose.setOnClickListener { closePlayer() }
        ivPlayState = findViewById(R.id.ivPlayState)
        ivPlayState.setOnClickListener { togglePlayback() }
        val verticalRadius = k.a(context, 20f).toInt()
        val horizontalRadius = k.a(context, 6f).toInt()
        vRoot.setShadow(verticalRadius, horizontalRadius, 0.3f)

        // Cover keeps spinning slowly while a song is playing
        rotateAnimator = ObjectAnimator.ofFloat(ivCover, "rotation", 0f, 360f).apply {
            // One full turn takes 24 seconds and restarts from 0 degrees with linear timing, so
            // the speed never changes within a turn.
            duration = 24 * 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private fun openAudioPlayer() {
        if (expanded) {
            val currentSong = SongListManager.getCurrentSong()
            // With no current song, tracking sends 0 as resource id and a null name.
            EventTracker.enterSongPlayDetail()
                .setResourceId(currentSong?.resourceId ?: 0L)
                .setSongName(currentSong?.name)
                .setEnterFrom(TrackingEvents.instance.getFloatingBallCover())
                .send()

            SongPlaybackTracker.recordFromPosition(currentSong?.resourceId
                    ?: 0L, TrackingEvents.instance.getFloatingBallCover())
            // The player page opens with extra_auto_play set to false.
            PageRouter.buildRoute(context, "//song/audio_player")
                .withParam("extra_auto_play", false).open()
        } else {
            animateExpand(true)
        }
    }

    private fun closePlayer() {
        // Any exception from startService is ignored, so the floating view is still removed and
        // the source type still set below.
        try {
            val intent = Intent(context, AudioPlayerService::class.java).apply {
                action = "close"
            }
            context.startService(intent)
        } catch (e: Exception) {
        }

        FloatingViewManager.getInstance().removeMagnetView()
        SongPlaybackTracker.setSourceType(1)
    }

    private fun togglePlayback() {
        // Only the player is told; the icon and rotation change later, when onPlayStateChanged
        // posts the new state.
        if (AppPlayer.getPlayer().isPlaying()) {
            AppPlayer.getPlayer().pause()
        } else {
            AppPlayer.getPlayer().resume()
        }
    }

    private fun animateExpand(expand: Boolean) {
        // Requests during a running width animation are dropped, not queued.
        if (animating) return

        val atLeftEdge = isNearLeftEdge()
        // Asking for the state already reached does nothing, for example a touch on a view that is
        // already collapsed.
        if (expanded && expand) return
        if (!expanded && !expand) return

        animateSize(expand, atLeftEdge)
        // Controls fade in shortly after the expansion has started
        postDelayed(Runnable {
            animateControls(expand, atLeftEdge)
        }, if (expand) 67L else 0L)
    }

    private fun animateSize(expand: Boolean, atLeftEdge: Boolean) {
        // Expanding animates rlController's width from the floating_controller_height dimension to
        // the floating_controller_width dimension; collapsing runs the same range backwards.
        val fromHeight =
            context.resources.getDimensionPixelSize(R.dimen.floating_controller_height)
        val toHeight = context.resources.getDimensionPixelSize(R.dimen.floating_controller_width)
        val animator = if (expand) {
            ValueAnimator.ofInt(fromHeight, toHeight)
        } else {
            ValueAnimator.ofInt(toHeight, fromHeight)
        }
        animator.interpolator = interpolator
        animator.addUpdateListener { animation ->
            val animValue = animation.animatedValue as Int
            ViewUtils.setWidth(rlController, animValue)
            if (!atLeftEdge) {
                // Away from the left edge, each frame passes the current width plus the value of
                // k.a(context, 20f) to adjustPositionForWidth; at the left edge this step is
                // skipped.
                val offsetWidth = animValue + k.a(context, 20f)
                adjustPositionForWidth(offsetWidth.toInt())
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // expanded flips only on completion, so during the run it still describes the
                // previous finished state.
                animating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                expanded = expand
                animating = false
            }
        })

        animator.duration = 330
        animator.start()

        // On expand the buttons are hidden at once so they can fade in later; on collapse
        // animateControls hides them when its fade ends.
        if (expand) {
            ivPlayState.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
    }

    private fun animateControls(show: Boolean, atLeftEdge: Boolean) {
        val animator =
            if (show) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { animation ->
            val animValue = animation.animatedValue as Float
            ivPlayState.alpha = animValue
            ivClose.alpha = animValue
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Buttons become visible when a fade-in starts and gone only when a fade-out ends,
                // so they stay on screen for the whole fade.
                if (show) {
                    ivPlayState.visibility = View.VISIBLE
                    ivClose.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!show) {
                    ivPlayState.visibility = View.GONE
                    ivClose.visibility = View.GONE
                }
            }
        })
        animator.duration = 100
        animator.start()
    }

    private fun updateProgress(progress: Float) {
        vProgress.setProgress(progress)
    }

    private fun updatePlayState(playing: Boolean) {
        ivPlayState.isSelected = playing
        if (playing) {
            // A paused animator resumes at its current angle, so the cover does not jump back to
            // 0; otherwise start() begins the rotation.
            if (rotateAnimator.isPaused) {
                rotateAnimator.resume()
            } else {
                rotateAnimator.start()
            }
        } else {
            rotateAnimator.pause()
        }
    }

    private fun updateCover(url: String?) {
        // A null or empty URL falls back to the bundled default cover.
        if (TextUtils.isEmpty(url)) {
            ivCover.setActualImageResource(R.drawable.ex_song_default_cover)
        } else {
            val sizePx = k.a(context, 28f).toInt()
            // The requested square image size is the integer part of k.a(context, 28f).
            ivCover.setUrl(AppUtils2.getSquareImageUrl(url, sizePx))
        }
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // Any touch the base class handles while attached asks for a collapse, which animateExpand
        // ignores when already collapsed or animating.
        super.handleTouchEvent(event)
        if (attached) {
            animateExpand(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Current play state, cover and progress are read on each attach, before the listener is
        // added for later changes.
        updatePlayState(AppPlayer.getPlayer().isPlaying())
        updateCover(SongListManager.getCurrentSong()?.coverImageUrl)
        // Player progress is multiplied by 100 here, whereas onProgressPercentChanged passes
        // percent to setProgress unchanged.
        updateProgress(AppPlayer.getPlayer().getProgress() * 100)
        SongPlayerManager.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        SongPlayerManager.removeListener(this)
        // Pausing rather than cancelling lets updatePlayState resume from the same angle after a
        // reattach.
        rotateAnimator.pause()
    }

    override fun onProgressPercentChanged(player: VideoPlayer?, position: Long, percent: Float) {
        // post defers the update to the view's message queue, so the view is changed on its UI
        // thread whichever thread calls back.
        post { updateProgress(percent) }
    }

    override fun onProgressChanged2(player: VideoPlayer?, percent: Long) {
    }

    override fun onPlayError(player: VideoPlayer?, errorCode: Int, msg: String?) {

    }

    /**
     * Any state other than 1 clears the selected flag and pauses the rotation.
     */
    override fun onPlayStateChanged(player: VideoPlayer?, state: Int) {
        // state 1 means playing
        post { updatePlayState(state == 1) }
    }

    /**
     * The cover is refreshed only in onSongPrepared, so a song change by itself leaves the view as
     * it is.
     */
    override fun onSongChanged(songBean: SongBean) {
    }

    override fun onSongPrepared(songBean: SongBean) {
        post { updateCover(songBean.coverImageUrl) }
    }

    override fun onSongUnavailable() {
    }

}

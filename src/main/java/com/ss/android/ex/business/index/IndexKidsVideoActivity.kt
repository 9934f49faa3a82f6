/*
 * Plays one video full-screen from an ExVideoInfo passed in the intent, resumes from a position
 * cached by an earlier session, and reports how much was watched. onCreate reads the extra, hides
 * the system bars and prefills a tracking event. onViewReady then wraps the container in a
 * MediaPlayLayout subclass, whose callbacks resize the texture, seek to the saved position and
 * report completion, and hands that layout to a VideoController that starts playback. The
 * lifecycle methods resume, pause and release the controller. When the activity is finishing, the
 * current position is stored in ExMemCache so the next launch can seek back to it.
 */
package com.ss.android.ex.business.index

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventBuilder
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.videoplayer.MediaPlayLayout
import com.ss.android.ex.component.videoplayer.VideoController
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import java.io.Serializable
import kotlin.math.abs

class IndexKidsVideoActivity : ExSuperActivity<BasePresenter<*>>() {
    private var videoController: VideoController? = null
    private var mediaContainer: View? = null
    private var videoPlayer: MediaPlayLayout? = null
    private var videoInfo: ExVideoInfo? = null
    private var mainHandler: Handler? = null
    /**
     * Read from the intent and passed to setNoAutoPlay. Launcher.start never puts this extra, so
     * launches through it leave the value false.
     */
    private var disableTrafficCover = false
    /**
     * Built in onCreate only when the video extra exists. While it is null, reportWatchProgress
     * sends nothing.
     */
    private var playRecord: EventBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setExPage(ExPage.VIDEO)
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent.getSerializableExtra("key_video_info") != null) {
            val videoInfoTemp = intent.getSerializableExtra("key_video_info")
            videoInfo = videoInfoTemp as ExVideoInfo
            disableTrafficCover =
                getIntent().getBooleanExtra("key_disable_traffic_cover", false)
            hideSystemUi()
            setContentView(R.layout.ex_custom_video_item_view)
            // Prefills the video id, category and teacher. Duration and percent are added at
            // report time by reportWatchProgress.
            playRecord = EventTracker.videoOver()
                .setLabelId(videoInfo!!.mId.toLong())
                .setCategoryName(videoInfo!!.exVideoExtraInfo.category_name)
                .setTeacherId(videoInfo!!.exVideoExtraInfo.teacherId)
        } else {
            finish()
        }
    }

    private fun hideSystemUi() {
        val window = window
        val decorView = window.decorView
        // These flags let the content draw behind the status and navigation bars, and they hide
        // the navigation bar.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        decorView?.systemUiVisibility = option
    }

    override fun onViewReady() {
        super.onViewReady()
        mediaContainer = findView(R.id.media_play_content)
        if (videoInfo != null) {
            // One size, 46dp converted to pixels, is used for both the width and the height of the
            // play and pause icons.
            val size = DensityUtils.dpToPx(getActivityContext(), 46F)
            videoPlayer = object :
                MediaPlayLayout(this@IndexKidsVideoActivity, mediaContainer, true) {
                override fun setVideoSize(width: Int, height: Int) {
                    adjustVideoSize(width, height)
                }

                override fun dismissLoading() {
                    super.dismissLoading()
                    this@IndexKidsVideoActivity.prepareForPlayback()
                    // The saved position is removed as it is read, so it is applied only once. A
                    // later dismissLoading in the same session gets 0 unless onPause saves a new
                    // position.
                    val duration = ExMemCache.getInstance()
                        .getAndRemoveVideoHistory(videoInfo!!.mId)
                    if (duration > 0) {
                        if (mainHandler == null) {
                            mainHandler = Handler(Looper.getMainLooper())
                        }
                        // Seek to the saved position once playback has started
                        mainHandler!!.postDelayed(object : Runnable {
                            override fun run() {
                                if (duration > 0) {
                                    videoController!!.seekTo(duration)
                                }
                            }
                        }, 10)
                    }
                }

                override fun onCloseClicked() {
                    finish()
                }

                override fun showFinishLayout() {
                    super.showFinishLayout()
                    showFinishInfo()
                }

                override fun onVideoDestroyed() {
                    super.onVideoDestroyed()
                    onReplayClick()
                }
            }.setPlayIconSize(
                R.drawable.ex_index_kid_video_play,
                R.drawable.ex_index_kid_video_pause,
                size,
                size
            )
            val closeButton = videoPlayer?.viewHolder?.closeButton
            val bottomLayout = videoPlayer?.viewHolder?.bottomLayout
            val statusHeight = ScreenUtils.getStatusBarHeight(getActivityContext())
            // Moves the close button 10dp below the status bar. When the status bar height is 0,
            // the margin is left unchanged.
            if (statusHeight > 0) {
                ViewUtils.setTopMargin(
                    closeButton,
                    DensityUtils.dpToPx(getActivityContext(), 10F) + statusHeight
                )
            }
            // Example: with 16dp equal to 32px and a 48px status bar, the offset is 16. With no
            // status bar it is -32, a negative padding and margin.
            val dp16Offset = -DensityUtils.dpToPx(getActivityContext(), 16F) + statusHeight
            ViewUtils.setHorizontalPadding(bottomLayout, dp16Offset, dp16Offset)
            ViewUtils.setLeftMargin(closeButton, dp16Offset)
            videoController =
                VideoController(this@IndexKidsVideoActivity, videoPlayer).setNoAutoPlay(
                    disableTrafficCover
                )
            videoController?.startPlay(videoInfo)
        } else {
            finish()
        }
    }

    /**
     * Fits the texture inside the container while keeping the video's aspect ratio, comparing
     * height/width ratios. If the two ratios differ by less than 0.1, the layout stays untouched.
     * Example: a 1080x1920 container (ratio 1.78) with a 1920x1080 video (ratio 0.56) takes the
     * first branch, giving width 1080 and height 1080*1080/1920 = 607. A 1920x1080 container with
     * a 1080x1920 video takes the second branch, giving height 1080 and width 1080/1920*1080 =
     * 607.
     */
    private fun adjustVideoSize(width: Int, height: Int) {
        if (height <= 0 || width <= 0 || videoPlayer == null || videoPlayer!!.viewHolder == null) {
            return
        }
        val containerWidth = mediaContainer!!.width
        val containerHeight = mediaContainer!!.height
        val containerRatio = 1.0 * containerHeight / containerWidth
        val videoRatio = 1.0 * height / width
        if (abs(containerRatio - videoRatio) < 0.1) {
            return
        }
        if (containerRatio > videoRatio) {
            val textureView = videoPlayer!!.viewHolder.textureView
            val layoutParams =
                textureView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = containerWidth
            layoutParams.height =
                (height * 1.0 / (width * 1.0) * containerWidth).toInt()
            textureView.layoutParams = layoutParams
        } else {
            val diff = width * 1.0 / height * 1.0 * containerHeight
            val textureView = videoPlayer!!.viewHolder.textureView
            val layoutParams =
                textureView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = diff.toInt()
            layoutParams.height = containerHeight
            textureView.layoutParams = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        // videoController stays null when onViewReady finished early.
        if (videoController != null) {
            videoController!!.resumeVideo()
        }

        // Both bars are hidden again on every resume, on top of the flags set in onCreate.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .b()
    }

    override fun onPause() {
        super.onPause()
        // Work is done only when the activity is really leaving, not on a plain pause.
        if (isFinishing) {
            val duration = videoController!!.currentPosition
            // A position of 0 or less is not stored, so a video that never played leaves no
            // history.
            if (duration > 0) {
                ExMemCache.getInstance()
                    .saveVideoHistory(videoInfo!!.mId, duration)
            }
            if (videoController != null) {
                videoController!!.release()
            }
            // Forces portrait orientation when the activity leaves, unless it is already portrait.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback while the activity is hidden. onResume calls resumeVideo to continue.
        videoController?.pauseVideo(false)
    }

    /**
     * Reports the position and percent reached at teardown, then releases the controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoController != null) {
            val pos = videoController!!.currentPosition
            reportWatchProgress(pos, videoController!!.progressPercent)
            videoController!!.release()
        }
        ImmersionBar.with(this).c()
    }

    /**
     * Called from showFinishLayout. It reports the whole duration as 100 percent watched.
     */
    fun showFinishInfo() {
        ExLog.log("kid showFinishInfo")
        if (videoInfo!!.exVideoExtraInfo != null) {
            reportWatchProgress(videoController!!.duration, 100F)
        }
    }

    fun onReplayClick() {
        ExLog.log("kid onReplayClickAction")
    }

    /**
     * Sends nothing when no event was built or when the duration is 0 or less.
     */
    private fun reportWatchProgress(duration: Long, percent: Float) {
        if (playRecord != null && duration > 0) {
            playRecord!!.setDuration(duration).setPercent(percent).report()
        }
    }

    /**
     * Called from dismissLoading before the seek is scheduled. Its body is empty.
     */
    fun prepareForPlayback() {}

    /**
     * Returns false. The bars are handled here by hideSystemUi and by the ImmersionBar calls in
     * onResume and onDestroy.
     */
    override fun useImmersionBar(): Boolean = false

    companion object Launcher {
        /**
         * A null context or null video info starts nothing. Only the video extra is put, never the
         * traffic-cover flag.
         */
        fun start(context: Context?, videoInfo: ExVideoInfo?) {
            if (context == null || videoInfo == null) {
                return
            }

            val intent = Intent(context, IndexKidsVideoActivity::class.java)
            intent.putExtra("key_video_info", videoInfo as Serializable)
            context.startActivity(intent)
        }
    }
}

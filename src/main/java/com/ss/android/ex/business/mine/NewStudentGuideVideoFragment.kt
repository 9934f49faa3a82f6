/*
 * Plays a guide video inside a fragment, taking its URL from the app settings unless a region
 * restriction clears it. The base class inflates the layout, and onReady builds a
 * VideoPlayerHolder bound to that layout. Each fragment lifecycle callback is then forwarded to
 * the player as the matching activity event. A broadcast receiver records whether the screen is
 * off, and onResume uses that flag and the user-visible hint to decide whether to resume playback
 * after a short delay, seeking first to any offset cached for the URL. onStart, onResume, onPause,
 * onStop and onDestroyView dereference the player and handler, so onReady must run before them.
 */
package com.ss.android.ex.business.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.component.videoplayer.ExVideoPlayerMode
import com.ss.android.ex.component.videoplayer.VideoPlayerHolder
import com.ss.android.ex.network.prefs.CarrierRegionHelper
import com.ss.android.ex.toolkit.ReceiverUtils

import kotlinx.android.synthetic.main.new_student_guide_videos.*

class NewStudentGuideVideoFragment : ExSuperFragment<BasePresenter<Any>>(R.layout.new_student_guide_videos, true) {

    companion object {

        fun newInstance(): Fragment {
            val fragment = NewStudentGuideVideoFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // Resolved once in initVideoUrl; it serves both as the player's video id and as the key for
    // the cached playback offset.
    private var videoUrl: String? = null
    private var player: VideoPlayerHolder? = null
    // Created in onReady and needed by onResume's delayed resume.
    private var mainHandler: Handler? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // The settings value comes first, the build-type fallback is used only when that is empty, and
    // a region restriction overrides both.
    private fun initVideoUrl() {
        val settings = ExAppSettings.getInstance()
        val basicSettings = settings.basicSettings
        // When basicSettings is null, videoUrl keeps its previous value, which is null on first
        // use, so the fallback below applies.
        basicSettings?.let {
            videoUrl = it.newStudentGuideVideo
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = if (ExConfig.isDebug()) {
                ""
            } else {
                ""
            }
        }
        if (CarrierRegionHelper.isRestricted()) {
            videoUrl = ""
        }
    }

    // The video info carries the URL as its id plus extra info with teacherId 0 and the guide
    // category name for tracking.
    override fun onReady() {
        super.onReady()

        mainHandler = Handler(Looper.getMainLooper())
        initVideoUrl()
        val videoInfo = ExVideoInfo()
        videoInfo.mId = videoUrl
        val videoExtraInfo = ExVideoExtraInfo()
        videoExtraInfo.teacherId = 0
        videoExtraInfo.category_name = TrackingEvents.videoGuide
        videoInfo.exVideoExtraInfo = videoExtraInfo
        // An anonymous subclass with no overrides, bound to the media_play_content container
        // inside rootView.
        player = object : VideoPlayerHolder(activity, rootView.findViewById(R.id.media_play_content), rootView, videoInfo) {

        }
        player?.playerMode = ExVideoPlayerMode.ITEM_VIEW
        player?.setupFullScreenButton()

        showContent()
    }

    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
    }

    override fun onActivityCreated(saved: Bundle?) {
        super.onActivityCreated(saved)
        // The player may not exist yet if onReady has not run, so the call is skipped then.
        if (player != null) {
            player!!.onActivityCreated(activity, saved)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        player!!.onActivityStarted(activity)
        // Each of the three screen actions gets its own filter, and together they drive the
        // screenOff flag.
        ReceiverUtils.registerReceiverSafely(activity, screenReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        ReceiverUtils.registerReceiverSafely(activity, screenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        ReceiverUtils.registerReceiverSafely(activity, screenReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the screen is not off and the fragment is visible. After 100
        // ms the cached offset is taken and removed, so a second resume does not seek again, and
        // an offset of 0 or less skips the seek.
        if (!screenOff && userVisibleHint) {
            mainHandler!!.postDelayed({
                val offset = ExMemCache.getInstance().getAndRemoveVideoHistory(videoUrl)
                if (offset > 0) {
                    player!!.playbackController.seekTo(offset)
                }
                player!!.onActivityResumed(activity)
            }, 100)
        }
    }

    override fun onPause() {
        super.onPause()
        player!!.onActivityPaused(activity)
        // The receiver is unregistered only when the host activity is finishing.
        if (activity!!.isFinishing) {
            activity!!.unregisterReceiver(screenReceiver)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onReady, so the player is checked for null;
        // visible maps to resumed and hidden to stopped.
        if (player != null) {
            if (isVisibleToUser) {
                player!!.onActivityResumed(activity)
            } else {
                player!!.onActivityStopped(activity)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        player!!.onActivityStopped(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the fragment's view, since it is bound to views inside it.
        player!!.onActivityDestroyed(activity)
    }

    // Set while the screen is off and cleared once the user unlocks the device
    private var screenOff: Boolean = false

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Turning the screen on leaves the flag set; only the unlock action below clears it
            // and allows playback in onResume.
            if (Intent.ACTION_SCREEN_ON == intent.action) {

            } else if (Intent.ACTION_SCREEN_OFF == intent.action) {
                screenOff = true
            }
            if (Intent.ACTION_USER_PRESENT == intent.action) {
                screenOff = false
            }
        }
    }
}

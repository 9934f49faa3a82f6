/*
 * Shows a looping class video inside a host container and removes it again. showClassVideo
 * inflates the video layout into the container on first use, wires the control bar and close
 * button, creates a player manager if none exists, and starts playback. hideClassVideo stops and
 * releases that manager, removes the layout and clears the visible flag. The visible flag changes
 * only through setClassVideoVisible. Play and pause clicks from the controls are forwarded to the
 * same optional listener.
 */
package com.ss.android.ex.classroom.video

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.config.StoragePaths
import com.ss.android.ex.classroom.R
import com.ss.android.ex.ui.video.DefaultPlayerEventListener
import com.ss.android.ex.ui.video.ExVideoPlayManager
import com.ss.android.ex.ui.video.IMediaPlayer
import com.ss.android.ex.ui.video.view.MediaControlsLayout
import com.ss.android.ex.ui.video.view.VideoRenderView

class ClassVideoController(
    val context: Context,
    val videoContainer: ViewGroup,
    var classVideoListener: ClassVideoListener? = null
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This flag is kept apart from the view's own visibility. It is read through
     * isClassVideoVisible and written only by setClassVideoVisible.
     */
    private var classVideoVisible: Boolean = false

    /**
     * Null before the first show and again after hideClassVideo, so each show that follows a hide
     * builds a fresh manager.
     */
    private var mExVideoPlayManager: ExVideoPlayManager? = null

    val isClassVideoVisible: Boolean
        get() = classVideoVisible
    
    /**
     * Callbacks to the host. None of them fires when classVideoListener is null.
     */
    interface ClassVideoListener {
        fun onClassVideoVisible(visible: Boolean)
        fun onVideoPlayBtnClick()
        fun onVideoPauseBtnClick()
    }

    private fun setClassVideoVisible(visible: Boolean) {
        // When PatchProxy reports the call as supported, the body is skipped. The Boolean is
        // passed to it as the byte 1 or 0.
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                23126
            ).isSupported
        ) {
            return
        }
        // Repeated calls with the same value do nothing, so the listener hears only changes. For
        // example, two shows in a row produce a single onClassVideoVisible(true).
        if (visible != classVideoVisible) {
            classVideoVisible = visible
            classVideoListener?.onClassVideoVisible(visible)
        }
    }

    fun showClassVideo(videoId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(videoId),
                this,
                changeQuickRedirect,
                false,
                23127
            ).isSupported
        ) {
            return
        }
        // An empty id returns before any view, player or flag is touched.
        if (TextUtils.isEmpty(videoId)) return
        // An existing videoRoot is looked up first, so repeated shows reuse one inflated layout.
        // Only when none is found is the layout inflated unattached, then added by hand, and the
        // control-bar listener is wired just once at that point.
        val videoRoot = videoContainer.findViewById<View>(R.id.videoRoot) ?: LayoutInflater.from(context)
            .inflate(R.layout.layout_classroom_video, videoContainer, false).also {
                videoContainer.addView(it)
                videoContainer.findViewById<MediaControlsLayout>(R.id.mediaControlLayout)
                    .setOnControlViewListener(object : MediaControlsLayout.OnControlViewListener {
                        override fun onVideoPlayBtnClick() {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    23129
                                ).isSupported
                            ) {
                                return
                            }
                            classVideoListener?.onVideoPlayBtnClick()
                        }

                        override fun onVideoPauseBtnClick() {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    23130
                                ).isSupported
                            ) {
                                return
                            }
                            classVideoListener?.onVideoPauseBtnClick()
                        }
                    })
            }
        // The retry button is hidden again on every show, including when the layout is reused.
        val videoRenderView = videoRoot.findViewById<VideoRenderView>(R.id.videoRenderView)
        videoRenderView.setRetryBtnVisible(false)
        val mediaControlLayout = videoRoot.findViewById<MediaControlsLayout>(R.id.mediaControlLayout)
        // close icon
        videoRoot.findViewById<View>(R.id.videoClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        23131
                    ).isSupported
                ) {
                    return
                }
                // The click is reported to ClickAgent before hideClassVideo stops playback and
                // removes the layout.
                ClickAgent.onClick(v)
                hideClassVideo()
            }
        })

        // The manager is bound to the render view and control layout found during this call.
        // Because hideClassVideo both nulls it and removes the layout, a later show builds a new
        // manager for the newly inflated views.
        if (mExVideoPlayManager == null) {
            mExVideoPlayManager =
                ExVideoPlayManager(context, videoRenderView, mediaControlLayout, StoragePaths.mediaDir)
            mExVideoPlayManager?.setPlayerEventListener(object : DefaultPlayerEventListener() {
                override fun onError(mediaPlayer: IMediaPlayer, code: Int, description: String) {
                    // playback errors are ignored
                }
            })
        }
        // The root is set visible on every show, including when an existing root is reused.
        videoRoot.setVisibility(View.VISIBLE)

        // Looping is set before each play call, so the video repeats until hidden.
        mExVideoPlayManager?.setLooping(true)
        mExVideoPlayManager?.play(videoId)

        setClassVideoVisible(true)

        // Besides the visibility change, the listener also gets onVideoPlayBtnClick, the same
        // callback the control bar's play button sends.
        classVideoListener?.onVideoPlayBtnClick()
    }

    fun hideClassVideo() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                23128
            ).isSupported
        ) {
            return
        }
        // Each call is skipped when no manager exists, so hiding when nothing was shown only does
        // the view lookup and the flag update.
        mExVideoPlayManager?.stop()
        mExVideoPlayManager?.release()
        mExVideoPlayManager = null

        val videoRoot = videoContainer.findViewById<View>(R.id.videoRoot)
        // The root is set GONE before it is removed. When no root is found, the view steps are
        // skipped and only the flag is cleared.
        videoRoot?.let {
            videoRoot.setVisibility(View.GONE)
            videoContainer.removeView(videoRoot)
        }
        setClassVideoVisible(false)
    }
}

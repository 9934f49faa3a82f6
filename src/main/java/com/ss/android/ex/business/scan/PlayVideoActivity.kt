/*
 * Adds analytics reporting to the shared VideoActivity for videos opened from scanning. A
 * videoOver event is reported when the finish screen appears, or when the activity finishes before
 * that, and a videoPlay event is reported when the user clicks replay. The completed,
 * firstFrameShown and firstPlay flags decide what is reported and prevent a second videoOver after
 * completion. Nothing is reported when the ExVideoInfo extra is absent.
 */
package com.ss.android.ex.business.scan

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.component.videoplayer.VideoActivity

class PlayVideoActivity : VideoActivity() {


    /**
     * Set when the finish screen appears and cleared on replay; it stops onPause from reporting a
     * second videoOver.
     */
    private var completed = false
    /**
     * Stays false until the first frame renders, in which case the report carries zero duration
     * and zero percent.
     */
    private var firstFrameShown = false
    /**
     * True until the first replay; it switches the reported type from auto to click.
     */
    private var firstPlay = true
    private var tagId: String? = null
    private var videoInfo: ExVideoInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                21195
            ).isSupported
        ) {
            return
        }
        setPage(ExPage.PlayVideoActivity)
        super.onCreate(savedInstanceState)
        tagId = intent.getStringExtra("key_extra_tag_id")
        // A missing extra leaves videoInfo null.
        videoInfo = intent.getSerializableExtra("extra_video_info") as? ExVideoInfo
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21196
            ).isSupported
        ) {
            return
        }
        super.onResume()
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21197
            ).isSupported
        ) {
            return
        }
        // Reports progress only when the activity is closing while playback is unfinished; a pause
        // without finishing, or one after completion, reports nothing.
        if (isFinishing && !completed) {
            isLoggable()
        }
        super.onPause()
    }

    override fun onStop() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21198
            ).isSupported
        ) {
            return
        }
        super.onStop()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21199
            ).isSupported
        ) {
            return
        }
        super.onDestroy()
    }

    override fun showFinishInfo() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21200
            ).isSupported
        ) {
            return
        }
        super.showFinishInfo()
        // The flag is set before reporting, so the report uses the full duration and 100 percent.
        completed = true
        isLoggable()
    }

    override fun onReplayClick() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21201
            ).isSupported
        ) {
            return
        }
        super.onReplayClick()
        // After a replay, the flags mark the playback as user-started and unfinished, so a later
        // exit or finish reports again.
        firstPlay = false
        completed = false
        reportPlaybackStart()
    }

    private fun isLoggable() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21202
            ).isSupported
        ) {
            return
        }
        // Without the video info there is no group id to report, so nothing is sent.
        if (videoInfo == null) {
            return
        }
        if (firstFrameShown) {
            val playbackProgress = playbackProgress
            val duration = playbackProgress.duration
            val currentPosition = if (completed) duration else {
                val playbackProgressCopy = this.playbackProgress
                playbackProgressCopy.currentPosition
            }
            // Unfinished playback reports position over duration; for example, 45000 of 90000
            // gives 50.0 percent.
            val percent = if (completed) 100f else currentPosition.toFloat() / duration * 100f
            EventTracker.videoOver()
                .setGroupId(videoInfo!!.mId)
                .setCategoryName(TrackingEvents.scan)
                .setContent(TrackingEvents.video)
                .setTagId(tagId)
                .setType(if (firstPlay) TrackingEvents.auto else TrackingEvents.click)
                .setDuration(duration)
                .setPercent(percent)
                .setScanType(TrackingEvents.scan)
                .report()
        } else {
            // When no frame was ever shown, both the duration and the percent are reported as
            // zero.
            EventTracker.videoOver()
                .setGroupId(videoInfo!!.mId)
                .setCategoryName(TrackingEvents.scan)
                .setContent(TrackingEvents.video)
                .setTagId(tagId)
                .setType(if (firstPlay) TrackingEvents.auto else TrackingEvents.click)
                .setDuration(0L)
                .setPercent(0f)
                .setScanType(TrackingEvents.scan)
                .report()
        }
    }

    private fun reportPlaybackStart() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21203
            ).isSupported
        ) {
            return
        }
        if (videoInfo == null) {
            return
        }
        EventTracker.videoPlay()
            .setGroupId(videoInfo!!.mId)
            .setCategoryName(TrackingEvents.scan)
            .setContent(TrackingEvents.video)
            .setTagId(tagId)
            .setType(if (firstPlay) TrackingEvents.auto else TrackingEvents.click)
            .setScanType(TrackingEvents.scan)
            .report()
    }

    override fun onFirstFrame() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                21204
            ).isSupported
        ) {
            return
        }
        super.onFirstFrame()
        // Marks the point from which videoOver reports real progress values.
        firstFrameShown = true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

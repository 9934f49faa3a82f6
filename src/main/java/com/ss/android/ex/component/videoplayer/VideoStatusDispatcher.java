/*
 * Each public method maps one player event to a short text, adds its arguments, and passes it to
 * dispatch, which logs "status: " plus that text through ExLog.logVideoPlayer. No state is kept,
 * so calls may come in any order or repeat.
 */
package com.ss.android.ex.component.videoplayer;

import com.ss.android.ex.base.log.ExLog;

/**
 * Reports the player's status changes (prepared, pause, resume, seek, progress, complete, full
 * screen, release) to the video log.
 */
public class VideoStatusDispatcher {
    private void dispatch(String status) {
        ExLog.logVideoPlayer("status: " + status);
    }

    public void dispatchVideoPrepared() {
        dispatch("prepared");
    }

    public void dispatchVideoPause() {
        dispatch("pause");
    }

    public void dispatchVideoResume() {
        dispatch("resume");
    }

    public void dispatchClickReplay() {
        dispatch("replay");
    }

    public void dispatchSeekToStart(long position) {
        dispatch("seek_start " + position);
    }

    public void dispatchSeekToEnd() {
        dispatch("seek_end");
    }

    /**
     * dispatchProgress(5000, 60000) logs "status: progress 5000/60000"; the values are logged
     * unchanged.
     */
    public void dispatchProgress(long position, long duration) {
        dispatch("progress " + position + "/" + duration);
    }

    public void dispatchPlayComplete() {
        dispatch("complete");
    }

    public void dispatchShowToolBar(boolean show) {
        dispatch("toolbar " + show);
    }

    public void dispatchFullScreen(boolean full) {
        dispatch("full_screen " + full);
    }

    public void dispatchVideoRelease() {
        dispatch("release");
    }
}

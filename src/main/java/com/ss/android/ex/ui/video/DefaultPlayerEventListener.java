/*
 * Gives every PlayerEventListener callback shown here an empty body, so a subclass overrides only
 * the events it needs. Because the class is abstract, it is used only through such subclasses.
 */
package com.ss.android.ex.ui.video;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DefaultPlayerEventListener implements PlayerEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onPlaybackStateChanged(IMediaPlayer mediaPlayer, int playbackState) {
    }

    public void onLoadStateChanged(IMediaPlayer mediaPlayer, int state) {
    }

    public void onStreamChanged(IMediaPlayer mediaPlayer, int streamType) {
    }

    public void onPrepare(IMediaPlayer mediaPlayer) {
    }

    public void onPrepared(IMediaPlayer mediaPlayer) {
    }

    public void onRenderStart(IMediaPlayer mediaPlayer) {
    }

    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Unlike the other callbacks, this one gets no player, only the seek result flag.
     */
    public void onSeekComplete(boolean isComplete) {
    }

    public void onError(IMediaPlayer mediaPlayer, int error, String description) {
    }

    public void onCompletion(IMediaPlayer mediaPlayer) {
    }
}

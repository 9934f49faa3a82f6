package com.ss.android.ex.explayer;

/**
 * Events of a VideoPlayer. ExMediaPlayerImpl decides which engine event reaches which method;
 * PlayerEventAdapter gives empty defaults.
 */
public interface PlayerListener {
    void onPrepared(VideoPlayer mediaPlayer);

    void onError(VideoPlayer mediaPlayer, int code, String msg);

    void onBufferingChanged(boolean isBuffering);

    void onSpeedChanged(VideoPlayer mediaPlayer, float speed);

    void onPlay(VideoPlayer mediaPlayer);

    void onPause(VideoPlayer mediaPlayer);

    void onProgress(VideoPlayer mediaPlayer, int progress);

    void onCompletion(VideoPlayer mediaPlayer);

    void onSeek(VideoPlayer mediaPlayer, int progress);

    void onBufferUpdate(VideoPlayer mediaPlayer, int progress);

    void onSeekComplete(VideoPlayer mediaPlayer, int msec);
}

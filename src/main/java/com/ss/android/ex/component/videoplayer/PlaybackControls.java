/*
 * Declares the commands a player takes: start, pause, stop and replay; reset and release; seek,
 * looping and mute; hiding controls; and showing progress against a duration.
 */
package com.ss.android.ex.component.videoplayer;

public interface PlaybackControls {

    void play();

    void pause();

    void stop();

    void replay();

    void reset();

    void release();

    void seekTo(long duration);

    void setLooping(boolean isLooping);

    void setMuted(boolean isMuted);

    void hideControls();

    void updateProgress(long progress, long duration);

}

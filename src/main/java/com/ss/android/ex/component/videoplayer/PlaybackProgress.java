/*
 * Read-only timing of a player: total duration and current position, both as longs.
 */
package com.ss.android.ex.component.videoplayer;

public interface PlaybackProgress {

    long getDuration();

    long getCurrentPosition();
}

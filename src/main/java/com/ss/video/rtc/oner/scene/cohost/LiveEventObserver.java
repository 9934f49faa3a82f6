package com.ss.video.rtc.oner.scene.cohost;

/**
 * Events of a co-host live session.
 */
public interface LiveEventObserver {
}

/*
 * The video statistics one user reports: uid, frame rate, size and bitrate in kbps.
 */
package com.ss.video.rtc.oner.stats;

public interface IVideoStats {
    String getUID();

    int getVideoFrameRate();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoKBitrate();
}

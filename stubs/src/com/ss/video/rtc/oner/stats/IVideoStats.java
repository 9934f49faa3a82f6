// Stand-in for the in-house Oner RTC SDK (not served): what every video statistics record tells.
package com.ss.video.rtc.oner.stats;

public interface IVideoStats {
    String getUID();

    int getVideoFrameRate();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoKBitrate();
}

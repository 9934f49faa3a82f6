package com.ss.video.rtc.oner.stats;

/**
 * What every audio statistics record tells.
 */
public interface IAudioStats {
    String getUID();

    int getKBitrate();

    float getLost();
}

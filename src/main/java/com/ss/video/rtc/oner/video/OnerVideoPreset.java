/*
 * An encoding setting that cannot be changed once made. The four-argument constructor adds the
 * default degradation preference.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.OnerDefines;

/**
 * One encoding: size, frame rate, bitrate (kbps) and what to keep when bandwidth is short.
 */
public class OnerVideoPreset {
    private final int width;
    private final int height;
    private final int fps;
    /**
     * In kbps.
     */
    private final int bandwidth;
    private final OnerDefines.OnerDegradationPrefer degradationPrefer;

    public OnerVideoPreset(int width, int height, int fps, int bandwidth) {
        // Uses MAINTAIN_QUALITY when no degradation preference is given.
        this(width, height, fps, bandwidth, OnerDefines.OnerDegradationPrefer.MAINTAIN_QUALITY);
    }

    public OnerVideoPreset(int width, int height, int fps, int bandwidth, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bandwidth = bandwidth;
        this.degradationPrefer = degradationPrefer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public OnerDefines.OnerDegradationPrefer getDegradationPrefer() {
        return degradationPrefer;
    }
}

package com.ss.video.rtc.oner.stats;

/**
 * Call statistics
 */
public class LocalAudioStats implements IAudioStats {
    /**
    * Audio packet loss rate from the local client to the server
    */
    public float audioLossRate = 0;

    /**
     * Send bitrate (Kbps)
     */
    public float sentKBitrate = 0;

    /**
     * Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public int statsInterval = 0;

    /**
     * Constructor
     */
    public LocalAudioStats() {
    }

    /**
     * Constructor
     *
     * @param audioLossRate Audio packet loss rate from the local client to the server
     * @param sentKBitrate Send bitrate (Kbps)
     * @param statsInterval Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public LocalAudioStats(float audioLossRate, float sentKBitrate, int statsInterval) {
        this.audioLossRate = audioLossRate;
        this.sentKBitrate = sentKBitrate;
        this.statsInterval = statsInterval;
    }

    @Override
    public String getUID() {
        // Every instance reports this same fixed UID, so it cannot tell two local audio stats
        // apart.
        return "localUser";
    }

    @Override
    public int getKBitrate() {
        // The cast truncates toward zero, so 63.9 Kbps is reported as 63.
        return (int)sentKBitrate;
    }

    @Override
    public float getLost() {
        return audioLossRate;
    }

}

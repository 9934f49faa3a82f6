package com.ss.video.rtc.oner.stats;

/**
 * Call statistics: time in channel, users, bytes and bitrates sent and received, CPU use.
 */
public class RtcStats {
    public int totalDuration;
    public int users;
    public long txBytes;
    public long rxBytes;
    public float txKBitRate;
    public float rxKBitRate;
    public float txAudioKBitRate;
    public float rxAudioKBitRate;
    public float txVideoKBitRate;
    public float rxVideoKBitRate;
    public double cpuTotalUsage;
    public double cpuAppUsage;

    @Override
    public String toString() {
        return "RtcStats{totalDuration=" + totalDuration + ", users=" + users + "}";
    }
}

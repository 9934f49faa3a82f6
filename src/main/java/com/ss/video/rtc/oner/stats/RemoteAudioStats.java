package com.ss.video.rtc.oner.stats;

/**
 * Call statistics
 */
public class RemoteAudioStats implements IAudioStats{
    /*Uid: The audio uid remoting*/
    public String uid = "";

    /**
     * Audio packet loss rate from remote users to the local client
     */
    public float audioLossRate = 0;

    /**
     * Receive audio bitrate (Kbps)
     */
    public float receivedKBitrate = 0;

    /**
     * Number of audio stalls (times)
     */
    public int stallCount = 0;
    /**
     * Total audio stall time (ms).
     */
    public int stallDuration = 0;

    /**
     * Delay (ms) between remote user capturing audio and local client playing audio. This value excludes audio network transmission delay.
     */
    public long e2eDelay = 0;

    /**
     * Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public int statsInterval = 0;

    /**
     * Network transmission delay
     */
    public int networkTransportDelay = 0;

    /**
     *Cache delay
     */
    public int jitterBufferDelay = 0;

    /**
     * Total caton time (ms)
     */
    public int totalFrozenTime = 0;

    /**
     * Constructor
     */
    public RemoteAudioStats() {
    }

    /**
     * Constructor
     *
     * @param uid Uid: The audio uid remoting
     * @param audioLossRate Audio packet loss rate from remote users to the local client
     * @param receivedKBitrate Receive audio bitrate (Kbps)
     * @param stallCount Number of audio stalls (times)
     * @param stallDuration Total audio stall time (ms).
     * @param e2eDelay Delay (ms) between remote user capturing audio and local client playing audio. This value excludes audio network transmission delay.
     * @param statsInterval Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public RemoteAudioStats(String uid, float audioLossRate, float receivedKBitrate, int stallCount, int stallDuration, long e2eDelay, int statsInterval) {
        this.uid = uid;
        this.audioLossRate = audioLossRate;
        this.receivedKBitrate = receivedKBitrate;
        this.stallCount = stallCount;
        this.stallDuration = stallDuration;
        this.e2eDelay = e2eDelay;
        this.statsInterval = statsInterval;
        // This form never sets totalFrozenTime and zeroes both delay fields. Those fields read 0
        // for stats built this way.
        this.networkTransportDelay = 0;
        this.jitterBufferDelay = 0;
    }

    /**
     * Loss rate and bitrate arrive as ints and are widened to float, so they hold only whole
     * values, e.g. 3 becomes 3.0. Only this form sets totalFrozenTime. The stall, delay and
     * interval fields it does not take are reset to 0.
     */
    public RemoteAudioStats(String uid, int audioLossRate, int networkTransportDelay, int jitterBufferDelay, int receivedKBitrate, int totalFrozenTime) {
        this.uid = uid;
        this.networkTransportDelay = networkTransportDelay;
        this.jitterBufferDelay = jitterBufferDelay;
        this.audioLossRate = audioLossRate;
        this.receivedKBitrate = receivedKBitrate;
        this.totalFrozenTime = totalFrozenTime;

        this.stallCount = 0;
        this.stallDuration = 0;
        this.e2eDelay = 0;
        this.statsInterval = 0;
    }

    @Override
    public String toString() {
        // Every value is quoted, including numbers. statsInterval, networkTransportDelay and
        // jitterBufferDelay are not printed.
        return "RemoteAudioStats{" +
                "uid='" + uid + '\'' +
                ", audioLossRate='" + audioLossRate + '\'' +
                ", receivedKBitrate='" + receivedKBitrate + '\'' +
                ", totalFrozenTime='" + totalFrozenTime + '\'' +
                ", stallCount='" + stallCount + '\'' +
                ", stallDuration='" + stallDuration + '\'' +
                ", e2eDelay='" + e2eDelay + '\'' +
                '}';
    }

    @Override
    public int getKBitrate() {
        // The cast truncates toward zero, so 31.8 Kbps is reported as 31.
        return (int)receivedKBitrate;
    }

    @Override
    public float getLost() {
        return audioLossRate;
    }

    @Override
    public String getUID() {
        // The "" default applies only to the no-argument constructor. The others store whatever
        // uid they are given, null included.
        return uid;
    }

}

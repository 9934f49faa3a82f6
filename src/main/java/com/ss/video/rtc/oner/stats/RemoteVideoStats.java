package com.ss.video.rtc.oner.stats;

/**
 * Call statistics
 */
public class RemoteVideoStats implements IVideoStats{
    /**
     * Uid: The video uid remoting
     */
    public String uid = "";

    /**
     * video width
     */
    public int width = 0;

    /**
     * video height
     */
    public int height = 0;

    /**
     * Receive video bitrate (Kbps)
     */
    public float receivedKBitrate = 0;

    /**
     * decoding frame rate
     */
    public int decoderOutputFrameRate = 0;

    /**
     * Frame rate of video rendering received from remote users in the local client
     */
    public int rendererOutputFrameRate = 0;

    /**
     * Received stream type (large stream or small stream)
     */
    public int rxStreamType = 0;

    /**
     * Packet loss rate
     */
    public float videoLossRate = 0;

    /**
     * Number of video stalls (times)
     */
    public int stallCount = 0;
    /**
     * Total audio stall time (ms).
     */
    public int stallDuration = 0;

    /**
     * Video collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public int statsInterval = 0;

    /**
     * Delay (ms) between remote user capturing audio and local client rendering audio. This value excludes audio transmission delay.
     */
    public long e2eDelay = 0L;

    /**
     * Whether it is a screen sharing stream.
     */
    public boolean isScreen = false;

    /**
     * RTT ms
     */
    public int rtt = 0;

    /**
     * The rendering is stuck in the centisecond level
     */
    public int totalFrozenTime = 0;

    /**
     * Network transmission delay
     */
    public int networkTransportDelay = 0;

    /**
     * Constructor
     */
    public RemoteVideoStats() {
    }

    /**
     * Constructor
     *
     * @param uid Uid: The video uid remoting
     * @param width Video width
     * @param height Video height
     * @param videoLossRate Packet loss rate
     * @param receivedKBitrate Receive video bitrate (Kbps)
     * @param decoderOutputFrameRate decoding frame rate
     * @param rendererOutputFrameRate Frame rate of video rendering received from remote users in the local client
     * @param stallCount Number of video stalls (times)
     * @param stallDuration Total audio stall time (ms).
     * @param statsInterval Video collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     * @param e2eDelay Delay (ms) between remote user capturing audio and local client rendering audio. This value excludes audio transmission delay.
     * @param isScreen Whether it is a screen sharing stream.
     */
    public RemoteVideoStats(String uid, int width, int height, float videoLossRate, float receivedKBitrate, int decoderOutputFrameRate, int rendererOutputFrameRate, int stallCount, int stallDuration, int statsInterval, long e2eDelay, boolean isScreen) {
        // This form does not set rtt, rxStreamType, totalFrozenTime or networkTransportDelay, so
        // they stay 0.
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.videoLossRate = videoLossRate;
        this.receivedKBitrate = receivedKBitrate;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.stallCount = stallCount;
        this.stallDuration = stallDuration;
        this.statsInterval = statsInterval;
        this.e2eDelay = e2eDelay;
        this.isScreen = isScreen;
    }

    /**
     * This form leaves videoLossRate, the stall fields, statsInterval, e2eDelay, rtt and
     * rxStreamType at 0, and isScreen at false. Only this form sets totalFrozenTime and
     * networkTransportDelay.
     */
    public RemoteVideoStats(String uid, int width, int height, float receivedKBitrate, int decoderOutputFrameRate, int rendererOutputFrameRate, int totalFrozenTime, int networkTransportDelay) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.receivedKBitrate = receivedKBitrate;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.totalFrozenTime = totalFrozenTime;
        this.networkTransportDelay = networkTransportDelay;
    }


    @Override
    public String toString() {
        // rtt is not printed. uid is quoted, so a null uid prints as 'null'.
        return "RemoteVideoStats{" +
                "uid='" + uid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", receivedKBitrate=" + receivedKBitrate +
                ", decoderOutputFrameRate=" + decoderOutputFrameRate +
                ", rendererOutputFrameRate=" + rendererOutputFrameRate +
                ", rxStreamType=" + rxStreamType +
                ", videoLossRate=" + videoLossRate +
                ", stallCount=" + stallCount +
                ", stallDuration=" + stallDuration +
                ", statsInterval=" + statsInterval +
                ", e2eDelay=" + e2eDelay +
                ", isScreen=" + isScreen +
                ", totalFrozenTime=" + totalFrozenTime +
                ", networkTransportDelay=" + networkTransportDelay +
                '}';
    }

    @Override
    public int getVideoFrameRate() {
        // Reports the decoder output rate, not the renderer output rate.
        return decoderOutputFrameRate;
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 when the stats were built without a resolution.
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getVideoKBitrate() {
        // The cast truncates toward zero, so 1200.9 Kbps is reported as 1200.
        return (int)receivedKBitrate;
    }

    @Override
    public String getUID() {
        return uid;
    }

}

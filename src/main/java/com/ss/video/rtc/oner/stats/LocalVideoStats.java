package com.ss.video.rtc.oner.stats;

/**
 * Call statistics
 */
public class LocalVideoStats implements IVideoStats{
    /**
     * Send bitrate (Kbps)
     */
    public float sentKBitrate = 0;

    /**
     * Send frame rate (fps)
     */
    public int sentFrameRate = 0;

    /**
     * coding frame rate
     */
    public int encoderOutputFrameRate = 0;

    /**
     * Frame rate of video rendering sent by the local client
     */
    public int rendererOutputFrameRate = 0;

    /**
     * The bit rate that encoders refer to (Kbps)
     */
    public int targetKBitrate = 0;

    /**
     * Frame rate that encoders refer to (fps)
     */
    public int targetFrameRate = 0;

    /**
     * Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     */
    public int statsInterval = 0;

    /**
     * Packet loss rate
     */
    public float videoLostRatio = 0;

    /**
     * RTT ms
     */
    public int rtt;

    /**
     * Constructor
     */
    public LocalVideoStats() {
    }

    /**
     * Constructor
     *
     * @param sentKBitrate Send bitrate (Kbps)
     * @param sentFrameRate Send frame rate (fps)
     * @param encoderOutputFrameRate coding frame rate
     * @param rendererOutputFrameRate Frame rate of video rendering sent by the local client
     * @param videoLostRatio Packet loss rate
     */
    public LocalVideoStats(float sentKBitrate, int sentFrameRate, int encoderOutputFrameRate, int rendererOutputFrameRate, float videoLostRatio) {
        this.sentKBitrate = sentKBitrate;
        this.sentFrameRate = sentFrameRate;
        this.encoderOutputFrameRate = encoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        // This form leaves the encoder targets and the interval at 0. A 0 in those fields
        // therefore reads the same as "not supplied".
        this.targetKBitrate = 0;
        this.targetFrameRate = 0;
        this.statsInterval = 0;
        this.videoLostRatio = videoLostRatio;
    }

    /**
     * Constructor
     *
     * @param sentKBitrate Send bitrate (Kbps)
     * @param sentFrameRate Send frame rate (fps)
     * @param encoderOutputFrameRate coding frame rate
     * @param rendererOutputFrameRate Frame rate of video rendering sent by the local client
     * @param targetKBitrate The bit rate that encoders refer to (Kbps)
     * @param targetFrameRate Frame rate that encoders refer to (fps)
     * @param statsInterval Audio collection duration (ms), that is, the audio collection time between this statistics and the last callback.
     * @param videoLostRatio Packet loss rate
     */
    public LocalVideoStats(float sentKBitrate, int sentFrameRate, int encoderOutputFrameRate, int rendererOutputFrameRate, int targetKBitrate, int targetFrameRate, int statsInterval, float videoLostRatio) {
        this.sentKBitrate = sentKBitrate;
        this.sentFrameRate = sentFrameRate;
        this.encoderOutputFrameRate = encoderOutputFrameRate;
        this.rendererOutputFrameRate = rendererOutputFrameRate;
        this.targetKBitrate = targetKBitrate;
        this.targetFrameRate = targetFrameRate;
        this.statsInterval = statsInterval;
        this.videoLostRatio = videoLostRatio;
    }

    /**
     * rtt is not printed here.
     */
    @Override
    public String toString() {
        return "LocalVideoStats{" +
                "sentKBitrate=" + sentKBitrate +
                ", sentFrameRate=" + sentFrameRate +
                ", encoderOutputFrameRate=" + encoderOutputFrameRate +
                ", rendererOutputFrameRate=" + rendererOutputFrameRate +
                ", targetKBitrate=" + targetKBitrate +
                ", targetFrameRate=" + targetFrameRate +
                ", statsInterval=" + statsInterval +
                ", videoLostRatio=" + videoLostRatio +
                '}';
    }

    @Override
    public String getUID() {
        return "localUser";
    }

    /**
     * Reports the send frame rate, not the encoder or renderer output rate.
     */
    @Override
    public int getVideoFrameRate() {
        return sentFrameRate;
    }

    @Override
    public int getVideoWidth() {
        // Local stats carry no resolution. Width and height are always 0, so callers going through
        // IVideoStats should not treat 0 as a real size.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoKBitrate() {
        // The cast truncates toward zero, so 499.7 Kbps is reported as 499.
        return (int)sentKBitrate;
    }

}

package com.ss.video.rtc.oner.video;

/**
 * A hand found in the video: its kind and where.
 */
public class OnerHandDetectResult {
    public int action;
    public float left;
    public float top;
    public float right;
    public float bottom;
}

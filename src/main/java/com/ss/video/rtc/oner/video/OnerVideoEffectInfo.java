package com.ss.video.rtc.oner.video;

/**
 * The value of one setting of a video effect.
 */
public class OnerVideoEffectInfo {
    public String resourcePath;
    public String tag;
    public float value;
}

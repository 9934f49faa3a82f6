package com.ss.video.rtc.oner.perf;

/**
 * The source size and frame rate the network can carry.
 */
public class SourceWantedData {
    public int width;
    public int height;
    public int frameRate;
}

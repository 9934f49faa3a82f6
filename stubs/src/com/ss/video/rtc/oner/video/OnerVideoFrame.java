// Stand-in for the in-house Oner RTC SDK (not served): one external video frame.
package com.ss.video.rtc.oner.video;

public class OnerVideoFrame {
    public byte[] buffer;
    public int width;
    public int height;
    public long timestamp;
}

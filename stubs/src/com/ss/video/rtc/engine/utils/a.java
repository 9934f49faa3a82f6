// Stand-in for the Byte RTC SDK (not served): utils.a = a raw audio frame: a = samples, b = samples
// per channel, c = bytes per sample, d = channels, e = sample rate.
package com.ss.video.rtc.engine.utils;

public class a {
    public byte[] a;
    public int b;
    public int c;
    public int d;
    public int e;
}

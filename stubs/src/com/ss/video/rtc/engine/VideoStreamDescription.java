// Stand-in for the Byte RTC SDK (not served): one video encoding: a = (width, height), b = frame
// rate, c = bitrate, g = what the encoder keeps when bandwidth is short.
package com.ss.video.rtc.engine;

import android.util.Pair;

public class VideoStreamDescription {
    public enum EncoderPreference {
        Disabled,
        MaintainFramerate,
        MaintainQuality,
        Balance
    }

    public Pair<Integer, Integer> a;
    public int b;
    public int c;
    public EncoderPreference g = EncoderPreference.MaintainFramerate;
}

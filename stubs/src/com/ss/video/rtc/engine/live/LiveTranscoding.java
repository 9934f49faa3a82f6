// Stand-in for the in-house RTC SDK (not served): live transcoding settings; LiveTranscoding.b = a
// compositing layout.
package com.ss.video.rtc.engine.live;

public class LiveTranscoding {
    public int width;
    public int height;

    public static class b {
        public int canvasWidth;
        public int canvasHeight;
    }
}

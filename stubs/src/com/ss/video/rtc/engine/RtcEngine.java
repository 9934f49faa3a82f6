// Stand-in for the in-house RTC SDK (not served): the engine class, here only for its render-view
// kinds.
package com.ss.video.rtc.engine;

public class RtcEngine {
    public enum RtcRenderViewType {
        RTC_SURFACEVIEW,
        RTC_TEXTUREVIEW
    }
}

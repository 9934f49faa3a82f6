// Stand-in for the in-house RTC SDK (not served): which parts of a stream to subscribe to.
package com.ss.video.rtc.engine;

public class SubscribeConfig {
    public boolean isScreen;
    public boolean subscribeVideo = true;
    public boolean subscribeAudio = true;
}

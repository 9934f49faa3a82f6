// Stand-in for the Byte RTC SDK (not served): which parts of a stream to subscribe to (readable names;
// the SDK's own: a = video, b = audio, c = the video description index).
package com.ss.video.rtc.engine;

public class SubscribeConfig {
    public boolean isScreen;
    public boolean subscribeVideo = true;
    public boolean subscribeAudio = true;
    public boolean a = true;
    public boolean b = true;
    public int c;
}

// Stand-in for the in-house RTC SDK (not served): a published stream (user, stream id, what it
// carries).
package com.ss.video.rtc.engine;

public class RtcStream {
    public String userId;
    public String streamId;
    public boolean isScreen;
    public boolean hasVideo;
    public boolean hasAudio;
}

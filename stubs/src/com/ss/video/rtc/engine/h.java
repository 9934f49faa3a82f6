// Stand-in for the Byte RTC SDK (not served): h = the publisher options of a join-channel call.
package com.ss.video.rtc.engine;

public class h {
    public boolean publishVideo = true;
    public boolean publishAudio = true;
}

// Stand-in for the Byte RTC SDK (not served): handler.a = the audio device callbacks.
package com.ss.video.rtc.engine.handler;

public abstract class a {
    public void onAudioDeviceRecordStart(boolean success, boolean muted) {}
    public void onAudioDeviceRecordStop(boolean success, boolean muted) {}
    public void onAudioDevicePlayoutStart(boolean success, boolean muted) {}
    public void onAudioDevicePlayoutStop(boolean success, boolean muted) {}
}

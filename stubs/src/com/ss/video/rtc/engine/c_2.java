// Stand-in for the Byte RTC SDK (not served): c_2 = the audio frame observer.
package com.ss.video.rtc.engine;

import com.ss.video.rtc.engine.utils.a;

public abstract class c_2 {
    public abstract void onRecordAudioFrame(a rawAudioFrame);

    public abstract void onPlaybackAudioFrame(a rawAudioFrame);

    public abstract void onPlaybackAudioFrameBeforeMixing(String channelId, a rawAudioFrame);

    public abstract void onMixedAudioFrame(a rawAudioFrame);
}

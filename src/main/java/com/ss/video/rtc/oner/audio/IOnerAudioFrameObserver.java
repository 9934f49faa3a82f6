package com.ss.video.rtc.oner.audio;

/**
 * Receives raw audio frames: recorded, played back and mixed.
 */
public interface IOnerAudioFrameObserver {
    void onRecordAudioFrame(OnerAudioFrame frame);

    void onPlaybackAudioFrame(OnerAudioFrame frame);

    void onMixedAudioFrame(OnerAudioFrame frame);
}

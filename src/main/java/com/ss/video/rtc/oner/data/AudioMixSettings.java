/*
 * Sample rate and samples per call for mixed audio frames, replayed by RtcEngineFactory when set.
 */
package com.ss.video.rtc.oner.data;

public class AudioMixSettings {
    public int sampleRate;
    public int samplesPerCall;

    public AudioMixSettings(int sampleRate, int samplesPerCall) {
        this.sampleRate = sampleRate;
        this.samplesPerCall = samplesPerCall;
    }
}

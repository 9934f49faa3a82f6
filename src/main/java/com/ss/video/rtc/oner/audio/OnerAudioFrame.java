/*
 * Holds one block of raw audio: the sample bytes plus the sample count, bytes per sample, channel
 * count and sample rate needed to read them, all public and unchecked.
 */
package com.ss.video.rtc.oner.audio;

public class OnerAudioFrame {
    public byte[] samples;
    public int numOfSamples;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;

    public OnerAudioFrame() {
    }

    public OnerAudioFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec) {
        this.samples = samples;
        this.numOfSamples = numOfSamples;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.samplesPerSec = samplesPerSec;
    }
}

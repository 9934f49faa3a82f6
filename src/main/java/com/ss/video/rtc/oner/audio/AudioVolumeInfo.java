/*
 * Pairs a user id with a volume; the empty constructor leaves uid null and volume 0.
 */
package com.ss.video.rtc.oner.audio;

public class AudioVolumeInfo {
    public String uid;
    public int volume;

    public AudioVolumeInfo() {
    }

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}

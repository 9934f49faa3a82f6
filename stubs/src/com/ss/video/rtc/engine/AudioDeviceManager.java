// Stand-in for the Byte RTC SDK (not served): the audio device test manager. There is no audio
// device: a test starts and stops and reports nothing.
package com.ss.video.rtc.engine;

public class AudioDeviceManager {
    public interface AudioDeviceEventHandler {
        void onRecordingAudioVolumeIndication(int volume);
    }

    private final AudioDeviceEventHandler handler;

    AudioDeviceManager(AudioDeviceEventHandler handler) {
        this.handler = handler;
    }

    public int startRecordingDeviceTest(int indicationInterval) {
        return 0;
    }

    public int stopRecordingDeviceTest() {
        return 0;
    }

    public int startPlaybackDeviceTest(String path) {
        return 0;
    }

    public int stopPlaybackDeviceTest() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enable) {
        return 0;
    }
}

// Stand-in for the in-house RTC SDK (not served): the callbacks of the byte RTC engine; every one
// does nothing unless overridden. Holds the engine's own stats and volume types.
package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.MotivationOrderStatusSwitchMap;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;

import org.json.JSONObject;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class RemoteVideoStats {
        public String uid;
        public int receivedBitrate;
    }

    public static class AudioVolumeInfo {
        public String uid;
        public int volume;
    }

    public void onLeaveChannel(RtcStats stats) {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {}
    public void onLogReport(String logType, JSONObject logExtra) {}
    public void onUserJoined(String uid, int elapsed) {}
    public void onUserOffline(String uid, int reason) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onUserEnableAudio(String uid, boolean enabled) {}
    public void onUserEnableVideo(String uid, boolean enabled) {}
    public void onUserEnableLocalAudio(String uid, boolean enabled) {}
    public void onUserEnableLocalVideo(String uid, boolean enabled) {}
    public void onRtcStats(RtcStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onLastmileQuality(int quality) {}
    public void onError(int error) {}
    public void onStreamMessage(String uid, int streamId, byte[] data) {}
    public void onConnectionLost() {}
    public void onConnectionInterrupted() {}
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onAudioRouteChanged(int routing) {}
    public void onWarning(int warn) {}
    public void onFirstRemoteAudioFrame(String uid, long elapsed) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onStreamAdd(MotivationOrderStatusSwitchMap stream) {}
    public void onStreamRemove(MotivationOrderStatusSwitchMap stream) {}
    public void onStreamSubscribed(SubscribeState state, String streamId, SubscribeConfig config) {}
}

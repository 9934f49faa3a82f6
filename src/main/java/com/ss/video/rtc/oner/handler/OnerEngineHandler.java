/*
 * Defines the callbacks the engine delivers to the app as empty methods, so an app overrides only
 * the events it cares about and the rest do nothing. OnerEngineHandlerProxy calls them
 * synchronously from inside its own provider callbacks, so each one runs on whatever thread
 * delivered that callback. Most receive the provider's values unchanged, but a few are given fewer
 * values than the provider supplied.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;

import org.json.JSONObject;

/**
 * The engine's callbacks to the app; every one does nothing unless overridden.
 */
public abstract class OnerEngineHandler {
    public void onVideoStopped() {}
    public void onAudioQuality(String uid, int quality, short delay, short lost) {}
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {}
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}
    /**
     * Takes no argument; the proxy drops the Provider it receives for this event.
     */
    public void onRtcProviderSwitchStart() {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}
    public void onUserJoined(String uid, int elapsed) {}
    /**
     * Reason 0 is also what the proxy sends for each tracked remote user when makeAllUsersOffline
     * runs.
     */
    public void onUserOffline(String uid, int reason) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onUserEnableAudio(String uid, boolean enabled) {}
    public void onUserEnableVideo(String uid, boolean enabled) {}
    public void onUserEnableLocalAudio(String uid, boolean enabled) {}
    public void onUserEnableLocalVideo(String uid, boolean enabled) {}
    public void onRtcStats(RtcStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onLeaveChannel(RtcStats stats) {}
    /**
     * The proxy fills this from onNetworkTestResult's quality value, leaving out rtt and the lost
     * rate.
     */
    public void onLastmileQuality(int quality) {}
    public void onError(int error) {}
    public void onStreamMessage(String uid, int streamId, byte[] data) {}
    public void onConnectionLost() {}
    public void onConnectionInterrupted() {}
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onAudioRouteChanged(int routing) {}
    public void onWarning(int warn) {}
    public void onLogReport(String logType, JSONObject logExtra) {}
    public void onConfigureEngineSuccess() {}
    public void onFirstRemoteAudioFrame(String uid, int elapsed) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    /**
     * Receives only uid and state; the proxy drops the provider's reason and elapsed values.
     */
    public void onRemoteVideoStateChanged(String uid, int state) {}
    public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitRate) {}
    public void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitRate) {}
}

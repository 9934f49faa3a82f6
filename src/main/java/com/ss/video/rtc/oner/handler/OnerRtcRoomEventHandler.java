/*
 * Declares the callbacks that one room of a multi-room engine delivers. Each has an empty body, so
 * a subclass overrides only the events it needs and ignores the rest. Most callbacks start with
 * the room id and then the user id, which lets one handler serve several rooms. The local
 * first-frame callbacks, the stream-switch callback and the login-completion callback carry no
 * room id.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

/**
 * The callbacks of one room of a multi-room engine; every one does nothing unless overridden.
 */
public abstract class OnerRtcRoomEventHandler {
    public void onChannelWarning(String room, String uid, int warning) {}
    public void onChannelError(String room, String uid, int error) {}
    public void onJoinChannelSuccess(String room, String uid, int elapsed) {}
    public void onRejoinChannelSuccess(String room, String uid, int elapsed) {}
    /**
     * Carries the RtcStats for the session being left, alongside the room and user ids.
     */
    public void onLeaveChannel(String room, String uid, RtcStats stats) {}
    public void onClientRoleChanged(String room, String uid, int oldRole, int newRole) {}
    public void onUserJoined(String room, String uid, int elapsed) {}
    public void onUserOffline(String room, String uid, int reason) {}
    public void onConnectionStateChanged(String room, String uid, int state, int reason) {}
    public void onConnectionLost(String room, String uid) {}
    public void onNetworkQuality(String room, String uid, int txQuality, int rxQuality) {}
    public void onRtcStats(String room, RtcStats stats) {}
    public void onRemoteVideoStats(String room, RemoteVideoStats stats) {}
    public void onRemoteAudioStats(String room, RemoteAudioStats stats) {}
    public void onLocalAudioStateChanged(String room, int state, int error) {}
    public void onRemoteAudioStateChanged(String room, String uid, int state, int reason, int elapsed) {}
    public void onVideoSizeChanged(String room, String uid, int width, int height, int rotation) {}
    public void onLocalVideoStateChanged(String room, int state, int error) {}
    public void onRemoteVideoStateChanged(String room, String uid, int state, int reason, int elapsed) {}
    /**
     * This and onFirstLocalAudioFrame take no room id, so a handler registered for several rooms
     * cannot tell from the arguments which room they came from.
     */
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    /**
     * Carries the first remote frame's size, while onFirstRemoteVideoDecoded just below carries
     * only the elapsed time.
     */
    public void onFirstRemoteVideoFrame(String room, String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(String room, String uid, int elapsed) {}
    public void onUserMuteAudio(String room, String uid, boolean muted) {}
    public void onUserMuteVideo(String room, String uid, boolean muted) {}
    public void onFirstRemoteAudioDecoded(String room, String uid, int elapsed) {}
    public void onFirstRemoteAudioFrame(String room, String uid, int elapsed) {}
    /**
     * The boolean tells a fallback from a recovery, and the reason comes as an enum rather than a
     * raw int; the low-stream variant below has the same shape.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String room, String uid, boolean fallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {}
    public void onRemoteSubscribeFallbackToLowStream(String room, String uid, boolean fallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason) {}
    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitch) {}
    /**
     * Reports an error int together with the array of streams; like onRemoteStreamSwitch, it has
     * no room id.
     */
    public void onLoginCompletion(int error, OnerStreamInfo[] streams) {}
}

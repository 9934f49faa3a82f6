// Stand-in for the Byte RTC SDK (not served): handler.c = the callbacks of one room (f); every one
// does nothing unless overridden.
package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.b_2;

/**
 * In these stubs the room class f calls only onJoinRoomSuccess and onLeaveRoom. Each is posted to
 * the main looper, with elapsed 0 or all-zero stats. Every other callback fires only when a caller
 * invokes it.
 */
public abstract class c {
    public void onLoginCompletion(int errCode, b_2[] streams) {}
    public void onStreamAdd(b_2 streamInfo) {}
    public void onStreamRemove(b_2 streamInfo) {}
    public void onJoinRoomSuccess(String roomName, String uid, int elapsed) {}
    /**
     * f never reports a rejoin: joining the same room again gives another onJoinRoomSuccess.
     */
    public void onRejoinRoomSuccess(String roomName, String uid, int elapsed) {}
    public void onLeaveRoom(IRtcEngineEventHandler.g stats) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteAudioFrame(String uid, int elapsed) {}
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onUserEnableLocalVideo(String uid, boolean enabled) {}
    public void onUserEnableLocalAudio(String uid, boolean enabled) {}
    public void onStreamSubscribed(int state, String userId, SubscribeConfig config) {}
    public void onStreamPublished(String publicStreamId, int errCode) {}
    public void onStreamUnpublished(String publicStreamId) {}
    public void onStreamPublishSucceed(String publicStreamId) {}
    public void onTranscodingUpdated() {}
    public void onStreamMessage(String uid, int streamId, String data, int length) {}
    public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {}
    public void onAudioVolumeIndication(IRtcEngineEventHandler.a[] speakers, int totalVolume, int vad) {}
    public void onAudioQuality(String uid, int quality, short delay, short lost) {}
    public void onNetworkQuality(String userId, int txQuality, int rxQuality) {}
    public void onUserJoined(String uid, int elapsed) {}
    public void onUserOffline(String uid, int reason) {}
    public void onTranscodingError(String url, int error) {}
    public void onConnectionInterrupted() {}
    public void onConnectionBanned() {}
    public void onCustomMessage(String message) {}
    public void onCustomMessageSendResult(long seq, int errId) {}
    public void onRemoteStreamSwitch(IRtcEngineEventHandler.e info) {}
    public void onRequestToken() {}
    public void onRtcStats(IRtcEngineEventHandler.g stats) {}
    public void onError(int err) {}
    public void onDataChannelMessageReceived(String userId, String message) {}
    public void onDataChannelMessageSendResult(long seq, int errId) {}
    public void onConnectionLost() {}
    public void onLocalVideoStats(IRtcEngineEventHandler.c stats) {}
    public void onLocalAudioStats(IRtcEngineEventHandler.b stats) {}
    public void onRemoteVideoStats(IRtcEngineEventHandler.f stats) {}
    public void onRemoteAudioStats(IRtcEngineEventHandler.d stats) {}
    public void onWarning(int warn) {}
}

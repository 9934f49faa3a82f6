/*
 * Declares every event a provider engine wrapper reports to the Oner engine, already converted
 * into its own types. These cover joins, users, first frames, media states, statistics, network
 * and connection changes, messages and audio-device states. Unlike OnerRtcRoomEventHandler, it is
 * an interface with no defaults, so an implementation must provide every method. Apart from the
 * two join callbacks, no method carries a channel.
 */
package com.ss.video.rtc.oner.rtcvendor;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

import org.json.JSONObject;

/**
 * What a provider engine reports, in the Oner engine's own types.
 */
public interface RtcVendorHandler {
    void onJoinChannelSuccess(String channel, String uid, int elapsed);

    void onRejoinChannelSuccess(String channel, String uid, int elapsed);

    /**
     * Receives only the stats, with no channel or user id.
     */
    void onLeaveChannel(RtcStats stats);

    void onUserJoined(String uid, int elapsed);

    void onUserOffline(String uid, int reason);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    /**
     * Unlike the room handler's onFirstRemoteVideoDecoded, this carries the decoded size as well
     * as the elapsed time.
     */
    void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed);

    /**
     * Screen frames and screen-stream removal are reported apart from camera video; removal names
     * both the user and the stream id.
     */
    void onFirstLocalScreenFrame(int width, int height, int elapsed);

    void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed);

    void onScreenStreamRemove(String uid, String streamId);

    void onVideoSizeChanged(String uid, int width, int height, int rotation);

    void onLocalAudioStateChanged(int state, int error);

    void onLocalVideoStateChanged(int state, int error);

    void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed);

    void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed);

    void onUserEnableVideo(String uid, boolean enabled);

    void onUserEnableLocalVideo(String uid, boolean enabled);

    void onUserMuteVideo(String uid, boolean muted);

    void onFirstLocalAudioFrame(int elapsed);

    void onFirstRemoteAudioFrame(String uid, int elapsed);

    void onUserEnableAudio(String uid, boolean enabled);

    void onUserEnableLocalAudio(String uid, boolean enabled);

    void onUserMuteAudio(String uid, boolean muted);

    void onWarning(int warn);

    void onError(int error);

    void onNetworkTypeChanged(int type);

    void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

    void onAudioMixingFinished();

    void onAudioRouteChanged(int route);

    void onConnectionStateChanged(int state, int reason);

    void onNetworkQuality(String uid, int txQuality, int rxQuality);

    void onRtcStats(RtcStats stats);

    void onLocalVideoStats(LocalVideoStats stats);

    void onRemoteVideoStats(RemoteVideoStats stats);

    void onLocalAudioStats(LocalAudioStats stats);

    void onRemoteAudioStats(RemoteAudioStats stats);

    void onStreamPublished(String url, int error);

    void onLogReport(String logType, JSONObject log);

    /**
     * Log lines arrive with a level and a Throwable alongside the message.
     */
    void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String msg, Throwable throwable);

    void onConnectionInterrupted();

    void onConnectionBanned();

    void onConnectionLost();

    void onMessageReceived(String uid, String message);

    /**
     * The long timestamp has the type RtcVendor.sendMessage returns.
     */
    void onMessageSendResult(long timestamp, int error);

    /**
     * Comes with a SourceWantedData holding a width, height and frame rate.
     */
    void onPerformanceAlarms(int alarms, SourceWantedData data);

    /**
     * Same shape as the room handler's onLoginCompletion: an error int plus the streams array.
     */
    void onLoginCompletion(int error, OnerStreamInfo[] streams);

    void onCustomMessage(String message);

    void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitch);

    void onAudioDeviceRecordStateChanged(int state, boolean success);

    void onAudioDevicePlayoutStateChanged(int state, boolean success);

    /**
     * The boolean here is named fallback, where the room handler's version calls it
     * fallbackOrRecover and adds a room id.
     */
    void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason);

    void onRemoteSubscribeFallbackToLowStream(String uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason);
}

/*
 * Declares the callbacks through which a real-time audio/video engine layer reports channel, user,
 * stream, statistics and log-upload events to the classroom code, plus int constants for event
 * types, remote video states and network quality levels. An implementer must provide every method.
 * onExtraCallback takes an int type code and a variable-length Object array, so the receiver must
 * cast its payload by type.
 */
package com.ss.android.ex.classroom.rtc.engine;

import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.RtcStream;

public interface RtcEventHandler {
    /**
     * Event type codes are not declared in numeric order and leave gaps: 3, 6 through 13, 18 and
     * 19 are taken, so a new code must not reuse any of them.
     */
    int EVENT_TYPE_ON_DATA_CHANNEL_MSG = 3;
    int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    int EVENT_TYPE_ON_USER_LOCAL_VIDEO_STATS = 12;
    int EVENT_TYPE_ON_USER_REMOTE_VIDEO_STATS = 10;
    int EVENT_TYPE_ON_USER_VIDEO_MUTED = 6;
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    int EVENT_TYPE_ON_RTC_STATS = 11;
    int EVENT_TYPE_ON_APP_ERROR = 13;
    int EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED = 18;
    int EVENT_TYPE_ON_NETWORK_QUALITY = 19;

    /**
     * No remote video state constant has the value 0.
     */
    int REMOTE_VIDEO_STATE_RUNNING = 1;
    int REMOTE_VIDEO_STATE_FROZEN = 2;

    /**
     * Quality values rise from weak to strong, so higher means better.
     */
    int VALUE_ON_NETWORK_QUALITY_WEAK  = 0;
    int VALUE_ON_NETWORK_QUALITY_NORMAL  = 1;
    int VALUE_ON_NETWORK_QUALITY_STRONG  = 2;

    void onExtraCallback(int type, Object... data);

    void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, String uid, int elapsed);

    void onRejoinChannelSuccess(String channel, String uid, int elapsed);

    void onWarning(int warn);

    void onError(int err);

    void onLeaveChannel();

    void onVideoSizeChanged(String uid, int width, int height, int rotation);

    void onUserOffline(String uid, int reason);

    void onUserJoined(String uid, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstLocalAudioFrame(int elapsed);

    /**
     * Elapsed is a long here, unlike the int in the other first-frame callbacks.
     */
    void onFirstRemoteAudioFrame(String uid, long elapsed);

    void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed);

    void onConnectionInterrupted();

    void onUserEnableVideo(String uid, boolean enabled);

    void onUserEnableAudio(String uid, boolean enabled);

    void onVideoStopped();

    void onUserEnableLocalAudio(String uid, boolean enabled);

    void onUserEnableLocalVideo(String uid, boolean enabled);

    void onStreamSubscribed(SubscribeState state, String uid, SubscribeConfig config);

    void onStreamAdd(RtcStream info);

    void onStreamRemove(RtcStream info);

    void onScreenStreamRemove(String uid, String nodeId);

    void onRtcProviderSwitchStart();
    void onConfigureEngineSuccess();

    void onRemoteVideoStateChanged(String uid, int state);

    void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitRate);

    void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitRate);

    void uploadLogFinished(boolean success);
}

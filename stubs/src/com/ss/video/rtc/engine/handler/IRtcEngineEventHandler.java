// Stand-in for the Byte RTC SDK (not served): the callbacks of the engine; every one does nothing
// unless overridden. Holds the engine's stats, volume, stream-switch and log-level types (readable
// names and the SDK's obfuscated ones a..h).
package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.MotivationOrderStatusSwitchMap;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.b_2;

import org.json.JSONObject;

/**
 * Each callback is a no-op that a subclass overrides. Several names come in two overloads with
 * different argument types: onLeaveChannel, onRtcStats and onRemoteVideoStats take either the
 * named stats classes or g and f. onStreamAdd and onStreamRemove take either
 * MotivationOrderStatusSwitchMap or b_2. The caller's argument type picks the overload, so
 * overriding one of a pair catches nothing sent to the other.
 */
public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class RemoteVideoStats {
        public String uid;
        public int receivedBitrate;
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

    /** a = one speaker's volume: a uid, b volume. */
    public static class a {
        public String a;
        public int b;
    }

    /** b = local audio stats: a loss rate, b sent bitrate, d interval. */
    public static class b {
        public float a;
        public float b;
        public int d;
    }

    /** c = local video stats. */
    public static class c {
        public float a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public float h;
        public int i;
    }

    /** d = remote audio stats. */
    public static class d {
        public String a;
        public float b;
        public float c;
        public int d;
        public int e;
        public long f;
        public int h;
    }

    /** e = a remote stream switched between its high and low video. */
    public static class e {
        public String a;
        public String b;
        public int c;
        public int d;
        public boolean e;
        public boolean f;
        public FallbackOrRecoverReason g;
    }

    /** f = remote video stats. */
    public static class f {
        public String a;
        public int b;
        public int c;
        public float d;
        public float e;
        public int f;
        public int g;
        public int h;
        public int i;
        public long j;
        public boolean k;
        public int l;
        public int m;
        public int o;
    }

    /** g = call stats: a duration, b/c bytes, d..i bitrates, j users, k/l cpu. */
    public static class g {
        public int a;
        public long b;
        public long c;
        public float d;
        public float e;
        public float f;
        public float g;
        public float h;
        public float i;
        public int j;
        public double k;
        public double l;
    }

    /** h = the source size the network wants. */
    public static class h {
        public int a;
        public int b;
        public int c;
    }

    public enum RtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    public enum FallbackOrRecoverReason {
        Unknown,
        SubscribeFallbackByBandwidth,
        SubscribeFallbackByPerformance,
        SubscribeRecoverByBandwidth,
        SubscribeRecoverByPerformance,
        PublishFallbackByBandwidth,
        PublishFallbackByPerformance,
        PublishRecoverByBandwidth,
        PublishRecoverByPerformance
    }

    /**
     * The RtcEngine here calls only this overload on leave, with all-zero stats, so an override of
     * onLeaveChannel(RtcStats) is never reached from it.
     */
    public void onLeaveChannel(g stats) {}
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onNetworkTypeChanged(int type) {}
    public void onAudioVolumeIndication(a[] speakers, int totalVolume) {}
    public void onAudioMixingFinished() {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onNetworkQuality(String channelId, int txQuality, int rxQuality) {}
    public void onRtcStats(g stats) {}
    public void onLocalVideoStats(c stats) {}
    public void onRemoteVideoStats(f stats) {}
    public void onLocalAudioStats(b stats) {}
    public void onRemoteAudioStats(d stats) {}
    public void onStreamPublished(String url, int error) {}
    public void onLoggerMessage(RtcLogLevel rtcLogLevel, String msg, Throwable throwable) {}
    public void onStreamRemove(b_2 in_streamInfo) {}
    public void onConnectionBanned() {}
    public void onStreamAdd(b_2 in_streamInfo) {}
    public void onMessageReceived(String uid, String msg) {}
    public void onMessageSendResult(long timestamp, int error) {}
    public void onPerformanceAlarms(int alarms, h warnInfo) {}
    public void onLoginCompletion(int err, b_2[] streams) {}
    public void onCustomMessage(String message) {}
    public void onRemoteStreamSwitch(e streamSwitch) {}
    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {}
}

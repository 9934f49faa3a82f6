/*
 * Every forwarding method follows one pattern: it reads the volatile handler once into a local,
 * skips the call if that local is null, and otherwise calls the matching OnerEngineHandler method.
 * This way a concurrent setHandler(null) cannot cause a NullPointerException partway through a
 * callback. Alongside forwarding, the proxy keeps a concurrent set of remote user ids:
 * onUserJoined adds to it, onUserOffline removes from it, onLeaveChannel empties it, and
 * makeAllUsersOffline walks it. The switch stage is set from outside through setRtcStage and put
 * back to NONE when a join succeeds. Many provider callbacks have empty bodies and go no further
 * than this class.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.onerengineimpl.Provider;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.report.OnerReportObserver;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.scene.cohost.LiveEventObserver;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands between the provider engine and the app's OnerEngineHandler: every provider callback is
 * handed on to the app's handler (the one set last), and the remote users in the room are tracked
 * so that a provider switch can report them all offline first.
 */
public class OnerEngineHandlerProxy implements RtcVendorHandler {
    private static final String TAG = "OnerEngineHandlerProxy";

    /**
     * Where a provider switch is.
     */
    public enum UpdateRtcStage {
        NONE,
        RELEASE_ORIGINAL_ENGINE,
        JOIN_NEW_ENGINE
    }

    private final OnerEngineImpl mEngine;
    private final String mAppId;
    /**
     * Volatile and replaceable at any time through setHandler; each callback reads it once, so its
     * null check and its call use the same handler.
     */
    private volatile OnerEngineHandler mHandler;
    private LiveEventObserver mLiveEventObserver;
    private OnerReportObserver mOnerReportObserver;
    /**
     * Volatile; setRtcStage writes it, and onJoinChannelSuccess resets it to NONE, so a completed
     * join ends any switch stage.
     */
    private volatile UpdateRtcStage mRtcStage = UpdateRtcStage.NONE;
    private volatile long mJoinChannelTime;
    /**
     * A concurrent key set, so provider callbacks can add and remove uids while
     * makeAllUsersOffline iterates without a ConcurrentModificationException. Repeated joins of
     * one uid collapse into a single entry.
     */
    private final Set<String> mRemoteUsers = ConcurrentHashMap.newKeySet();

    /**
     * The handler may be null here too; until one is set, callbacks are dropped.
     */
    public OnerEngineHandlerProxy(OnerEngineImpl engine, String appId, OnerEngineHandler handler) {
        mEngine = engine;
        mAppId = appId;
        mHandler = handler;
    }

    /**
     * Null is accepted. Events that arrive while the handler is null are dropped, not held and
     * replayed for a later handler.
     */
    public void setHandler(OnerEngineHandler handler) {
        mHandler = handler;
    }

    public void setLiveEventObserver(LiveEventObserver observer) {
        mLiveEventObserver = observer;
    }

    public void setOnerReportObserver(OnerReportObserver observer) {
        mOnerReportObserver = observer;
    }

    public void setRtcStage(UpdateRtcStage stage) {
        mRtcStage = stage;
    }

    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }

    /**
     * Reports every remote user seen so far as offline (reason 0, quit).
     */
    public void makeAllUsersOffline() {
        // Each onUserOffline removes the uid from the same set this loop walks, which the
        // concurrent set's weakly consistent iterator allows. For example, with {"a", "b"}
        // tracked, the loop calls onUserOffline("a", 0) and then onUserOffline("b", 0), and the
        // set ends up empty unless a join arrives in between.
        for (String uid : mRemoteUsers) {
            onUserOffline(uid, 0);
        }
    }

    public void onConfigureEngineSuccess() {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onConfigureEngineSuccess();
        }
    }

    /**
     * The Provider argument is not passed on, because the app's callback takes none.
     */
    public void onRtcProviderSwitchStart(Provider provider) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onRtcProviderSwitchStart();
        }
    }

    public void onLoggerMessage(int level, String msg, Exception exception) {
    }

    /**
     * Only quality reaches the app, as onLastmileQuality; rtt and lostRate go no further.
     */
    public void onNetworkTestResult(int quality, int rtt, float lostRate) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onLastmileQuality(quality);
        }
    }

    /**
     * Video-effect state, hand-detect results and AI results end in these empty bodies and never
     * reach the app handler.
     */
    public void onVideoEffectState(int state, int error) {
    }

    public void onHandDetectResult(OnerHandDetectResult result) {
    }

    public void onAIResult(OnerDefines.ResultType type, String resultJson) {
    }

    /**
     * Resets the switch stage before forwarding, so by the time the app hears of the join, the
     * proxy already treats any switch as finished.
     */
    @Override
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
        mRtcStage = UpdateRtcStage.NONE;
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    /**
     * Clears the tracked users before the app is told, so a later makeAllUsersOffline reports
     * nobody; the app gets no per-user offline calls for the users dropped here.
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
        mRemoteUsers.clear();
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
    }

    /**
     * Adds the uid before forwarding, so a makeAllUsersOffline triggered from the app's
     * onUserJoined already includes this user.
     */
    @Override
    public void onUserJoined(String uid, int elapsed) {
        mRemoteUsers.add(uid);
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    /**
     * Removes the uid, then forwards. A uid that was never tracked is still forwarded, and its
     * removal does nothing; makeAllUsersOffline also arrives here, with reason 0.
     */
    @Override
    public void onUserOffline(String uid, int reason) {
        mRemoteUsers.remove(uid);
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    /**
     * Screen-frame and screen-stream callbacks end here; the app handler has no matching methods.
     */
    @Override
    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
    }

    @Override
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
    }

    @Override
    public void onScreenStreamRemove(String uid, String streamId) {
    }

    @Override
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    /**
     * Local and remote audio and video state changes are not forwarded, except
     * onRemoteVideoStateChanged below.
     */
    @Override
    public void onLocalAudioStateChanged(int state, int error) {
    }

    @Override
    public void onLocalVideoStateChanged(int state, int error) {
    }

    @Override
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
    }

    /**
     * Passes only uid and state; reason and elapsed are dropped because the app's method takes
     * just two values.
     */
    @Override
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onRemoteVideoStateChanged(uid, state);
        }
    }

    @Override
    public void onUserEnableVideo(String uid, boolean enabled) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserEnableVideo(uid, enabled);
        }
    }

    @Override
    public void onUserEnableLocalVideo(String uid, boolean enabled) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserEnableLocalVideo(uid, enabled);
        }
    }

    @Override
    public void onUserMuteVideo(String uid, boolean muted) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onFirstLocalAudioFrame(elapsed);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onFirstRemoteAudioFrame(uid, elapsed);
        }
    }

    @Override
    public void onUserEnableAudio(String uid, boolean enabled) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserEnableAudio(uid, enabled);
        }
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserEnableLocalAudio(uid, enabled);
        }
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onWarning(int warn) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onWarning(warn);
        }
    }

    /**
     * Logs a warning first, so the error is recorded even when no handler is set, and then
     * forwards it.
     */
    @Override
    public void onError(int error) {
        OnerLogUtil.w(TAG, "onError " + error);
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onError(error);
        }
    }

    @Override
    public void onNetworkTypeChanged(int type) {
    }

    /**
     * The speakers array is handed over as the same reference, not copied.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onAudioMixingFinished() {
    }

    @Override
    public void onAudioRouteChanged(int route) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onAudioRouteChanged(route);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onRtcStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onRemoteVideoStats(stats);
        }
    }

    /**
     * Audio stats, stream-publish results and the provider's logger messages go no further than
     * here, unlike the video stats and log reports, which are forwarded.
     */
    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    @Override
    public void onStreamPublished(String url, int error) {
    }

    @Override
    public void onLogReport(String logType, JSONObject log) {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onLogReport(logType, log);
        }
    }

    @Override
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String msg, Throwable throwable) {
    }

    @Override
    public void onConnectionInterrupted() {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onConnectionInterrupted();
        }
    }

    /**
     * A banned connection is not reported to the app; only interrupted and lost connections are.
     */
    @Override
    public void onConnectionBanned() {
    }

    @Override
    public void onConnectionLost() {
        OnerEngineHandler handler = mHandler;
        if (handler != null) {
            handler.onConnectionLost();
        }
    }

    /**
     * The message, custom-message, performance, login, stream-switch, audio-device and
     * subscribe-fallback callbacks below are all empty, so none of them reach the app.
     */
    @Override
    public void onMessageReceived(String uid, String message) {
    }

    @Override
    public void onMessageSendResult(long timestamp, int error) {
    }

    @Override
    public void onPerformanceAlarms(int alarms, SourceWantedData data) {
    }

    @Override
    public void onLoginCompletion(int error, OnerStreamInfo[] streams) {
    }

    @Override
    public void onCustomMessage(String message) {
    }

    @Override
    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch streamSwitch) {
    }

    @Override
    public void onAudioDeviceRecordStateChanged(int state, boolean success) {
    }

    @Override
    public void onAudioDevicePlayoutStateChanged(int state, boolean success) {
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason) {
    }

    @Override
    public void onRemoteSubscribeFallbackToLowStream(String uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason) {
    }
}

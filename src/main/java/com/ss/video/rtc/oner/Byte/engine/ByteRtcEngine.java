/*
 * Adapts an RtcEngine instance to the Engine interface, translating each API call into an engine
 * call framed by OnerReport.sdkRtcAPICall entries and passing engine events back out through
 * mRtcEventHandler. The constructor only stores its inputs and registers mVideoSinkManager, so
 * createSubEngine must run before any engine-facing method does work. While mEngine is null, those
 * methods return -1, false or nothing. Callbacks forward to the weakly held OnerEngineHandlerProxy
 * and also feed shared state: sink flags in mVideoSinkManager, per-user StreamInfo entries in
 * OnerStreamStasticsReport.StreamInfoMap, stall data in OnerStallReport, and first-frame lists in
 * OnerReport. mState lets only one joinChannel proceed until leaveChannel or destroy sets it back
 * to IDLE.
 */
package com.ss.video.rtc.oner.Byte.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.StreamInfo2;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.Byte.stats.OnerByteLocalVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRemoteVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRtcStats;
import com.ss.video.rtc.oner.Byte.utils.ByteRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoFrame;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoProfile;
import com.ss.video.rtc.oner.Byte.video.VideoSinkManager;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.engine.Engine;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.report.CpuCollector;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStallReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.report.StallInfo;
import com.ss.video.rtc.oner.report.StreamInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IVideoStateManager;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Suppresses the lint warning for String.format calls made without an explicit Locale. Most
 * formats here use the default locale; only setRemoteRenderMode passes Locale.US.
 */
@SuppressLint("DefaultLocale")
public class ByteRtcEngine implements Engine {
    private static final String TAG = "ByteRtcEngine";
    /**
     * Starts at IDLE and is set to IN_ROOM only by joinChannel, right after the engine join call.
     * leaveChannel and destroy set it back to IDLE. joinChannel returns early whenever it is not
     * IDLE.
     */
    private StateEnum mState = StateEnum.IDLE;

    private Context mContext;
    /**
     * Kept only to be handed unchanged to the constructor of every ByteVideoSink built in
     * setupLocalVideo and setupRemoteVideo. No other code here reads it.
     */
    private Object mEglContext;
    private String mAppId;
    /**
     * Holds the useTexture flag from the most recent setExternalVideoSource call, and stays false
     * until one is made. It is assigned before that method's null-engine check, so the value is
     * recorded even when no engine exists.
     */
    private boolean mUseTexture = false;
    /**
     * One manager serves the whole life of this object. It is registered with OnerEventDispatcher
     * in the constructor and unregistered in destroy. It holds the render sinks keyed by uid and
     * takes network, mute and enable flags from both the callbacks and the API methods below.
     */
    private VideoSinkManager mVideoSinkManager = new VideoSinkManager();
    /**
     * Null until createSubEngine gets a non-null result from RtcEngine.create, and null again
     * after destroy. Every method that calls into the engine checks it first.
     */
    RtcEngine mEngine;
    /**
     * The proxy is held weakly, so this engine does not keep it alive. Each callback checks get()
     * before forwarding. Once the proxy is collected, events are no longer passed on, but the
     * sink-manager and statistics bookkeeping in the same callbacks still runs.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;

    /**
     * Stores the inputs without creating the underlying RtcEngine; createSubEngine must follow
     * before channel, audio or video calls have any effect.
     */
    public ByteRtcEngine(Context context, String appId, OnerEngineHandlerProxy handler, Object eglContext) {
        mContext = context;
        mAppId = appId;
        mEglContext = eglContext;
        mOnerHandler = new WeakReference<>(handler);

        // Paired with OnerEventDispatcher.unregister in destroy. This constructor is the only
        // place the manager is registered.
        OnerEventDispatcher.register(mVideoSinkManager);
    }

    @Override
    public boolean isUseTexture() {
        // Returns the useTexture flag from the last setExternalVideoSource call, or false if that
        // method has not been called.
        return mUseTexture;
    }

    /**
     * Registered with mVideoSinkManager by every joinChannel call that reaches the engine. It is
     * the only path by which onRemoteVideoStateChanged reaches the handler proxy, because the
     * engine callback of the same name in mRtcEventHandler is left empty.
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        @Override
        public void onVideoStateChanged(String uid, int state) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                // The report payload is the uid and the state joined by " : ", for example "42 :
                // 2".
                OnerReport.sdkRtcAPICallback(0, uid + " : " + state, "onRemoteVideoStateChanged");
                mOnerHandler.get().onRemoteVideoStateChanged(uid, state);
            }
        }
    };

    /**
     * Passed to RtcEngine.create in createSubEngine. Most overrides follow one pattern: report the
     * event through OnerReport.sdkRtcAPICallback with status 0 and forward it to the handler proxy
     * when that is still reachable. Some also update mVideoSinkManager or the shared statistics.
     * Overrides that only call super, or have empty bodies, never reach the proxy.
     */
    private EngineCallback mRtcEventHandler = new EngineCallback() {
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed), "onJoinChannelSuccess");
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
            // Runs whether or not the handler is present. It is the counterpart of
            // setNetWorking(false) in onConnectionInterrupted; onRejoinChannelSuccess also sets it
            // back to true.
            mVideoSinkManager.setNetWorking(true);
            // mUserId is read when the posted task runs, not when this callback fires.
            // joinRoomSuccess is reported only if that user id is not yet in joinSuccessList, and
            // the id is then added. A second join success for the same id, while the list still
            // holds it, is therefore not reported again.
            OnerThreadpool.postToWorker(() -> {
                if(!OnerStreamStasticsReport.joinSuccessList.contains(OnerStreamStasticsReport.mUserId)){
                    OnerReport.joinRoomSuccess(0, elapsed);
                    OnerStreamStasticsReport.joinSuccessList.add(OnerStreamStasticsReport.mUserId);
                }
            });

        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            // Unlike onJoinChannelSuccess, a rejoin marks the network as working but never calls
            // OnerReport.joinRoomSuccess or touches joinSuccessList.
            LogUtil.b(TAG, String.format("byte rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            mVideoSinkManager.setNetWorking(true);
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed), "onRejoinChannelSuccess");
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.b(TAG, String.format("byte rtc engine on warning warnz:%d", warn));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("warn:%d", warn), "onWarning");
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int error) {
            // The raw engine code goes through ByteRtcErrorCodeUtils.convertErrorCode first. The
            // log line, the report and the handler all receive the converted value, never the
            // engine's own number.
            int errorCode = ByteRtcErrorCodeUtils.convertErrorCode(error);
            LogUtil.b(TAG, String.format("byte rtc engine on error error:%d", errorCode));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("err:%d", errorCode), "onError");
                mOnerHandler.get().onError(errorCode);
            }
        }

        @Override
        public void onStreamPublishSucceed(String uid) {
            // Forwarded without any sdkRtcAPICallback report, unlike most callbacks in this
            // handler.
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublishSucceed(uid);
            }
        }

        // This override and the next three only delegate to EngineCallback, so responses, API-call
        // results, camera-ready and video-stopped events never reach the handler proxy.
        @Override
        public void onResponse(String data) {
            super.onResponse(data);
        }

        @Override
        public void onApiCallExecuted(String api, int error) {
            super.onApiCallExecuted(api, error);
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            if (mOnerHandler.get() != null) {
                // The short delay and lost values are widened to int by %d formatting, and are
                // forwarded to the handler as shorts unchanged.
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, quality:%d, delay:%d, lost:%d", uid, quality, delay, lost), "onAudioQuality");
                mOnerHandler.get().onAudioQuality(uid, quality, delay, lost);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // The log line guards against null stats, but the value is passed unchanged to
            // OnerByteRtcStats.getRtcStats for the handler.
            LogUtil.b(TAG, String.format("byte rtc engine on leave channel stats:%s", null == stats ? "null" : stats.toString()));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onLeaveChannel");
                mOnerHandler.get().onLeaveChannel(OnerByteRtcStats.getRtcStats(stats));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats){
            if (mOnerHandler.get() != null) {
                // Forwarded without a report. The same stats are converted a second time inside
                // the posted task below for the statistics store.
                mOnerHandler.get().onRtcStats(OnerByteRtcStats.getRtcStats(stats));
            }
            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.stats = OnerByteRtcStats.getRtcStats(stats);
                // Upserts the local user's entry keyed by mUserId. If an entry exists, only
                // audio_kbitrate changes. Otherwise a new StreamInfo holding that bitrate and the
                // user id is added. Example: mUserId "u1" with audioKbitrate 32 creates
                // {stream_user_id "u1", audio_kbitrate 32}; a later report of 40 updates it to 40.
                // onLocalVideoStats shares this same entry.
                if (OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).audio_kbitrate = stats.audioKbitrate;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.audio_kbitrate = stats.audioKbitrate;
                    streamInfo.stream_user_id = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolume[] byteV, int vad) {
            // Copies each engine AudioVolume into an AudioVolumeInfo in the same order. An empty
            // array gives an empty result array. The list is built even when no handler will
            // receive it.
            List<AudioVolumeInfo> list = new ArrayList<>();
            for (AudioVolume audio:byteV) {
                list.add(new AudioVolumeInfo(audio.uid,audio.volume));
            }
            if (mOnerHandler.get() != null) {
                // The array is sized to the list, so toArray fills it in place. Example: three
                // volumes yield an AudioVolumeInfo[3] in the engine's order.
                mOnerHandler.get().onAudioVolumeIndication(list.toArray(new AudioVolumeInfo[list.size()]), vad);
            }
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                // Forwarded directly; network quality is neither reported nor stored in the
                // statistics.
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            // Only delegates to EngineCallback, so last-mile quality is not forwarded to the
            // handler.
            super.onLastmileQuality(quality);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on user joined uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d", uid, elapsed), "onUserJoined");
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
            // Runs even when the handler is gone, so user joins are reported independently of
            // forwarding.
            OnerReport.userJoin(0,uid,elapsed);
            // The uid is added to userList inside a posted task, matching the posted removal in
            // onUserOffline.
            OnerThreadpool.postToWorker(()->OnerStreamStasticsReport.userList.add(uid));
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            LogUtil.b(TAG, String.format("byte rtc engine on user offline uid:%s reason:%d", uid, reason));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, reason:%d", uid, reason), "onUserOffline");
                mOnerHandler.get().onUserOffline(uid, reason);
            }

            // Drops the departed user's render sink from the manager before the reports, whether
            // or not a handler is present.
            mVideoSinkManager.remove(uid);
            OnerReport.userLeave(0,uid,reason);
            // Taking the uid out of both first-frame lists lets onFirstRemoteVideoFrame and
            // onFirstRemoteAudioFrame report that user's first frames again if the same uid comes
            // back. Example: uid "7" goes offline after its first video frame; when "7" returns,
            // its next first frame is reported again.
            OnerReport.firstVideoUserList.remove(uid);
            OnerReport.firstAudioUserList.remove(uid);

            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.userList.remove(uid);
            });
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            LogUtil.b(TAG, String.format("byte rtc engine on user mute audio uid:%s muted:%b", uid, muted));
            // Audio mute is only reported and forwarded; unlike video mute, it does not change
            // mVideoSinkManager.
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b", uid, muted), "onUserMuteAudio");
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            LogUtil.b(TAG, String.format("byte rtc engine on user mute video uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b", uid, muted), "onUserMuteVideo");
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
            // Runs after forwarding and whether or not a handler exists, so the sink manager
            // learns the sender's self-mute state even when the proxy is gone.
            mVideoSinkManager.setUserMuteSelfVideo(uid, muted);
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            LogUtil.b(TAG, String.format("byte rtc engine on user enable video uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableVideo");
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
            // Passes the remote user's video-enable state on to the sink manager, separately from
            // the self-mute flag set in onUserMuteVideo.
            mVideoSinkManager.setUserEnableVideo(uid, enabled);
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enabled) {
            LogUtil.b(TAG, String.format("byte rtc engine on user enable audio uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableAudio");
                mOnerHandler.get().onUserEnableAudio(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            LogUtil.b(TAG, String.format("byte rtc engine on user enable local video uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableLocalVideo");
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }
            // Passes the remote user's local-video flag on to the sink manager; the audio
            // counterpart below has no sink-side effect.
            mVideoSinkManager.setUserEnableLocalVideo(uid, enabled);
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            LogUtil.b(TAG, String.format("byte rtc engine on user enable local audio uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableLocalAudio");
                mOnerHandler.get().onUserEnableLocalAudio(uid, enabled);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideo) {
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onRemoteVideoStats");
                // The engine stats are converted by OnerByteRemoteVideoStats.getRemoteVideoStats
                // before forwarding. The posted task below reads the raw remoteVideo object
                // instead.
                mOnerHandler.get().onRemoteVideoStats(OnerByteRemoteVideoStats.getRemoteVideoStats(remoteVideo));
            }

            OnerThreadpool.postToWorker(()->{
                // Upserts the entry keyed by remoteVideo.uid with frame, bitrate, size, network
                // elapse and loss. The (int) casts narrow videoKbitrate and videoNetworkElapse to
                // StreamInfo's int fields. Audio fields of an existing entry are left alone, so
                // one entry combines video from here with audio from onRemoteAudioStats.
                if (OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).video_frame =remoteVideo.videoFrame;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).stream_user_id = remoteVideo.uid;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).video_kbitrate =(int)remoteVideo.videoKbitrate;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).width = remoteVideo.width;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).height = remoteVideo.height;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).video_network_elapse = (int)remoteVideo.videoNetworkElapse;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteVideo.uid).video_lost = remoteVideo.videoLost;
                } else {
                    // First stats for this uid: a fresh StreamInfo receives the same video fields
                    // and is stored under the uid. Its audio fields keep their defaults until
                    // onRemoteAudioStats fills them.
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.video_frame =remoteVideo.videoFrame;
                    streamInfo.stream_user_id = remoteVideo.uid;
                    streamInfo.video_kbitrate =(int)remoteVideo.videoKbitrate;
                    streamInfo.width = remoteVideo.width;
                    streamInfo.height = remoteVideo.height;
                    streamInfo.video_network_elapse = (int)remoteVideo.videoNetworkElapse;
                    streamInfo.video_lost = remoteVideo.videoLost;
                    OnerStreamStasticsReport.StreamInfoMap.put(remoteVideo.uid, streamInfo);
                }
            });

        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideo){
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onLocalVideoStats");
                // The handler gets the converted OnerByteLocalVideoStats. The posted task below
                // writes into the local user's entry, keyed by mUserId.
                mOnerHandler.get().onLocalVideoStats(OnerByteLocalVideoStats.getLocalVideoStats(localVideo));
            }

            OnerThreadpool.postToWorker(()->{
                if (OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).video_frame =localVideo.videoFrame;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).stream_user_id = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).video_kbitrate = (int)localVideo.videoKbitrate;
                    // Width and height come from OnerStreamStasticsReport.width and height, which
                    // onFirstLocalVideoFrame stores, and not from localVideo. They therefore
                    // reflect the first local frame's size rather than the size in these stats.
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).width = OnerStreamStasticsReport.width;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).height = OnerStreamStasticsReport.height;
                } else {
                    // No entry yet for mUserId: a new one is created with the local video fields.
                    // Its audio_kbitrate is added later by onRtcStats updating this same entry.
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.video_frame =localVideo.videoFrame;
                    streamInfo.stream_user_id =OnerStreamStasticsReport.mUserId;
                    streamInfo.video_kbitrate =(int)localVideo.videoKbitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });


        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on first remote video frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d elapsed:%d", uid, width, height, elapsed), "onFirstRemoteVideoFrame");
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }

            // Unlike most statistics here, this check runs on the callback's own thread.
            // firstVideoFrame is reported once per uid while the uid stays in firstVideoUserList;
            // onUserOffline clears it so a returning user is reported again.
            if(!OnerReport.firstVideoUserList.contains(uid)){
                OnerReport.firstVideoFrame(0,uid,elapsed);
                OnerReport.firstVideoUserList.add(uid);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("width:%d, height:%d, elapsed:%d", width, height, elapsed), "onFirstLocalVideoFrame");
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
            // Stores the first local frame size for later onLocalVideoStats updates, which copy it
            // into the local StreamInfo entry.
            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });


        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on first remote video decoded frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d, elapsed:%d", uid, width, height, elapsed), "onFirstRemoteVideoDecoded");
                // Decoded-frame events are forwarded and reported, but unlike
                // onFirstRemoteVideoFrame they do not feed any first-frame list.
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            LogUtil.b(TAG, String.format("byte rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, rotation));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d, rotation:%d", uid, width, height, rotation), "onVideoSizeChanged");
                // The rotation value is forwarded unchanged as the fourth argument.
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtil.b(TAG, String.format("byte rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionLost");
                // Unlike onConnectionInterrupted, this leaves the sink manager's networking flag
                // unchanged.
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            LogUtil.b(TAG, String.format("byte rtc engine on connection interrupted"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionInterrupted");

                mOnerHandler.get().onConnectionInterrupted();
            }
            // Clears the networking flag after forwarding. onJoinChannelSuccess or
            // onRejoinChannelSuccess sets it back to true.
            mVideoSinkManager.setNetWorking(false);
        }

        @Override
        public void onConnectionBanned() {
            LogUtil.b(TAG, String.format("byte rtc engine on connection banned"));

            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionBanned");
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onStreamMessage(String uid, int streamId, byte[] data) {
            // The log line includes every byte of the message through Arrays.toString, or "null".
            // The report carries only the uid and stream id. The data array is forwarded to the
            // handler as is, null included.
            LogUtil.b(TAG, String.format("byte rtc engine on stream message uid:%s streamId:%d data:%s", uid, streamId, (data == null) ? "null" : Arrays.toString(data)));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, streamId:%d", uid, streamId), "onStreamMessage");
                mOnerHandler.get().onStreamMessage(uid, streamId, data);
            }
        }

        @Override
        public void onStreamRemove(StreamInfo2 uid) {
            // The parameter named uid is a StreamInfo2 describing the removed stream. It is
            // forwarded without a report, and null is passed through after being logged as "null".
            LogUtil.b(TAG, String.format("byte rtc engine on stream remove stream:%s", (null == uid) ? "null" : uid.toString()));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamRemove(uid);
            }
        }

        @Override
        public void onStreamAdd(StreamInfo2 stream) {
            // Forwarded without a report. A null stream is logged as "null" and still passed to
            // the handler.
            LogUtil.b(TAG, String.format("byte rtc engine on stream add stream:%s", (null == stream) ? "null" : stream.toString()));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamAdd(stream);
            }
        }

        @Override
        public void onStreamSubscribed(SubscribeState stateCode, String streamId, SubscribeConfig info) {
            // Each nullable argument is guarded only for the log line. All three go to the handler
            // unchanged, and the result of subscribeStream arrives here.
            LogUtil.b(TAG, String.format("byte rtc engine on stream subscribed stateCode:%s streamId:%s info:%s", (null == stateCode) ? "null" : stateCode.toString(), streamId, (null == info) ? "null" : info.toString()));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamSubscribed(stateCode, streamId, info);
            }
        }

        @Override
        public void onStreamMessageError(String uid, int error, int missed, int cached, int received) {
            // This override and the next two only delegate to EngineCallback, so stream-message
            // errors and media-engine load and start events never reach the handler.
            super.onStreamMessageError(uid, error, missed, cached, received);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onAudioMixingFinished() {
            LogUtil.b(TAG, String.format("byte rtc engine on audio mixing finished"));
            if (mOnerHandler.get() != null) {
                // The engine's completion signal for startAudioMixing; it is reported and
                // forwarded with no payload.
                OnerReport.sdkRtcAPICallback(0, "", "onAudioMixingFinished");
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onRequestToken() {
            // Only delegates to EngineCallback, so token requests are not passed on to the handler
            // proxy.
            super.onRequestToken();
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.b(TAG, String.format("byte rtc engine on audio route changed routing:%d", routing));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("routing:%d", routing), "onAudioRouteChanged");
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            LogUtil.b(TAG, String.format("byte rtc engine on first local audio frame elapsed:%d", elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("elapsed:%d", elapsed), "onFirstLocalAudioFrame");
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, long elapsed) {
            // super runs first, before the logging, reporting and forwarding below.
            super.onFirstRemoteAudioFrame(uid, elapsed);

            LogUtil.b(TAG, String.format("byte rtc engine on first remote audio frame uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d", uid, elapsed), "onFirstRemoteAudioFrame");
                // The handler takes an int, so elapsed is narrowed with (int). Values up to
                // Integer.MAX_VALUE pass unchanged, while OnerReport.firstAudioFrame below
                // receives the full long.
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, (int) elapsed);
            }

            // firstAudioFrame is reported once per uid while it stays in firstAudioUserList;
            // onUserOffline removes the uid so a returning user is reported again.
            if(!OnerReport.firstAudioUserList.contains(uid)){
                OnerReport.firstAudioFrame(0,uid,elapsed);
                OnerReport.firstAudioUserList.add(uid);
            }
        }

        @Override
        public void onActiveSpeaker(String uid) {
            // This override and the next three only delegate to EngineCallback, so speaker,
            // audio-effect, role and net-state events are not forwarded.
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onAudioEffectFinished(int effect) {
            super.onAudioEffectFinished(effect);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onNetStateChanged(int i){
            super.onNetStateChanged(i);
        }

        @Override
        public void onLogReport(String type, JSONObject data) {
            // When the proxy is gone, the data reaches only the LogUtil.b call in the else branch,
            // together with a warning text.
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(type, data);
            } else {
                LogUtil.b(TAG, String.format("Watch warning: handler = null，report:%s", data));
            }
        }

        // Intentionally empty: remote video state reaches the handler only through
        // mVideoStateListener, which mVideoSinkManager calls.
        @Override
        public void onRemoteVideoStateChanged(String uid,int i){

        }

        // Never forwarded to the handler; the event only updates the shared statistics inside one
        // posted task.
        @Override
        public void onRemoteAudioStats(RemoteAudioStats remoteAudio){
            OnerThreadpool.postToWorker(()->{
                // Upserts the entry keyed by remoteAudio.uid with bitrate, network elapse and
                // loss, narrowing bitrate and elapse with (int). Video fields written by
                // onRemoteVideoStats stay untouched.
                if (OnerStreamStasticsReport.StreamInfoMap.get(remoteAudio.uid) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteAudio.uid).stream_user_id = remoteAudio.uid;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteAudio.uid).audio_kbitrate = (int)remoteAudio.audioKbitrate;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteAudio.uid).audio_network_elapse = (int)remoteAudio.audioNetworkElapse;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteAudio.uid).audio_lost = remoteAudio.audioLost;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.stream_user_id = remoteAudio.uid;
                    streamInfo.audio_kbitrate =(int)remoteAudio.audioKbitrate;
                    streamInfo.audio_network_elapse = (int)remoteAudio.audioNetworkElapse;
                    streamInfo.audio_lost = remoteAudio.audioLost;
                    OnerStreamStasticsReport.StreamInfoMap.put(remoteAudio.uid, streamInfo);
                }

                // A new StallInfo replaces any earlier one for the uid, so the map holds only the
                // latest interval's figures. Example: stall counts of 2 and then 1 leave 1 stored,
                // not 3.
                StallInfo stallInfo = new StallInfo();
                stallInfo.audio_stall_duration = remoteAudio.audioStallDuration;
                stallInfo.audio_stall_count = remoteAudio.audioStallCount;
                stallInfo.uid = remoteAudio.uid;
                stallInfo.stats_interval = remoteAudio.statsInterval;
                OnerStallReport.userAudioStallMap.put(remoteAudio.uid , stallInfo);
            });
        }

        // Intentionally empty; transport statistics are not forwarded or stored.
        @Override
        public void onRemoteAudioTransportStats(String uid , int delay , int lost , int rxKbitrate){

        }
    };

    @Override
    public boolean createSubEngine() {
        // Creates the engine with mRtcEventHandler as its callback and returns whether a non-null
        // instance came back. If it returns false, every engine-facing method keeps returning
        // early.
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        return null != mEngine;
    }

    @Override
    public void destroy() {
        // Order: report the call, unregister the sink manager, destroy the engine through the
        // static RtcEngine.destroy, reset the state, and finally drop the mEngine reference. This
        // runs even when mEngine is already null.
        LogUtil.b(TAG, "byte rtc engine destroy");
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        OnerEventDispatcher.unregister(mVideoSinkManager);
        RtcEngine.destroy();
        mState = StateEnum.IDLE;
        OnerReport.sdkRtcAPICall(0, "", "destroy_ed");
        // Cleared last, after the final report. A callback passed to setOnDestroyCompletedCallback
        // must therefore be registered before this method runs.
        mEngine = null;
    }

    @Override
    public void setApiServerHost(String[] apiServers, String signalingHost) {
        // A static engine call that needs no instance, so it works before createSubEngine. A null
        // server array is reported as an empty string.
        OnerReport.sdkRtcAPICall(0,"apiServers：" + ((apiServers == null) ? "" : Arrays.toString(apiServers)) + "，signalingHost: " + signalingHost, "setApiServerHost");
        RtcEngine.setApiServerHost(apiServers, signalingHost);
        // The closing report always carries status 0, since the static call returns no result
        // here.
        OnerReport.sdkRtcAPICall(0, "", "setApiServerHost_ed");
    }

    @Override
    public void setApiServer(String[] servers) {
        OnerReport.sdkRtcAPICall(0, String.format("apiServers: %s", (servers == null) ? "" : Arrays.toString(servers)), "setApiServer");
        // Calls the single-argument form of RtcEngine.setApiServerHost. No signaling host is
        // passed, unlike setApiServerHost above.
        RtcEngine.setApiServerHost(servers);
        OnerReport.sdkRtcAPICall(0, "", "setApiServer_ed");
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile channelprofile) {
        LogUtil.b(TAG, String.format("byte rtc engine set channel profile channelprofile:%s", channelprofile));
        // channelprofile.toString() runs before the null-engine check, so a null profile throws
        // NullPointerException even when no engine exists.
        OnerReport.sdkRtcAPICall(0, String.format("ChannelProfile:%s", channelprofile.toString()), "setChannelProfile");
        if (null == mEngine) {
            return -1;
        }
        int res = -1;
        // COMMUNICATION maps to 0, LIVE_BROADCASTING to 1 and GAME to 2. Any other value leaves
        // res at -1, which is reported and returned without an engine call.
        switch (channelprofile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                res = mEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                res = mEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                res = mEngine.setChannelProfile(2);
                break;
            default:
                LogUtil.c(TAG, "byte rtc engine error channel profile");
                break;
        }
        OnerReport.sdkRtcAPICall(res, "", "setChannelProfile_ed");
        return res;
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        LogUtil.b(TAG, String.format("byte rtc engine set video profile videoProfile:%s swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight));
        // Like the profile setters, a null videoProfile throws at toString() here. The engine
        // receives the value converted by OnerByteVideoProfile.getByteRTCVideoProfile together
        // with the swap flag.
        OnerReport.sdkRtcAPICall(0, String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile.toString(), swapWidthAndHeight), "setVideoProfile");
        if (null == mEngine) {
            return -1;
        }
        int res = mEngine.setVideoProfile(OnerByteVideoProfile.getByteRTCVideoProfile(videoProfile), swapWidthAndHeight);
        OnerReport.sdkRtcAPICall(res, "", "setVideoProfile_ed");
        return res;
    }

    @Override
    public int setVideoResolution(int width,int height,int frameRate,int bitrate) {
        LogUtil.b(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d", width,height,frameRate,bitrate));
        OnerReport.sdkRtcAPICall(0, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width,height,frameRate,bitrate), "setVideoResolution");
        if (null == mEngine) {
            return -1;
        }
        // All four values pass through to the engine unchanged, and its result is returned as is.
        int res = mEngine.setVideoResolution(width,height,frameRate,bitrate);
        OnerReport.sdkRtcAPICall(res, "", "setVideoResolution_ed");
        return res;

    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        LogUtil.b(TAG, String.format("byte rtc engine set client role clientRole:%s", clientRole));
        // Unlike most setters, nothing is reported when the engine is missing; the opening report
        // is written inside each case with the role's name.
        if (null == mEngine) {
            return -1;
        }
        int res = -1;
        // BROADCASTER maps to 1, AUDIENCE to 2 and AUDIENCE_SILENT to 3. The default branch
        // reports -1 and then also writes the closing report with res still at -1.
        switch (clientRole) {
            case CLIENT_ROLE_BROADCASTER:
                OnerReport.sdkRtcAPICall(0,"clientRole:CLIENT_ROLE_BROADCASTER","setClientRole");
                res = mEngine.setClientRole(1);
                break;
            case CLIENT_ROLE_AUDIENCE:
                OnerReport.sdkRtcAPICall(0,"clientRole:CLIENT_ROLE_AUDIENCE","setClientRole");
                res = mEngine.setClientRole(2);
                break;
            case CLIENT_ROLE_AUDIENCE_SILENT:
                OnerReport.sdkRtcAPICall(0,"clientRole:CLIENT_ROLE_AUDIENCE_SILENT","setClientRole");
                res = mEngine.setClientRole(3);
                break;
            default:
                LogUtil.c(TAG, "byte rtc engine error client role ");
                OnerReport.sdkRtcAPICall(-1,"wrong client role","setClientRole");
                break;
        }
        OnerReport.sdkRtcAPICall(res, "", "setClientRole_ed");
        return res;
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, String optionalUid) {
        // A second join while IN_ROOM returns 0 without calling the engine, so the caller cannot
        // tell it apart from a successful join.
        if (mState != StateEnum.IDLE) {
            LogUtil.b(TAG, "user:" + optionalUid + " join channel:" + channelName + " when state is not idle");
            return 0;
        }
        LogUtil.b(TAG, String.format("byte rtc engine join chnannel channelName:%s optionalInfo:%s optionalUid:%s", channelName, optionalInfo, optionalUid));
        OnerReport.sdkRtcAPICall(0, String.format("channelName:%s, optionalInfo:%s, optionalUid：%s", channelName, optionalInfo, optionalUid), "joinChannel");
        // Without an engine this returns -1, like the other engine calls. optionalInfo is only
        // logged and reported; the engine receives null in its place.
        if (null == mEngine) {
            return -1;
        }
        // The optionalUid passed here is also the value stored as mUserId for the statistics
        // callbacks.
        int res = mEngine.joinChannel(token, channelName, null, optionalUid);
        // The state moves to IN_ROOM whatever res is. Once the engine call has run, even a failed
        // join blocks further joins until leaveChannel or destroy.
        mState = StateEnum.IN_ROOM;
        OnerStreamStasticsReport.mUserId = optionalUid;
        // joinRoom(res) is reported and optionalUid added to userList only if userList does not
        // already hold it. This check runs inside the posted task, not in the calling thread.
        OnerThreadpool.postToWorker(()->{
            if(!OnerStreamStasticsReport.userList.contains(optionalUid)){
                OnerStreamStasticsReport.userList.add(optionalUid);
                OnerReport.joinRoom(res);
            }
        });

        OnerReport.sdkRtcAPICall(res, "", "joinChannel_ed");
        // Lets remote video state reach the handler through mVideoStateListener. leaveChannel
        // calls unregister() on the manager.
        mVideoSinkManager.registerListener(mVideoStateListener);

        // The flag is raised before a new OnerStreamStasticsReport starts its reporting, and the
        // same order is followed for CpuCollector below. Every join creates fresh instances of
        // both.
        OnerStreamStasticsReport.isReport = true;
        new OnerStreamStasticsReport().reportStreamStats();

        CpuCollector.isReport = true;
        new CpuCollector().reportCpuMonitor();



        return res;
    }



    @Override
    public void leaveChannel() {
        LogUtil.b(TAG, "byte rtc engine leave channel");
        OnerReport.sdkRtcAPICall(0, "", "leaveChannel");
        // Without an engine this returns before mState is reset, so the engine stays IN_ROOM if a
        // join had succeeded.
        if (null == mEngine) {
            return;
        }
        int result = mEngine.leaveChannel();
        // The sink manager is unregistered and its sinks released right after the engine leave
        // call, so the views set up by setupLocalVideo and setupRemoteVideo stop being fed. The
        // state then returns to IDLE for the next joinChannel.
        mVideoSinkManager.unregister();
        mVideoSinkManager.release();
        mState = StateEnum.IDLE;
        OnerReport.sdkRtcAPICall(result, "", "leaveChannel_ed");
        // Clearing the shared statistics is posted, so it runs after any statistics tasks posted
        // earlier by the callbacks.
        OnerThreadpool.postToWorker(()->{
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });
    }

    @Override
    public void setLogFile(String filePath) {
        LogUtil.b(TAG, String.format("byte rtc engine set log file filePath:%s", filePath));
        OnerReport.sdkRtcAPICall(0, String.format("filePath:%s", filePath), "setLogFile");
        if (null == mEngine) {
            return;
        }
        // The given path goes to the engine's setLogFileDir unchanged; its result is only
        // reported, since this method returns nothing.
        int result = mEngine.setLogFileDir(filePath);

        OnerReport.sdkRtcAPICall(result, "", "setLogFile_ed");
    }

    @Override
    public void enableVideo() {
        LogUtil.b(TAG, "byte rtc engine enable video");
        OnerReport.sdkRtcAPICall(0, "", "enableVideo");
        if (null == mEngine) {
            return;
        }
        int result = mEngine.enableVideo();
        // The sink manager is told only after the engine call and only when an engine exists; the
        // engine's result does not affect it.
        mVideoSinkManager.setEnableVideo(true);

        OnerReport.sdkRtcAPICall(result, "", "enableVideo_ed");
    }

    @Override
    public void disableVideo() {
        LogUtil.b(TAG, "byte rtc engine disable video");
        OnerReport.sdkRtcAPICall(0, "", "disableVideo");
        if (null == mEngine) {
            return;
        }
        int result = mEngine.disableVideo();
        // Mirrors enableVideo: the sink manager's video flag is cleared whatever the engine
        // returned.
        mVideoSinkManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(result, "", "disableVideo_ed");
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas videoCanvas) {
        // videoCanvas.toString() runs first, so a null canvas throws before the null-engine check.
        LogUtil.b(TAG, String.format("byte rtc engine setup local video videoCanvas:%s", videoCanvas.toString()));
        OnerReport.sdkRtcAPICall(0, String.format("videoCanvas:%s", videoCanvas.toString()), "setupLocalVideo");
        if (null == mEngine) {
            return -1;
        }

        // Stays 0 when the canvas has no view, surfaceView, textureView or surface, so nothing is
        // rendered but success is reported and returned.
        int result = 0;
        // Checks surfaceView first, then textureView, then surface, and uses only the first
        // non-null one. The sink is stored in the manager under the canvas uid, initialised and
        // started before setupLocalVideoRender hands it to the engine.
        if (videoCanvas.surfaceView != null) {
            // The third argument is false for a local sink; setupRemoteVideo passes true.
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, false);
            byteVideoSink.setRenderView(videoCanvas.surfaceView);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupLocalVideoRender(byteVideoSink, videoCanvas.uid, true);
        } else if (videoCanvas.textureView != null) {
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, false);
            byteVideoSink.setRenderView(videoCanvas.textureView);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupLocalVideoRender(byteVideoSink, videoCanvas.uid, true);
        } else if (videoCanvas.surface != null) {
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, false);
            byteVideoSink.setRenderView(videoCanvas.surface);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupLocalVideoRender(byteVideoSink, videoCanvas.uid, true);
        }

        // Reports the engine result, or 0 if no view branch ran.
        OnerReport.sdkRtcAPICall(result, "", "setupLocalVideo_ed");
        return result;

    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas videoCanvas) {
        // As in setupLocalVideo, a null canvas fails at toString() before any check.
        LogUtil.b(TAG, String.format("byte rtc engine setup remote video videoCanvas:%s", videoCanvas.toString()));
        OnerReport.sdkRtcAPICall(0, String.format("videoCanvas:%s", videoCanvas.toString()), "setupRemoteVideo");
        if (null == mEngine) {
            return -1;
        }

        int result = 0;
        // Same view priority and sink sequence as setupLocalVideo, but each sink is built with
        // true as its third argument and bound through setupRemoteVideoRender for the canvas uid.
        if (videoCanvas.surfaceView != null) {
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, true);
            byteVideoSink.setRenderView(videoCanvas.surfaceView);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupRemoteVideoRender(byteVideoSink, videoCanvas.uid, true);
        } else if (videoCanvas.textureView != null) {
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, true);
            byteVideoSink.setRenderView(videoCanvas.textureView);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupRemoteVideoRender(byteVideoSink, videoCanvas.uid, true);
        } else if (videoCanvas.surface != null) {
            ByteVideoSink byteVideoSink = new ByteVideoSink(mEglContext, videoCanvas.uid, true);
            byteVideoSink.setRenderView(videoCanvas.surface);
            mVideoSinkManager.put(videoCanvas.uid, byteVideoSink);
            byteVideoSink.onInitialize();
            byteVideoSink.onStart();
            result = mEngine.setupRemoteVideoRender(byteVideoSink, videoCanvas.uid, true);
        }

        OnerReport.sdkRtcAPICall(result, "", "setupRemoteVideo_ed");
        return result;
    }


    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode mode) {
        LogUtil.b(TAG, String.format("byte rtc engine set local render mode:%s", mode));
        // A null mode throws at toString() before the null-engine check.
        OnerReport.sdkRtcAPICall(0, String.format("RenderMode:%s", mode.toString()), "setLocalRenderMode");
        if (null == mEngine) {
            return -1;
        }
        int res = -1;
        // HIDDEN maps to 1, FIT to 2 and ADAPTIVE to 3. Any other mode leaves res at -1, which is
        // reported and returned without an engine call.
        switch (mode) {
            case RENDER_MODE_HIDDEN:
                res = mEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                res = mEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                res = mEngine.setLocalRenderMode(3);
                break;
            default:
                LogUtil.c(TAG, "byte rtc engine error render mode");
                break;
        }

        OnerReport.sdkRtcAPICall(res, "", "setLocalRenderMode_ed");
        return res;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode mode) {
        LogUtil.b(TAG, String.format(Locale.US, "byte rtc engine set remote render uid:%s mode:%s", uid, mode));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, mode:%s", uid, mode.toString()), "setRemoteRenderMode");
        int res = 0;

        OnerReport.sdkRtcAPICall(res, "", "setRemoteRenderMode_ed");
        return res;
    }

    @Override
    public SurfaceView CreateRenderView(Context context, String render) {
        // context.hashCode() is logged, so a null context throws here before any view is made.
        LogUtil.b(TAG, String.format("byte rtc engine create render view context:%s renderType:%s", context.hashCode(), render));
        OnerReport.sdkRtcAPICall(0, String.format("renderType:%s", render), "CreateRenderView");
        // Returns a plain SurfaceView for the given context. The render argument is only logged
        // and reported and does not change what is built.
        SurfaceView surfaceView = new SurfaceView(context);
        OnerReport.sdkRtcAPICall(0, "", "CreateRenderView_ed");
        return surfaceView;
    }

    @Override
    public TextureView CreateTextureRenderView(Context context) {
        OnerReport.sdkRtcAPICall(0, "", "CreateTextureRenderView");
        // Unlike CreateRenderView, this neither logs nor takes a render type; it reports and
        // returns a new TextureView.
        TextureView textureView = new TextureView(context);
        OnerReport.sdkRtcAPICall(0, "", "CreateTextureRenderView_ed");
        return textureView;
    }

    @Override
    public void enableAudio() {
        LogUtil.b(TAG, "byte rtc engine enable audio");
        OnerReport.sdkRtcAPICall(0, "", "enableAudio");
        if (null == mEngine) {
            return;
        }
        // Unlike enableVideo, this changes no sink-manager state; the engine result is only
        // reported.
        int result = mEngine.enableAudio();

        OnerReport.sdkRtcAPICall(result, "", "enableAudio_ed");
    }

    @Override
    public void disableAudio() {
        LogUtil.b(TAG, "byte rtc engine disable audio");
        OnerReport.sdkRtcAPICall(0, "", "disableAudio");
        if (null == mEngine) {
            return;
        }
        // Only the engine changes state; the result is reported and not returned.
        int result = mEngine.disableAudio();

        OnerReport.sdkRtcAPICall(result, "", "disableAudio_ed");
    }

    @Override
    public void enableLocalAudio(boolean enableLocalAudio) {
        LogUtil.b(TAG, String.format("byte rtc engine enable local audio enableLocalAudio:%b", enableLocalAudio));
        OnerReport.sdkRtcAPICall(0, String.format("enableLocalAudio:%b", enableLocalAudio), "enableLocalAudio");
        if (null == mEngine) {
            return;
        }
        // Passes the flag to the engine; the result is only reported, since this method returns
        // nothing.
        int result = mEngine.enableLocalAudio(enableLocalAudio);

        OnerReport.sdkRtcAPICall(result, "", "enableLocalAudio_ed");
    }

    @Override
    public void muteLocalAudioStream(boolean isMuteLocalAudioStream) {
        LogUtil.b(TAG, String.format("byte rtc engine enable local audio isMuteLocalAudioStream:%b", isMuteLocalAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("isMuteLocalAudioStream:%b", isMuteLocalAudioStream), "muteLocalAudioStream");
        if (null == mEngine) {
            return;
        }
        // Affects only the engine's local audio stream; no sink or statistics state changes.
        int result = mEngine.muteLocalAudioStream(isMuteLocalAudioStream);

        OnerReport.sdkRtcAPICall(result, "", "muteLocalAudioStream_ed");
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine enable mute remote audio stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteAudioStream");
        if (null == mEngine) {
            return;
        }
        // The remote uid goes straight to the engine; no local bookkeeping changes.
        int result = mEngine.muteRemoteAudioStream(uid, muted);
        OnerReport.sdkRtcAPICall(result, "", "muteRemoteAudioStream_ed");
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine enable mute all remote audio streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteAllRemoteAudioStreams");
        if (null == mEngine) {
            return;
        }
        // Applies to all remote audio streams through the engine alone, without any sink-manager
        // update.
        int result = mEngine.muteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(result, "", "muteAllRemoteAudioStreams_ed");
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine set default mute all remote audio streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "setDefaultMuteAllRemoteAudioStreams");
        if (null == mEngine) {
            return;
        }
        // The engine's return value is not captured, so the closing report always carries 0.
        mEngine.setDefaultMuteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(0, "", "setDefaultMuteAllRemoteAudioStreams_ed");
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        LogUtil.b(TAG, String.format("byte rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        OnerReport.sdkRtcAPICall(0, String.format("interval:%d, smooth：%d", interval, smooth), "enableAudioVolumeIndication");
        if (null == mEngine) {
            return -1;
        }
        // The interval and smooth values go to the engine unchanged. The resulting volumes come
        // back through onAudioVolumeIndication.
        int result = mEngine.enableAudioVolumeIndication(interval, smooth);
        OnerReport.sdkRtcAPICall(result, "", "enableAudioVolumeIndication_ed");
        return result;
    }

    @Override
    public void startPreview() {
        LogUtil.b(TAG, String.format("byte rtc engine start preview"));
        OnerReport.sdkRtcAPICall(0, "", "startPreview");
        if (null == mEngine) {
            return;
        }
        // The engine result is only reported; callers of startPreview cannot see it.
        int result = mEngine.startPreview();
        OnerReport.sdkRtcAPICall(result, "", "startPreview_ed");
    }

    @Override
    public void stopPreview() {
        LogUtil.b(TAG, String.format("byte rtc engine stop preview"));
        OnerReport.sdkRtcAPICall(0, "", "stopPreview");
        if (null == mEngine) {
            return;
        }
        // As with startPreview, the result is reported and not returned.
        int result = mEngine.stopPreview();
        OnerReport.sdkRtcAPICall(result, "", "stopPreview_ed");
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        LogUtil.b(TAG, String.format("byte rtc engine enable local video:%b", enabled));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enabled), "enableLocalVideo");
        if (null == mEngine) {
            return -1;
        }

        // Unlike enableVideo, this does not touch mVideoSinkManager; only the engine is told.
        int result = mEngine.enableLocalVideo(enabled);

        OnerReport.sdkRtcAPICall(result, "", "enableLocalVideo_ed");

        return result;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine mute local video stream muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteLocalVideoStream");
        if (null == mEngine) {
            return -1;
        }
        // Only the engine is told about the local mute; the sink manager is not updated.
        int result = mEngine.muteLocalVideoStream(muted);
        OnerReport.sdkRtcAPICall(result, "", "muteLocalVideoStream_ed");
        return result;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        if (null == mEngine) {
            return -1;
        }
        int result = mEngine.muteRemoteVideoStream(uid, muted);
        // Passes the mute on to the sink manager after the engine call, whatever the engine
        // returned, so per-uid sink state follows the request.
        mVideoSinkManager.setMuteUserVideo(uid, muted);
        OnerReport.sdkRtcAPICall(result, "", "muteRemoteVideoStream_ed");
        return result;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine mute all remote video streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        if (null == mEngine) {
            return -1;
        }
        int result = mEngine.muteAllRemoteVideoStreams(muted);
        // Sets the manager's mute-all flag after the engine call, whatever its result.
        mVideoSinkManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(result, "", "muteAllRemoteVideoStreams_ed");
        return result;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        LogUtil.b(TAG, String.format("byte rtc engine set default mute all remote video streams muted:%b", muted));
        // Unlike the other setters, the opening report is written only after the engine check, so
        // a missing engine leaves no report.
        if (null == mEngine) {
            return -1;
        }
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "setDefaultMuteAllRemoteVideoStreams");
        int result = mEngine.setDefaultMuteAllRemoteVideoStreams(muted);
        // Uses the same setMuteAllVideo call as muteAllRemoteVideoStreams, so the manager's flag
        // follows whichever of the two methods ran last.
        mVideoSinkManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(result, "", "setDefaultMuteAllRemoteVideoStreams_ed");
        return result;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        LogUtil.b(TAG, String.format("byte rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        OnerReport.sdkRtcAPICall(0, String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        if (null == mEngine) {
            return -1;
        }
        // Note the capitalisation difference: the engine method is
        // setDefaultAudioRouteToSpeakerPhone.
        int result = mEngine.setDefaultAudioRouteToSpeakerPhone(defaultToSpeaker);
        OnerReport.sdkRtcAPICall(result, "", "setDefaultAudioRoutetoSpeakerphone_ed");
        return result;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        LogUtil.b(TAG, String.format("byte rtc engine set enable speaker phone enabled:%b", enabled));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enabled), "setEnableSpeakerphone");
        // Starts at 0, so without an engine this method reports and returns 0 rather than the -1
        // most setters give.
        int result = 0;
        if (null != mEngine) {
            result = mEngine.setEnableSpeakerphone(enabled);
        }
        OnerReport.sdkRtcAPICall(result, "", "setEnableSpeakerphone_ed");
        return result;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        LogUtil.b(TAG, "byte rtc engine isSpeakerphoneEnabled");
        OnerReport.sdkRtcAPICall(0, "", "isSpeakerphoneEnabled");
        // False when no engine exists. The result is reported as the payload text "true" or
        // "false" with status 0.
        boolean result = false;
        if (null != mEngine) {
            result = mEngine.isSpeakerphoneEnabled();
        }
        OnerReport.sdkRtcAPICall(0, result + "", "isSpeakerphoneEnabled_ed");
        return result;
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean configurable) {
        LogUtil.b(TAG, String.format("byte rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enable, useTexture, pushMode));
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enable, useTexture, pushMode, configurable), "setExternalVideoSource");
        // Assigned before the engine check, so isUseTexture reflects this call even if the engine
        // call below is skipped. The configurable flag is reported under the label needRender.
        mUseTexture = useTexture;
        if (null == mEngine) {
            return;
        }
        // The engine's return value is not captured; the closing report carries 0.
        mEngine.setExternalVideoSource(enable, useTexture, pushMode, configurable);
        OnerReport.sdkRtcAPICall(0, "", "setExternalVideoSource_ed");

    }

    @Override
    public int switchCamera() {
        LogUtil.b(TAG, "byte rtc engine switchCamera");
        OnerReport.sdkRtcAPICall(0, "", "switchCamera");
        if (null == mEngine) {
            return -1;
        }
        // The engine result is reported and returned unchanged.
        int result = mEngine.switchCamera();
        OnerReport.sdkRtcAPICall(result, "", "switchCamera_ed");
        return result;
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame videoFrame) {
        // Nothing is logged or reported here. The frame is converted by
        // OnerByteVideoFrame.getExtVideoFrame and pushed, and false is returned when there is no
        // engine.
        if (null != mEngine) {
            return mEngine.pushExternalVideoFrame(OnerByteVideoFrame.getExtVideoFrame(videoFrame));
        }
        return false;
    }

    @Override
    public int setParameters(String parameters) {
        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        // The opening report is written before the engine check, so a call without an engine is
        // reported and then returns -1.
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b", enabled), "enableInEarMonitoring");
        if (null == mEngine) {
            return -1;
        }
        int res = mEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(res, "", "enableInEarMonitoring_ed");
        return res;
    }

    @Override
    public void enableAutoSubscribe(boolean enable) {
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b", enable), "enableAutoSubscribe");

        if (null == mEngine) {
            return;
        }
        // The engine call returns nothing here, so the closing report carries 0.
        mEngine.enableAutoSubscribe(enable);
        OnerReport.sdkRtcAPICall(0, "", "enableAutoSubscribe_ed");
    }

    @Override
    public void subscribeStream(String streamId, SubscribeConfig subscribeconfig) {
        // subscribeconfig is formatted with %s, giving its toString text or "null". The outcome
        // arrives later through onStreamSubscribed.
        OnerReport.sdkRtcAPICall(0, String.format("streamId:%s, subscribeconfig:%s", streamId, subscribeconfig), "subscribeStream");

        if (null == mEngine) {
            return;
        }
        mEngine.subscribeStream(streamId, subscribeconfig);
        OnerReport.sdkRtcAPICall(0, "", "subscribeStream_ed");
    }

    @Override
    public void setOnDestroyCompletedCallback(Runnable func) {
        // Does nothing when no engine exists. Because destroy clears mEngine, this must be called
        // before destroy for the callback to be registered.
        if (null != mEngine) {
            mEngine.setOnDestroyCompletedCallback(func);
        }
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // The completion signal comes back through onAudioMixingFinished, which is reported and
        // forwarded to the handler.
        OnerReport.sdkRtcAPICall(0, String.format("file:%s, lookback:%b, replace:%b, cycle:%d", filePath, loopback, replace, cycle), "startAudioMixing");

        if (null == mEngine) {
            return -1;
        }
        int result = mEngine.startAudioMixing(filePath, loopback, replace, cycle);
        OnerReport.sdkRtcAPICall(result, "", "startAudioMixing_ed");
        return result;
    }

    @Override
    public int stopAudioMixing() {
        OnerReport.sdkRtcAPICall(0, "", "stopAudioMixing");

        if (null == mEngine) {
            return -1;
        }
        // The engine result is reported and returned unchanged.
        int result = mEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(result, "", "stopAudioMixing_ed");
        return result;
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        OnerReport.sdkRtcAPICall(0, String.format("mode:%s", mode), "setLocalVideoMirrorMode");
        // The report above prints a null mode as "null", but mode.toString() here throws on null
        // before any engine check.
        LogUtil.b(TAG, String.format("byte rtc engine set Local Video Mirror Mode mode:%s", mode.toString()));

        // The mode is converted before the engine check, so the conversion runs even when -1 is
        // returned next.
        int maode = getMirrorMode(mode);
        // Without an engine this returns -1.
        if (null == mEngine) {
            return -1;
        }
        int res = mEngine.setLocalVideoMirrorMode(maode);

        OnerReport.sdkRtcAPICall(res, "", "setLocalVideoMirrorMode_ed");

        return res;
    }

    @Override
    public void setVideoEncoderMode(boolean isSmooth) {

    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter logFilter) {

    }

    // Engine mirror codes: 1 = open, 2 = close, 0 = any other mode
    private int getMirrorMode(OnerDefines.MirrorMode Mode) {
        int mode = 0;
        // A null Mode throws NullPointerException at the switch; getMirrorMode is only reached
        // after setLocalVideoMirrorMode has already called toString() on the same value.
        switch (Mode) {

            case OPEN_MIRROR_MODE:
                mode = 1;
                break;
            case CLOSE_MIRROR_MODE:
                mode = 2;
                break;

        }
        return mode;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }


    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public String getName() {
        // The constant identifier returned for this Engine implementation.
        return "byte";
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }
}

/*
 * Adapts one vendor room object to the RtcRoomAdapter interface, so callers drive the room through
 * the same method names they use for other engines. Outgoing calls (join, leave, publish, role,
 * mute, transcoding) are forwarded to the wrapped room object after a null check; most are logged
 * and recorded through OnerReport with this room's id and user id. Incoming room events reach an
 * inner callback object. That object looks up the weakly held OnerRtcRoomEventHandler, converts
 * vendor structures through ByteAttributeConvertUtils, and adds mRoomId and mUserId to the
 * arguments. The callback object is attached to the room only when setRtcRoomEventHandler runs,
 * and destroy detaches nothing but stops every later room call.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.b_2;
import com.ss.video.rtc.engine.f;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.c;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Each instance wraps exactly one room; the channel id and room object are fixed at construction,
 * while the user id is only learned on joinChannel.
 */
public class ByteRtcRoomWrapper implements RtcRoomAdapter {
    private static final String TAG = "ByteRtcRoomWrapper";

    /**
     * Set once by the constructor and passed as the room argument of every forwarded event and
     * every report row.
     */
    String mRoomId = "";
    /**
     * Stays empty until joinChannel runs, so warnings, errors, leave or connection-lost events
     * that arrive before that carry "" as the user id.
     */
    String mUserId = "";
    /**
     * Becomes null after destroy; every room operation checks it first, so calls after destroy are
     * silent no-ops that still return 0.
     */
    f mRtcRoom = null;

    /**
     * Held weakly, so this wrapper never keeps the caller's handler alive. Once the caller drops
     * it, events are discarded without error.
     */
    private WeakReference<OnerRtcRoomEventHandler> mHandler = null;
    /**
     * Used only by setupRemoteVideo, which goes through the engine rather than the room and so
     * keeps working after destroy.
     */
    private ByteRtcEngineWrapper mEngine = null;

    /**
     * Receives every room callback. Each forwarding method fetches the handler first and returns
     * early when there is none, so events before setRtcRoomEventHandler or after the handler is
     * collected are lost, not queued.
     */
    private c mByteRtcRoomEventHandler = new c() {

        // Returns null in two cases: no handler has ever been set (mHandler null), or the weak
        // reference has been cleared.
        OnerRtcRoomEventHandler getOnerHander() {
            if (mHandler == null) {
                return null;
            }
            return mHandler.get();
        }

        @Override
        public void onLoginCompletion(int errCode, b_2[] streams) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }
            // Unlike most callbacks, this one passes no room or user id; the stream array is
            // converted to the Oner stream type before delivery.
            handler.onLoginCompletion(errCode, ByteAttributeConvertUtils.convertOnerStreamInfo(streams));
        }

        @Override
        public void onStreamAdd(b_2 streamInfo) {
        }

        @Override
        public void onStreamRemove(b_2 streamInfo) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // A removed stream is reported as the user muting video (muted = true), with the
            // stream's b field passed as the uid argument; no separate stream-removed event
            // reaches the handler.
            handler.onUserMuteVideo(mRoomId, streamInfo.b, true);
        }

        @Override
        public void onJoinRoomSuccess(String roomName, String uid, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // Room name and uid come from the callback arguments here, not from mRoomId or
            // mUserId, so they reflect what the room reports.
            handler.onJoinChannelSuccess(roomName, uid, elapsed);
        }

        @Override
        public void onRejoinRoomSuccess(String roomName, String uid, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onRejoinChannelSuccess(roomName, uid, elapsed);
        }

        @Override
        public void onLeaveRoom(IRtcEngineEventHandler.g stats) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // The same converter as onRtcStats turns the leave statistics into the Oner stats
            // type; the ids come from the wrapper's fields.
            handler.onLeaveChannel(mRoomId, mUserId, ByteAttributeConvertUtils.convertRtcStats(stats));
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onFirstLocalVideoFrame(width, height, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // Width and height are dropped because the Oner callback for this event takes only
            // room, uid and elapsed time.
            handler.onFirstRemoteVideoDecoded(mRoomId, uid, elapsed);
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onVideoSizeChanged(mRoomId, uid, width, height, rotation);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onLocalAudioStateChanged(mRoomId, state, error);
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onLocalVideoStateChanged(mRoomId, state, error);

        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onRemoteAudioStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onRemoteVideoStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onFirstLocalAudioFrame(elapsed);
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onFirstRemoteAudioFrame(mRoomId, uid, elapsed);
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // One first-frame event produces two handler calls: a decoded notification (without
            // size) followed by the sized first-frame notification, in that order.
            handler.onFirstRemoteVideoDecoded(mRoomId, uid, elapsed);
            handler.onFirstRemoteVideoFrame(mRoomId, uid, width, height, elapsed);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onUserMuteAudio(mRoomId, uid, muted);
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onUserMuteVideo(mRoomId, uid, muted);
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
        }

        @Override
        public void onStreamSubscribed(int state, String userId, SubscribeConfig config) {
        }

        @Override
        public void onStreamPublished(String publicStreamId, int errCode) {
        }

        @Override
        public void onStreamUnpublished(String publicStreamId) {
        }

        @Override
        public void onStreamPublishSucceed(String publicStreamId) {
        }

        @Override
        public void onTranscodingUpdated() {
        }

        @Override
        public void onStreamMessage(String uid, int streamId, String data, int length) {
        }

        @Override
        public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.a[] speakers, int totalVolume, int vad) {
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // txQuality and rxQuality are passed through unchanged, with no mapping between vendor
            // and Oner quality scales.
            handler.onNetworkQuality(mRoomId, userId, txQuality, rxQuality);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onUserJoined(mRoomId, uid, elapsed);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onUserOffline(mRoomId, uid, reason);
        }

        @Override
        public void onTranscodingError(String url, int error) {
        }

        @Override
        public void onConnectionInterrupted() {
        }

        @Override
        public void onConnectionBanned() {
        }

        @Override
        public void onCustomMessage(String message) {
        }

        @Override
        public void onCustomMessageSendResult(long seq, int errId) {
        }

        @Override
        public void onRemoteStreamSwitch(IRtcEngineEventHandler.e info) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }
            // Only the converted switch info is delivered; the room id is not added for this
            // event.
            handler.onRemoteStreamSwitch(ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(info));
        }

        @Override
        public void onRequestToken() {
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.g stats) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // The handler receives statistics tagged with mRoomId, so a handler shared by several
            // rooms can tell them apart.
            handler.onRtcStats(mRoomId, ByteAttributeConvertUtils.convertRtcStats(stats));
        }

        @Override
        public void onError(int err) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // Errors are reported as channel errors carrying both room id and user id; the error
            // code is passed through unconverted.
            handler.onChannelError(mRoomId, mUserId, err);
        }

        @Override
        public void onDataChannelMessageReceived(String userId, String message) {
        }

        @Override
        public void onDataChannelMessageSendResult(long seq, int errId) {
        }

        @Override
        public void onConnectionLost() {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onConnectionLost(mRoomId, mUserId);
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.c stats) {
        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.b stats) {
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.f stats) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // Remote video and audio stats go through separate converters, each producing its Oner
            // counterpart tagged with this room.
            handler.onRemoteVideoStats(mRoomId, ByteAttributeConvertUtils.convertRemoteVideoStats(stats));
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.d stats) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            handler.onRemoteAudioStats(mRoomId, ByteAttributeConvertUtils.convertRemoteAudioStats(stats));
        }

        @Override
        public void onWarning(int warn) {
            OnerRtcRoomEventHandler handler =  getOnerHander();
            if (handler == null) {
                return;
            }

            // Warnings mirror onError: same ids, code passed through as is.
            handler.onChannelWarning(mRoomId, mUserId, warn);
        }
    };

    /**
     * Package-private, so instances can only be created from this package; the room object may be
     * null, in which case every room operation becomes a no-op.
     */
    ByteRtcRoomWrapper(ByteRtcEngineWrapper engine, String channelId, f rtcRoom) {
        mRoomId = channelId;
        mRtcRoom = rtcRoom;
        mEngine = engine;
    }

    @Override
    public String channelId() {
        return mRoomId;
    }

    @Override
    public void setRtcRoomEventHandler(OnerRtcRoomEventHandler eventHandler) {
        OnerLogUtil.d(TAG, "setRtcRoomEventHandler");
        // A second call replaces the earlier reference, so only the latest handler gets events.
        mHandler = new WeakReference<OnerRtcRoomEventHandler>(eventHandler);
        // The internal callback object is registered only while the room exists; setting a handler
        // after destroy stores the reference but attaches nothing, so no events will arrive.
        if (mRtcRoom != null) {
            mRtcRoom.a(mByteRtcRoomEventHandler);
        }
    }

    @Override
    public int destroy() {
        // Idempotent: the first call tears down the room and reports it, later calls skip the
        // block and still return 0.
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "destroy");
            mRtcRoom.a();
            OnerReport.sdkRtcAPICall(0, "", "destroy", mRoomId, mUserId);
            // Clearing the field is what turns every later room method into a no-op.
            mRtcRoom = null;
        }

        return 0;
    }

    @Override
    public int joinChannel(String info, String uid) {
        // The user id is stored even when the room is already gone, so later events and reports
        // use it either way.
        mUserId = uid;
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "joinChannel uid : " + uid);
            // The null second argument and argument order follow the room's a(String, ?, String)
            // overload; info is the token string that the report below hides.
            mRtcRoom.a(info, null, uid);
            // the token itself is masked in the report
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{token:%s, uid:%s}", info == null ? "" : "******", uid), "joinChannel", mRoomId, mUserId);
        }
        // Always returns 0, whether the room was present or not; success or failure of the join is
        // only reported through onJoinRoomSuccess or onError.
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "leaveChannel");
            mRtcRoom.b();
            OnerReport.sdkRtcAPICall(0, "", "leaveChannel", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int publish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "publish");
            mRtcRoom.c();
            OnerReport.sdkRtcAPICall(0, "", "publish", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int unpublish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "unpublish");
            mRtcRoom.d();
            OnerReport.sdkRtcAPICall(0, "", "unpublish", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setClientRole");
            // Each Oner role maps to one RtcEngine.CLIENT_ROLE_TYPE. Example:
            // CLIENT_ROLE_AUDIENCE_SILENT becomes CLIENT_ROLE_SILENT_AUDIENCE. A null role throws
            // NullPointerException here, since a switch on a null enum does.
            switch (role) {
                case CLIENT_ROLE_BROADCASTER:
                    mRtcRoom.a(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                    break;

                case CLIENT_ROLE_AUDIENCE:
                    mRtcRoom.a(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE);
                    break;

                case CLIENT_ROLE_AUDIENCE_SILENT:
                    mRtcRoom.a(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                    break;

                // Any role without a mapping leaves the room's role unchanged, yet the report
                // below still records the call.
                default:
                    break;
            }
            // The role is formatted through its toString, so the report shows the enum constant
            // name.
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{role:%s}", role), "setClientRole", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int msg) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int msg) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, int msg) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String msg, boolean transcodingEnabled) {
        return 0;

    }

    @Override
    public int removePublishStreamUrl(String msg) {
        return 0;

    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        // Passes the flag straight to the room; unlike muteAllRemoteAudioStreams, this variant
        // takes the boolean as an argument instead of choosing between two calls.
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams");
            mRtcRoom.a(muted);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams");
            mRtcRoom.b(muted);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams");
            // The flag picks one of two no-argument room calls, e(), or f() for false; the video
            // variant below follows the same pattern with g() and h().
            if (muted) {
                mRtcRoom.e();
            } else {
                mRtcRoom.f();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "muteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteAudioStream");
            if (muted) {
                // Per-user audio uses a(uid) for muted and b(uid) otherwise; the video variant
                // uses c(uid) and d(uid).
                mRtcRoom.a(uid);
            } else {
                mRtcRoom.b(uid);
            }

            // %b formats the boolean as true or false, and the uid is written unmasked into the
            // report.
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteAudioStream", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams");
            if (muted) {
                mRtcRoom.g();
            } else {
                mRtcRoom.h();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "muteAllRemoteVideoStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteVideoStream");
            if (muted) {
                mRtcRoom.c(uid);
            } else {
                mRtcRoom.d(uid);
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteVideoStream", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setLiveTranscoding");
            // The Oner transcoding settings are converted before the room sees them; unlike the
            // other room calls, this one is logged but not reported.
            LiveTranscoding liveTranscoding = ByteAttributeConvertUtils.convertOnerLiveTranscoding(transcoding);
            mRtcRoom.a(liveTranscoding);
        }
        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        // Delegates to the engine wrapper, so it depends on mEngine, not mRtcRoom, and is
        // unaffected by destroy.
        if (mEngine != null) {
            mEngine.setupRemoteVideo(canvas);
        }

        return 0;
    }

}

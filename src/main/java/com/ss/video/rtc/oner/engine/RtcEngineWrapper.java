/*
 * Wraps one RtcVendor so the rest of the Oner engine can drive a provider through a single object.
 * Almost every method passes its arguments to the vendor and returns whatever the vendor returns.
 * The wrapper adds little of its own: it chooses which create overload to call, stores a room id
 * and a user id for callers to read back, and flips an in-room flag in joinChannel and
 * leaveChannel. No method here sends the stored room and user ids to the vendor, so joinChannel
 * must be given its user id separately.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.opengl.EGLContext;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;

/**
 * The Oner engine's handle on one provider engine (an RtcVendor): it creates the provider engine
 * with the engine's handler proxy, keeps the room and user it is for and whether it is in the room,
 * and hands every call on to the provider.
 */
public class RtcEngineWrapper {
    /**
     * Final and set once in the constructor, so every forwarded call reaches this same vendor;
     * driving a different provider takes a different wrapper.
     */
    private final RtcVendor mVendor;
    /**
     * Only stored and read back through getRoomId; it stays null until setRoomId is called.
     */
    private String mRoomId;
    /**
     * Like mRoomId, only stored for getUserId; joinChannel takes its own userId argument and does
     * not read this field.
     */
    private String mUserId;
    /**
     * Volatile, so a thread calling isInRoom sees the latest write from joinChannel or
     * leaveChannel without locking; it is false until the first join.
     */
    private volatile boolean mInRoom;

    /**
     * The vendor is stored with no null check; a null vendor fails only on the first forwarded
     * call, with a NullPointerException.
     */
    public RtcEngineWrapper(RtcVendor vendor) {
        mVendor = vendor;
    }

    /**
     * Chooses the vendor's create overload by whether an EGL context was supplied. With null, the
     * four-argument form is used and no context reaches the vendor; otherwise the five-argument
     * form receives it. Either way, the boolean result is the vendor's own.
     */
    public boolean create(String appId, byte[] sign, Context context, OnerEngineHandlerProxy handler, EGLContext eglContext) {
        if (eglContext == null) {
            return mVendor.create(appId, sign, context, handler);
        }
        return mVendor.create(appId, sign, context, handler, eglContext);
    }

    /**
     * No null or empty check; getRoomId returns whatever is stored here.
     */
    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Reflects only this wrapper's own joinChannel and leaveChannel calls, not any connection
     * state that the provider reports.
     */
    public boolean isInRoom() {
        return mInRoom;
    }

    /**
     * The flag is set before the vendor is called, so isInRoom reads true while the join is still
     * under way and stays true whatever code the vendor returns; only leaveChannel clears it. All
     * five strings, including channeId, pass to the vendor unchanged.
     */
    public int joinChannel(String token, String channeId, String info, String userId, String sessionId) {
        mInRoom = true;
        return mVendor.joinChannel(token, channeId, info, userId, sessionId);
    }

    /**
     * All five values reach the vendor unchanged; width, height, frame rate and bitrate get no
     * range check here.
     */
    public int setVideoResolution(int width, int height, int frameRate, int bitRate, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        return mVendor.setVideoResolution(width, height, frameRate, bitRate, degradationPrefer);
    }

    /**
     * The hosts array reference is passed on, not copied.
     */
    public void setApiServerHost(String[] hosts, String connectId) {
        mVendor.setApiServerHost(hosts, connectId);
    }

    public void setEnvMode(int mode) {
        mVendor.setEnvMode(mode);
    }

    /**
     * destroyProivder is passed through untouched; the wrapper keeps its own room id, user id and
     * in-room flag as they were.
     */
    public void destroy(boolean destroyProivder) {
        mVendor.destroy(destroyProivder);
    }

    public void setBusinessId(String businessId) {
        mVendor.setBusinessId(businessId);
    }

    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy proxy) {
        mVendor.setByteEngineInternalEventHandler(proxy);
    }

    public void setDeviceId(String deviceId) {
        mVendor.setDeviceId(deviceId);
    }

    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        return mVendor.setChannelProfile(profile);
    }

    public int setClientRole(OnerDefines.ClientRole role) {
        return mVendor.setClientRole(role);
    }

    /**
     * Clears the flag before asking the vendor to leave, so isInRoom already reads false while the
     * provider is still leaving, whatever happens inside the vendor's call.
     */
    public void leaveChannel() {
        mInRoom = false;
        mVendor.leaveChannel();
    }

    public void setExternalVideoSource(boolean enabled, boolean muxMode, boolean latency, boolean externRender) {
        mVendor.setExternalVideoSource(enabled, muxMode, latency, externRender);
    }

    /**
     * Always passes true as the vendor's second argument, so callers of the wrapper cannot choose
     * that value; the boolean returned is the vendor's.
     */
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        return mVendor.pushExternalVideoFrame(frame, true);
    }

    public int switchCamera() {
        return mVendor.switchCamera();
    }

    public int setupLocalVideo(OnerVideoCanvas canvas) {
        return mVendor.setupLocalVideo(canvas);
    }

    public int setupLocalVideoRender(IOnerVideoSink videoSink, String localUid) {
        return mVendor.setupLocalVideoRender(videoSink, localUid);
    }

    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        return mVendor.setLocalVideoMirrorMode(mode);
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        return mVendor.setupRemoteVideo(canvas);
    }

    public int setupRemoteVideoRender(IOnerVideoSink videoSink, String remoteUid) {
        return mVendor.setupRemoteVideoRender(videoSink, remoteUid);
    }

    public void startPreview() {
        mVendor.startPreview();
    }

    public void stopPreview() {
        mVendor.stopPreview();
    }

    public void enableVideo(boolean enabled) {
        mVendor.enableVideo(enabled);
    }

    public int enableLocalVideo(boolean enabled) {
        return mVendor.enableLocalVideo(enabled);
    }

    public int muteLocalVideoStream(boolean mute) {
        return mVendor.muteLocalVideoStream(mute);
    }

    public int muteRemoteVideoStream(String channelId, boolean mute) {
        return mVendor.muteRemoteVideoStream(channelId, mute);
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        return mVendor.muteAllRemoteVideoStreams(mute);
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return mVendor.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    public void enableSendDualStream(boolean enabled) {
        mVendor.enableSendDualStream(enabled);
    }

    public void enableRecvDualStream(boolean enabled) {
        mVendor.enableRecvDualStream(enabled);
    }

    public int setRemoteDefaultVideoStreamType(int type) {
        return mVendor.setRemoteDefaultVideoStreamType(type);
    }

    public int setRemoteVideoStream(String channelId, int type) {
        return mVendor.setRemoteVideoStream(channelId, type);
    }

    public void setVideoLowStreamResolution(int width, int height, int fps, int kbps) {
        mVendor.setVideoLowStreamResolution(width, height, fps, kbps);
    }

    public void enableAudio(boolean enabled) {
        mVendor.enableAudio(enabled);
    }

    public void enableLocalAudio(boolean enabled) {
        mVendor.enableLocalAudio(enabled);
    }

    public void muteLocalAudioStream(boolean mute) {
        mVendor.muteLocalAudioStream(mute);
    }

    public void muteRemoteAudioStream(String channelId, boolean mute) {
        mVendor.muteRemoteAudioStream(channelId, mute);
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        mVendor.muteAllRemoteAudioStreams(mute);
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        mVendor.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return mVendor.enableAudioVolumeIndication(interval, smooth);
    }

    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return mVendor.setDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return mVendor.setEnableSpeakerphone(enabled);
    }

    public boolean isSpeakerphoneEnabled() {
        return mVendor.isSpeakerphoneEnabled();
    }

    /**
     * Forwards to the vendor's enableIntInteractVersion; the method name differs here, but the
     * flag is passed on unchanged.
     */
    public void setEnableInteractIntIdMode(boolean enabled) {
        mVendor.enableIntInteractVersion(enabled);
    }

    /**
     * No TransCodingState check happens in the wrapper; this call, disableLiveTranscoding and
     * setVideoCompositingLayout reach the vendor whatever state transcoding is in.
     */
    public void enableLiveTranscoding(OnerLiveTranscoding transcoding) {
        mVendor.enableLiveTranscoding(transcoding);
    }

    public void disableLiveTranscoding() {
        mVendor.disableLiveTranscoding();
    }

    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        mVendor.setVideoCompositingLayout(transcoding);
    }

    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        return mVendor.setExternalAudioSource(enable, sampleRate, channels);
    }

    public void enableExternalAudioDevice(boolean enabled) {
        mVendor.enableExternalAudioDevice(enabled);
    }

    /**
     * The buffer, timestamp and length go to the vendor as given; length is not compared with
     * buffer.length here.
     */
    public int pushExternalAudioFrame(byte[] buffer, long timestamp, int length) {
        return mVendor.pushExternalAudioFrame(buffer, timestamp, length);
    }

    /**
     * The vendor fills the caller's buffer; the int result is whatever the vendor reports.
     */
    public int pullPlaybackAudioFrame(byte[] buffer, int length) {
        return mVendor.pullPlaybackAudioFrame(buffer, length);
    }

    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        mVendor.setLoggerMessageLevel(level);
    }

    public int enableInEarMonitoring(boolean enabled) {
        return mVendor.enableInEarMonitoring(enabled);
    }

    /**
     * The runnable is handed to the vendor; the wrapper itself never runs it.
     */
    public void setOnDestroyCompletedCallback(Runnable runnable) {
        mVendor.setOnDestroyCompletedCallback(runnable);
    }

    /**
     * Comes from the vendor, so it describes the provider actually wrapped, as getName does.
     */
    public String getProviderSdkVersion() {
        return mVendor.getProviderSdkVersion();
    }

    public long sendMessage(String userId, String text) {
        return mVendor.sendMessage(userId, text);
    }

    public void sendCustomMessage(String text) {
        mVendor.sendCustomMessage(text);
    }

    public int setMediaServerAddr(String domain) {
        return mVendor.setMediaServerAddr(domain);
    }

    public boolean setMixedAudioFrameParameters(int sampleRate, int channel) {
        return mVendor.setMixedAudioFrameParameters(sampleRate, channel);
    }

    public int setLocalPublishFallbackOption(int option) {
        return mVendor.setLocalPublishFallbackOption(option);
    }

    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        return mVendor.registerAudioFrameObserver(observer);
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return mVendor.startAudioMixing(filePath, loopback, replace, cycle);
    }

    public int stopAudioMixing() {
        return mVendor.stopAudioMixing();
    }

    public int adjustRecordingSignalVolume(int volume) {
        return mVendor.adjustRecordingSignalVolume(volume);
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return mVendor.adjustPlaybackSignalVolume(volume);
    }

    /**
     * The parameter string is passed through without being parsed or checked.
     */
    public int setParameters(String parameters) {
        return mVendor.setParameters(parameters);
    }

    public String getName() {
        return mVendor.getName();
    }

    public int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario) {
        return mVendor.setAudioProfile(profile, scenario);
    }

    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return mVendor.setExternalAudioSink(enabled, sampleRate, channels);
    }

    public void setExternalVideoRender(boolean enabled, int type) {
        mVendor.setExternalVideoRender(enabled, type);
    }

    public void setForceGlobalAPIServer(boolean force) {
        mVendor.setForceGlobalAPIServer(force);
    }

    public void setLogFile(String filePath) {
        mVendor.setLogFile(filePath);
    }

    public void setLogFilter(OnerDefines.LogFilter filter) {
        mVendor.setLogFilter(filter);
    }

    public void setUseTestEnvironment(boolean useTest) {
        mVendor.setUseTestEnvironment(useTest);
    }

    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions options) {
        return mVendor.setRemoteSubscribeFallbackOption(options);
    }

    public int setRemoteUserPriority(String userId, OnerDefines.OnerRemoteUserPriority onerPriority) {
        return mVendor.setRemoteUserPriority(userId, onerPriority);
    }

    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        return mVendor.setMediaMetadataObserver(observer);
    }

    /**
     * Screen sharing has its own canvas, publish, unpublish and frame calls, separate from the
     * camera ones; pushScreenFrame, unlike pushExternalVideoFrame, adds no extra argument.
     */
    public int setupLocalScreen(OnerVideoCanvas canvas) {
        return mVendor.setupLocalScreen(canvas);
    }

    public int publishScreen() {
        return mVendor.publishScreen();
    }

    public int unPublishScreen() {
        return mVendor.unPublishScreen();
    }

    public boolean pushScreenFrame(OnerVideoFrame frame) {
        return mVendor.pushScreenFrame(frame);
    }

    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        return mVendor.setupRemoteScreen(canvas);
    }
}

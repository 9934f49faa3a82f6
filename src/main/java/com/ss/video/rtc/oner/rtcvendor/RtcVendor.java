/*
 * Declares the operations the Oner engine drives on any provider engine. These cover creation with
 * an app id and signalling bytes, joining and leaving, local and remote audio and video, dual
 * streams, transcoding, external sources, messages and screen sharing. Events come back through
 * the RtcVendorHandler passed to create, and render progress comes through RenderCallback. The
 * static destroyProviderEngine tears down a provider's shared native engine by name, apart from
 * any one wrapper's destroy.
 */
package com.ss.video.rtc.oner.rtcvendor;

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

import com.ss.video.rtc.engine.RtcEngine;

/**
 * A provider's engine as the Oner engine drives it (the Byte one is ByteRtcEngineWrapper).
 */
public interface RtcVendor {
    /**
     * Told when a sink starts, renders and stops a stream's frames.
     */
    interface RenderCallback {
        void onVideoRenderStart(String roomId, String streamId);

        void onVideoFrameRender(String roomId, String streamId);

        void onVideoRenderStop(String roomId, String streamId);
    }

    /**
     * Tears down a provider's native engine (shared by every wrapper of that provider).
     */
    static void destroyProviderEngine(String providerName) {
        // The literal is on the left, so a null name matches nothing; only "byte" has a teardown
        // here, and every other name does nothing.
        if ("byte".equals(providerName)) {
            RtcEngine.destroy();
        }
    }

    /**
     * Both overloads return a boolean result and take the handler that will receive the engine's
     * events; the second also passes an EGLContext.
     */
    boolean create(String appId, byte[] signaling, Context context, RtcVendorHandler handler);
    boolean create(String appId, byte[] signaling, Context context, RtcVendorHandler handler, EGLContext eglContext);
    int joinChannel(String token, String channeId, String info, String userId, String sessionId);
    int setVideoResolution(int width, int height, int frameRate, int bitRate, OnerDefines.OnerDegradationPrefer degradationPrefer);
    void setApiServerHost(String[] hosts, String connectId);
    void setEnvMode(int mode);
    void destroy(boolean destroyProivder);
    void setBusinessId(String businessId);
    /**
     * Events reach the app only when the proxy holds a handler; a proxy built with null drops
     * them, as its null check shows.
     */
    void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy proxy);
    void setDeviceId(String deviceId);
    int setChannelProfile(OnerDefines.ChannelProfile profile);
    int setClientRole(OnerDefines.ClientRole role);
    void leaveChannel();
    void setExternalVideoSource(boolean enabled, boolean muxMode, boolean latency, boolean externRender);
    /**
     * Returns a boolean and takes push2Provider alongside the frame; pushScreenFrame has the same
     * return type but no such flag.
     */
    boolean pushExternalVideoFrame(OnerVideoFrame frame, boolean push2Provider);
    int switchCamera();
    int setupLocalVideo(OnerVideoCanvas canvas);
    /**
     * Besides the canvas-based setup, local and remote video can go to an IOnerVideoSink, keyed by
     * the local or remote user id.
     */
    int setupLocalVideoRender(IOnerVideoSink videoSink, String localUid);
    int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode);
    int setupRemoteVideo(OnerVideoCanvas canvas);
    int setupRemoteVideoRender(IOnerVideoSink videoSink, String remoteUid);
    void startPreview();
    void stopPreview();
    /**
     * enableVideo and enableAudio return nothing, so a caller gets no status from them, unlike
     * enableLocalVideo, which returns an int.
     */
    void enableVideo(boolean enabled);
    int enableLocalVideo(boolean enabled);
    int muteLocalVideoStream(boolean mute);
    /**
     * The per-user remote controls name their id parameter channelId, while the room adapter's
     * matching calls name it uid.
     */
    int muteRemoteVideoStream(String channelId, boolean mute);
    int muteAllRemoteVideoStreams(boolean mute);
    int setDefaultMuteAllRemoteVideoStreams(boolean mute);
    void enableSendDualStream(boolean enabled);
    void enableRecvDualStream(boolean enabled);
    int setRemoteDefaultVideoStreamType(int type);
    int setRemoteVideoStream(String channelId, int type);
    void setVideoLowStreamResolution(int width, int height, int fps, int kbps);
    void enableAudio(boolean enabled);
    void enableLocalAudio(boolean enabled);
    void muteLocalAudioStream(boolean mute);
    void muteRemoteAudioStream(String channelId, boolean mute);
    void muteAllRemoteAudioStreams(boolean mute);
    void setDefaultMuteAllRemoteAudioStreams(boolean mute);
    int enableAudioVolumeIndication(int interval, int smooth);
    int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker);
    int setEnableSpeakerphone(boolean enabled);
    boolean isSpeakerphoneEnabled();
    void enableIntInteractVersion(boolean enabled);
    void enableLiveTranscoding(OnerLiveTranscoding transcoding);
    void disableLiveTranscoding();
    void setVideoCompositingLayout(OnerLiveTranscoding transcoding);
    int setExternalAudioSource(boolean enable, int sampleRate, int channels);
    void enableExternalAudioDevice(boolean enabled);
    /**
     * Audio pushes and pulls exchange raw byte buffers with an explicit length.
     */
    int pushExternalAudioFrame(byte[] buffer, long timestamp, int length);
    int pullPlaybackAudioFrame(byte[] buffer, int length);
    void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level);
    int enableInEarMonitoring(boolean enabled);
    void setOnDestroyCompletedCallback(Runnable runnable);
    String getProviderSdkVersion();
    /**
     * Returns a long, the same type that onMessageSendResult in RtcVendorHandler delivers as its
     * timestamp.
     */
    long sendMessage(String userId, String text);
    void sendCustomMessage(String text);
    int setMediaServerAddr(String domain);
    boolean setMixedAudioFrameParameters(int sampleRate, int channel);
    int setLocalPublishFallbackOption(int option);
    int registerAudioFrameObserver(IOnerAudioFrameObserver observer);
    int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);
    int stopAudioMixing();
    int adjustRecordingSignalVolume(int volume);
    int adjustPlaybackSignalVolume(int volume);
    int setParameters(String parameters);
    String getName();
    int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario);
    int setExternalAudioSink(boolean enabled, int sampleRate, int channels);
    void setExternalVideoRender(boolean enabled, int type);
    void setForceGlobalAPIServer(boolean force);
    void setLogFile(String filePath);
    void setLogFilter(OnerDefines.LogFilter filter);
    void setUseTestEnvironment(boolean useTest);
    int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions options);
    int setRemoteUserPriority(String userId, OnerDefines.OnerRemoteUserPriority onerPriority);
    int setMediaMetadataObserver(IOnerMetadataObserver observer);
    /**
     * Screen sharing has its own setup, publish, unpublish and frame push, separate from the
     * camera calls above.
     */
    int setupLocalScreen(OnerVideoCanvas canvas);
    int publishScreen();
    int unPublishScreen();
    boolean pushScreenFrame(OnerVideoFrame frame);
    int setupRemoteScreen(OnerVideoCanvas canvas);}

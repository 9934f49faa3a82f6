/*
 * Declares the public engine API as abstract methods and keeps the single live OnerEngineImpl,
 * plus two process-wide settings, in static fields. create and destroy are synchronized on the
 * class, so one creation never overlaps another creation or a teardown. setEnvironmentMode and
 * setDeviceId need no instance: the first writes the static envMode, and the second writes into
 * the shared OnerEngineData singleton. Both can therefore be called before create.
 */
package com.ss.video.rtc.oner;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.TextureView;

import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandler;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoEffectInfo;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

import java.util.List;

/**
 * The Oner RTC engine: create() makes the one engine of the process (an OnerEngineImpl), destroy()
 * tears it down. The environment mode and the global API server choice are process-wide and are
 * read when the engine configures and creates its provider engine.
 */
public abstract class OnerEngine {
    /**
     * This field is read and written only inside the synchronized create and destroy.
     */
    private static OnerEngineImpl sInstance;

    /**
     * 1 product, 2 BOE, 3 test.
     */
    protected static int envMode = 1;
    /**
     * 0 leaves the provider default, 2 forces the global API server on, 1 off.
     */
    protected static int mGlobalApiState = 0;

    /**
     * Calling create twice returns a new engine each time. The first engine gets doDestroy before
     * the second one is constructed, so two engines never coexist.
     */
    public static synchronized OnerEngine create(Context context, String appId, OnerEngineHandler handler, EGLContext eglContext) {
        if (sInstance != null) {
            // The old engine is torn down first, and its reference is then overwritten below.
            sInstance.doDestroy();
        }
        // The result is returned typed as the abstract OnerEngine, and callers reach the
        // implementation only through these methods.
        sInstance = new OnerEngineImpl(context, appId, handler, eglContext);
        return sInstance;
    }

    /**
     * This method is idempotent: after the first call sInstance is null, so a second call does
     * nothing.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.doDestroy();
            // Clearing the field keeps a later create or destroy from calling doDestroy on the
            // same engine again.
            sInstance = null;
        }
    }

    /**
     * The method is unsynchronized and has no range check, so any int is stored as given.
     */
    public static void setEnvironmentMode(int mode) {
        envMode = mode;
    }

    /**
     * The id goes into OnerEngineData, which reset() leaves alone, so it outlives engine restarts.
     * The method always returns 0.
     */
    public static int setDeviceId(String deviceId) {
        OnerEngineData.instance().deviceId = deviceId;
        return 0;
    }

    /**
     * The three configureEngine overloads share token, channel and user id, and differ only in the
     * optional fourth argument: a sub-SDK string, an int service level, or nothing.
     */
    public abstract int configureEngine(String token, String channel, String userId, String subSdk);
    public abstract int configureEngine(String token, String channel, String userId, int servicelevel);
    public abstract int configureEngine(String token, String channel, String userId);
    public abstract String getEngineName();
    public abstract int setBusinessId(String businessId);
    public abstract String getBusinessId();
    public abstract void startNetworkTest(int expectedDownlinkBitrateBps);
    public abstract void stopNetworkTest();
    public abstract void startVideoDeviceTest(int CamId, OnerVideoCanvas videoCanvas);
    public abstract void stopVideoDeviceTest();
    public abstract void startAudioRecordingDeviceTest(int indicationInterval);
    public abstract void stopAudioRecordingDeviceTest();
    public abstract void startPlaybackDeviceTest(String testAudioFilePath);
    public abstract void stopPlaybackDeviceTest();
    public abstract void setEngineInternalEventHandler(OnerEngineInternalEventHandler eventHandler);
    public abstract int setChannelProfile(OnerDefines.ChannelProfile profile);
    /**
     * The boolean decides whether the preset's width and height are swapped.
     */
    public abstract int setVideoProfile(OnerVideoProfile.VideoProfile profile, boolean swapWidthAndHeight);
    /**
     * These are the same five values that RtcEngineFactory replays from a stored video preset.
     */
    public abstract int setVideoResolution(int width, int height, int frameRate, int bitrate, OnerDefines.OnerDegradationPrefer prefer);
    public abstract void enableSendDualStream(boolean enable);
    public abstract void enableRecvDualStream(boolean enable);
    /**
     * Stream types are plain ints here. The stored default is replayed after a join and is 0 when
     * never set.
     */
    public abstract int setRemoteDefaultVideoStreamType(int type);
    public abstract int setRemoteVideoStream(String uid, int type);
    public abstract void setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate);
    /**
     * RtcEngineFactory replays a stored role before each join, but only when it is non-null.
     */
    public abstract int setClientRole(OnerDefines.ClientRole role);
    public abstract int joinChannel(String optionalInfo);
    public abstract void leaveChannel();
    public abstract String getSdkVersion();
    public abstract void setLogFile(String path);
    public abstract void setLogFilter(OnerDefines.LogFilter filter);
    public abstract void enableVideo();
    public abstract void disableVideo();
    public abstract int setupLocalVideo(OnerVideoCanvas videoCanvas);
    public abstract int setupRemoteVideo(OnerVideoCanvas videoCanvas);
    public abstract int setupLocalVideoRender(IOnerVideoSink localVideoSink, String uid);
    public abstract int setupRemoteVideoRender(IOnerVideoSink videoSink, String uid);
    public abstract TextureView createTextureRenderView(Context context);
    public abstract void enableAudio();
    public abstract void disableAudio();
    /**
     * The sample rate and channel count set here describe the frames later given to
     * pushExternalAudioFrame.
     */
    public abstract void setExternalAudioSource(boolean enable, int sampleRate, int channels);
    public abstract int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate);
    public abstract void setExternalAudioSink(boolean enable, int sampleRate, int channels);
    /**
     * The caller supplies the buffer, and length says how many bytes of it may be filled.
     */
    public abstract int pullPlaybackAudioFrame(byte[] data, int length);
    public abstract void enableLocalAudio(boolean enable);
    public abstract void muteLocalAudioStream(boolean mute);
    public abstract void muteRemoteAudioStream(String uid, boolean muted);
    public abstract void muteAllRemoteAudioStreams(boolean mute);
    public abstract void setDefaultMuteAllRemoteAudioStreams(boolean mute);
    /**
     * RtcEngineFactory replays interval and smooth together from OnerEngineData.VolumeIndication.
     */
    public abstract int enableAudioVolumeIndication(int interval, int smooth);
    public abstract void startPreview();
    public abstract void startPreview(int w, int h, int frame);
    public abstract void stopPreview();
    public abstract int enableLocalVideo(boolean enable);
    public abstract int muteLocalVideoStream(boolean mute);
    public abstract int muteRemoteVideoStream(String uid, boolean muted);
    public abstract int muteAllRemoteVideoStreams(boolean mute);
    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean mute);
    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);
    public abstract int setEnableSpeakerphone(boolean enabled);
    public abstract boolean isSpeakerphoneEnabled();
    /**
     * All four flags are given in one call. There is no separate setter per flag.
     */
    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean syncWithCapturedTimestamp);
    public abstract boolean pushExternalVideoFrame(OnerVideoFrame frame);
    public abstract void enableLiveTranscoding(OnerLiveTranscoding transcoding);
    public abstract void disableLiveTranscoding();
    public abstract void setVideoCompositingLayout(OnerLiveTranscoding transcoding);
    public abstract int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode);
    public abstract int switchCamera();
    public abstract int enableInEarMonitoring(boolean enabled);
    public abstract int setParameters(String parameters);
    public abstract void enableAutoSubscribe(boolean autosubscribe);
    /**
     * The cycle argument gives how many times the file is played. loopback and replace are passed
     * through as flags.
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);
    public abstract int stopAudioMixing();
    public abstract int adjustRecordingSignalVolume(int volume);
    public abstract int adjustPlaybackSignalVolume(int volume);
    public abstract void setUseTestEnvironment(boolean isTestEnvironment);
    public abstract long sendMessage(String channelId, String content);
    public abstract int setMediaServerAddr(String setMediaServerAddr);
    public abstract int setLocalPublishFallbackOption(int option);
    public abstract void sendCustomMessage(String serverParam);
    /**
     * RtcEngineFactory replays this option before a join, while it replays user priorities only
     * after one.
     */
    public abstract int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option);
    public abstract int setRemoteUserPriority(String streamId, OnerDefines.OnerRemoteUserPriority priority);
    public abstract void sendAIRequest(String aIRequest);
    /**
     * The boolean result reports whether the parameters were accepted. OnerEngineData keeps them
     * as AudioMixSettings.
     */
    public abstract boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall);
    public abstract int registerAudioFrameObserver(IOnerAudioFrameObserver observer);
    public abstract void initVideoEffect(String modelPath);
    public abstract void initVideoEffectWithHandle(long handle);
    public abstract void enableVideoEffect(boolean enable);
    public abstract void setVideoEffectPath(List<String> effectPath);
    public abstract void addVideoEffectPath(List<String> path);
    public abstract void removeVideoEffectPath(List<String> path);
    public abstract void updateVideoEffect(String resourcePath, String tag, float value);
    public abstract int setMediaMetadataObserver(IOnerMetadataObserver observer);
    public abstract void oneClickForHelpWithMessage(OnerOneClickHelpOption options);
    /**
     * RtcEngineFactory replays profile and scenario only as a pair, so storing one without the
     * other has no effect on a new engine.
     */
    public abstract int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario);
    /**
     * publishScreen and unPublishScreen map to two separate flags in OnerEngineData. The factory
     * publishes after a join only when the first is set and the second is not.
     */
    public abstract int publishScreen();
    public abstract int unPublishScreen();
    public abstract boolean pushScreenFrame(OnerVideoFrame onerVideoFrame);
    public abstract int setupLocalScreen(OnerVideoCanvas videoCanvas);
    public abstract int setupRemoteScreen(OnerVideoCanvas videoCanvas);
    public abstract void setVideoEncoderMode(boolean hwMode);
    public abstract OnerVideoEffectInfo getVideoEffectValue(String resourcePath, String tag);
    public abstract int setLocalRenderMode(OnerDefines.RenderMode renderMode);
    public abstract int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode);
    public abstract void startVideoEffectHandDetect(int resourceIndex);
    public abstract void stopVideoEffectHandDetect();
    public abstract String getEffectSDKVersion();
    /**
     * The returned long is the handle that every other infoSticker method takes as its id.
     */
    public abstract long infoStickerAdd(String path);
    public abstract void infoStickerRemove(long id);
    public abstract void infoStickerSetVisible(long id, boolean isVisible);
    /**
     * Each getter returns the sticker's values in an OnerInfoStickerData, looked up by the same id
     * used to set them.
     */
    public abstract OnerInfoStickerData infoStickerGetBoundingBox(long id);
    public abstract void infoStickerSetPosition(long id, float posX, float posY);
    public abstract OnerInfoStickerData infoStickerGetPosition(long id);
    public abstract void infoStickerSetScale(long id, float w, float h);
    public abstract OnerInfoStickerData infoStickerGetScale(long id);
    public abstract void infoStickerSetZOrder(long id, int zOrder);
    public abstract OnerInfoStickerData infoStickerGetZOrder(long id);
    public abstract void infoStickerSetRotation(long id, float angle);
    public abstract OnerInfoStickerData infoStickerGetRotation(long id);
    /**
     * type, rate and content are passed through as given, and the int result is a status.
     */
    public abstract int feedback(int type, int rate, String content);
}

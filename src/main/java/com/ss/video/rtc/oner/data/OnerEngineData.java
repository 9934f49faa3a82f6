/*
 * Keeps one shared instance, created eagerly, whose public fields any code may read or write
 * without locking. The constructor applies the defaults through reset(), so both paths give the
 * same starting state. Boxed Booleans and object fields use null to mean the value was never
 * chosen. Primitive fields always hold a value and are applied every time. The nested classes
 * group the arguments of setters that take several values.
 */
package com.ss.video.rtc.oner.data;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.engine.TransCodingState;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoPreset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings the app has made on the engine, kept so that RtcEngineFactory can replay them onto
 * every provider engine that is created. null / unset values are not replayed.
 */
public class OnerEngineData {
    /**
     * The instance is built during class initialisation, so instance() needs no lock or null
     * check.
     */
    private static final OnerEngineData INSTANCE = new OnerEngineData();

    /**
     * reset() never touches this field, so a device id set before create survives every engine
     * teardown.
     */
    public String deviceId;
    public String mFeedbackReportUrl;

    public OnerDefines.ChannelProfile channelProfile;
    public OnerDefines.ClientRole clientRole;
    public OnerVideoPreset videoPreset;
    public OnerVideoPreset videoLowStreamVideoPreset;
    /**
     * Primitives like this one are replayed unconditionally, so a new engine is handed false
     * rather than left at the provider's own default.
     */
    public boolean enableSendDualStream;
    public boolean enableRecvDualStream;
    public int remoteDefaultVideoStreamType;
    public String optionalInfo;
    public String logFile;
    public OnerDefines.LogFilter logFilter;
    public OnerDefines.OnerRtcLogLevel logLevel;
    public boolean enableVideo;
    public boolean enableAudio;
    public boolean enableLocalVideo;
    public boolean enableLocalAudio;
    public boolean startPreview;
    public int captureWidth;
    public int captureHeight;
    public int captureFrameRate;
    public boolean muteLocalVideo;
    public boolean muteLocalAudio;
    public boolean muteAllRemoteVideo;
    public boolean muteAllRemoteAudio;
    public boolean defaultMuteAllRemoteVideo;
    public boolean defaultMuteAllRemoteAudio;
    /**
     * The type is boxed on purpose: null means leave the provider's routing alone, and the factory
     * calls the setter only when a value is present.
     */
    public Boolean routeToSpeakerphone;
    public Boolean enableSpeakerphone;
    public boolean enableInEarMonitoring;
    public VolumeIndication volumeIndication;
    public OnerVideoCanvas localVideoCanvas;
    public OnerVideoCanvas localScreenVideoCanvas;
    public OnerVideoCanvas remoteScreenVideoCanvas;
    public IOnerVideoSink localVideoSink;
    public String localVideoSinkUid;
    public ExternalVideoSource externalVideoSource;
    public ExternalAudioSource externalAudioSource;
    public ExternalAudioSink externalAudioSink;
    public OnerDefines.MirrorMode mirrorMode;
    public OnerLiveTranscoding onerLiveTranscoding;
    public TransCodingState transCodingState;
    public String parameters;
    public String mediaServerAddr;
    /**
     * This field is replayed on every new engine, with 0 as the default.
     */
    public int publicFallbackOption;
    public OnerDefines.OnerSubscribeFallbackOptions mSubscribeFallbackOptions;
    /**
     * ConcurrentHashMap rejects null keys and null values. reset() swaps in a fresh map, so a
     * reference to the old map taken earlier is no longer what gets replayed.
     */
    public Map<String, OnerDefines.OnerRemoteUserPriority> mRemoteUserPriority;
    public OnerDefines.OnerAudioProfile onerAudioProfile;
    public OnerDefines.OnerAudioScenario onerAudioScenario;
    public AudioMixSettings audioMixSettings;
    public IOnerAudioFrameObserver audioFrameObserver;
    public IOnerMetadataObserver onerMetadataObserver;
    /**
     * These two flags are kept separately. Replay publishes the screen only when this one is true
     * and unPublishScreen is false.
     */
    public boolean publishScreen;
    public boolean unPublishScreen;
    public boolean isUseTestEnvironment;

    private OnerEngineData() {
        // Field defaults live only in reset(), so construction and teardown cannot drift apart.
        reset();
    }

    public static OnerEngineData instance() {
        return INSTANCE;
    }

    /**
     * Back to a fresh engine's settings. The device id stays: it belongs to the process.
     */
    public void reset() {
        // This is the only enum with a non-null default. setEngineBeforeJoinChannel therefore
        // always sets a channel profile unless someone stores null.
        channelProfile = OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;
        clientRole = null;
        videoPreset = null;
        videoLowStreamVideoPreset = null;
        enableSendDualStream = false;
        enableRecvDualStream = false;
        remoteDefaultVideoStreamType = 0;
        optionalInfo = null;
        logFile = null;
        logFilter = null;
        logLevel = null;
        // Video starts disabled while audio and the local capture flags start enabled. All four
        // are replayed as they are, even when untouched.
        enableVideo = false;
        enableAudio = true;
        enableLocalVideo = true;
        enableLocalAudio = true;
        startPreview = false;
        captureWidth = 0;
        captureHeight = 0;
        captureFrameRate = 0;
        muteLocalVideo = false;
        muteLocalAudio = false;
        muteAllRemoteVideo = false;
        muteAllRemoteAudio = false;
        defaultMuteAllRemoteVideo = false;
        defaultMuteAllRemoteAudio = false;
        routeToSpeakerphone = null;
        enableSpeakerphone = null;
        enableInEarMonitoring = false;
        volumeIndication = null;
        localVideoCanvas = null;
        localScreenVideoCanvas = null;
        remoteScreenVideoCanvas = null;
        localVideoSink = null;
        localVideoSinkUid = null;
        externalVideoSource = null;
        externalAudioSource = null;
        externalAudioSink = null;
        mirrorMode = null;
        onerLiveTranscoding = null;
        // Each reset gets a fresh state object rather than clearing the old one.
        transCodingState = new TransCodingState();
        parameters = null;
        mediaServerAddr = null;
        publicFallbackOption = 0;
        mSubscribeFallbackOptions = null;
        // A new empty map, so after reset no remote user priorities are replayed.
        mRemoteUserPriority = new ConcurrentHashMap<>();
        onerAudioProfile = null;
        onerAudioScenario = null;
        audioMixSettings = null;
        audioFrameObserver = null;
        onerMetadataObserver = null;
        publishScreen = false;
        unPublishScreen = false;
        isUseTestEnvironment = false;
    }

    /**
     * Holds the two arguments of enableAudioVolumeIndication so they are replayed together.
     */
    public static class VolumeIndication {
        public int interval;
        public int smooth;

        public VolumeIndication(int interval, int smooth) {
            this.interval = interval;
            this.smooth = smooth;
        }
    }

    public static class ExternalVideoSource {
        public boolean enable;
        public boolean useTexture;
        public boolean pushMode;
        public boolean needRender;

        public ExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean needRender) {
            this.enable = enable;
            this.useTexture = useTexture;
            this.pushMode = pushMode;
            this.needRender = needRender;
        }
    }

    /**
     * Sample rate and channel count are replayed with the enable flag in a single
     * setExternalAudioSource call.
     */
    public static class ExternalAudioSource {
        public boolean enable;
        public int sampleRate;
        public int channels;

        public ExternalAudioSource(boolean enable, int sampleRate, int channels) {
            this.enable = enable;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }

    public static class ExternalAudioSink {
        public boolean enable;
        public int sampleRate;
        public int channels;

        public ExternalAudioSink(boolean enable, int sampleRate, int channels) {
            this.enable = enable;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }
}

// Stand-in for the Byte RTC SDK (not served): the engine. No media flows and no native library is
// loaded: it keeps the settings it is given and reports the channel callbacks a real engine gives, on
// the main thread: joinChannel -> onJoinChannelSuccess (onRejoinChannelSuccess when joined already),
// leaveChannel -> onLeaveChannel. Remote users and streams appear only when a caller reports them
// through handler() (the live engine is current()). destroy() runs the destroy-completed callback.
package com.ss.video.rtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ss.video.rtc.engine.d.b;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.mediaio.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each setting in plain fields and answers with 0 or a fixed value where the SDK would act
 * on devices and the network. The newest engine stays in sInstance until destroy clears it. A
 * handler passed to setRtcEngineEventHandler is static, wins over the one given to create, and is
 * dropped by destroy. A per-user mute entry overrides the mute-all flag. Video sinks pass through
 * replaceSink, which stops and disposes the sink it replaces.
 */
public class RtcEngine {
    public enum RtcRenderViewType {
        RTC_SURFACEVIEW,
        RTC_TEXTUREVIEW
    }

    public enum ByteRtcEnv {
        kByteRtcEnvProduct,
        kByteRtcEnvBOE,
        kByteRtcEnvTest
    }

    public enum CHANNEL_PROFILE_TYPE {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME,
        CHANNEL_PROFILE_CLOUD_GAME
    }

    public enum CLIENT_ROLE_TYPE {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE,
        CLIENT_ROLE_SILENT_AUDIENCE
    }

    public enum RemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW,
        REMOTE_USER_PRIORITY_MEDIUM,
        REMOTE_USER_PRIORITY_HIGH
    }

    public enum SubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED,
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW,
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    }

    private static volatile RtcEngine sInstance;
    private static volatile IRtcEngineEventHandler sHandler;
    private static volatile ByteRtcEnv sEnv = ByteRtcEnv.kByteRtcEnvProduct;
    private static volatile String sDeviceId;
    private static volatile b sLibraryLoader;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private IRtcEngineEventHandler handler;
    private Runnable onDestroyCompleted;
    private String channel;
    private String userId;
    private boolean joined;
    private CHANNEL_PROFILE_TYPE channelProfile = CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION;
    private CLIENT_ROLE_TYPE clientRole = CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean allRemoteVideoMuted;
    private boolean allRemoteAudioMuted;
    private boolean speakerphone = true;
    private final Map<String, Boolean> remoteVideoMuted = new ConcurrentHashMap<>();
    private final Map<String, Boolean> remoteAudioMuted = new ConcurrentHashMap<>();
    private final Map<String, c> remoteSinks = new ConcurrentHashMap<>();
    private c localSink;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        sInstance = new RtcEngine(context, appId, handler);
        return sInstance;
    }

    /**
     * The EGL context is ignored here, unlike the SDK, which uses it as the shared context for its
     * OpenGL rendering.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler, android.opengl.EGLContext eglContext) {
        return create(context, appId, handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler, javax.microedition.khronos.egl.EGLContext eglContext) {
        return create(context, appId, handler);
    }

    /** The engine made last, until destroy(); null when there is none. */
    public static RtcEngine current() {
        return sInstance;
    }

    /** The handler the engine reports to (the one set last). */
    public IRtcEngineEventHandler handler() {
        return sHandler != null ? sHandler : handler;
    }

    public static synchronized void destroy() {
        RtcEngine engine = sInstance;
        sInstance = null;
        sHandler = null;
        if (engine != null && engine.onDestroyCompleted != null) {
            engine.onDestroyCompleted.run();
        }
    }

    public static String getSdkVersion() {
        // This stub returns a fixed string, where the SDK reports the version of its loaded
        // library.
        return "3.14.1702";
    }

    public static void setRtcEngineEventHandler(IRtcEngineEventHandler handler) {
        sHandler = handler;
    }

    public static void setEnv(ByteRtcEnv env) {
        sEnv = env;
    }

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static void setApiServerHost(String[] hosts, String connectId) {
    }

    public static void setLoggerMessageLevel(IRtcEngineEventHandler.RtcLogLevel level) {
    }

    public static void setRtcNativeLibraryLoader(b loader) {
        sLibraryLoader = loader;
    }

    public static AudioDeviceManager createAudioDeviceManager(AudioDeviceManager.AudioDeviceEventHandler handler) {
        return new AudioDeviceManager(handler);
    }

    public void setRtcEngineInternalEventHandler(com.ss.video.rtc.engine.handler.b handler) {
    }

    public void setAudioDeviceEventHandler(com.ss.video.rtc.engine.handler.a handler) {
    }

    public void setOnDestroyCompletedCallback(Runnable callback) {
        onDestroyCompleted = callback;
    }

    public void setBusinessId(String businessId) {
    }

    public f createRoom(String roomId) {
        return new f(roomId);
    }

    public int joinChannel(String token, String channelName, h info, String uid) {
        // Here a second join to the same channel while joined is reported as a rejoin. The SDK
        // reports onRejoinChannelSuccess only after reconnecting from a network loss, not on a
        // repeated call. Joining another channel while joined gives a plain join success, with no
        // leave callback for the first channel.
        final boolean rejoin = joined && channelName.equals(channel);
        channel = channelName;
        userId = uid;
        joined = true;
        // The callback is posted to the main looper with elapsed 0, so it comes after joinChannel
        // returns. handler() is read when the callback runs, not when it is posted.
        main.post(() -> {
            IRtcEngineEventHandler h = handler();
            if (h == null) {
                return;
            }
            if (rejoin) {
                h.onRejoinChannelSuccess(channelName, uid, 0);
            } else {
                h.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (!joined) {
            return 0;
        }
        joined = false;
        main.post(() -> {
            IRtcEngineEventHandler h = handler();
            if (h != null) {
                // Every field of these stats is zero here, where the SDK fills them from the call
                // that ended.
                h.onLeaveChannel(new IRtcEngineEventHandler.g());
            }
        });
        return 0;
    }

    public boolean isJoined() {
        return joined;
    }

    public String getChannelName() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public int setChannelProfile(CHANNEL_PROFILE_TYPE profile) {
        channelProfile = profile;
        return 0;
    }

    public CHANNEL_PROFILE_TYPE getChannelProfile() {
        return channelProfile;
    }

    public int setClientRole(CLIENT_ROLE_TYPE role) {
        clientRole = role;
        return 0;
    }

    public CLIENT_ROLE_TYPE getClientRole() {
        return clientRole;
    }

    public int setVideoResolutions(VideoStreamDescription[] descriptions) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteRemoteVideoStream(String uid, boolean muted) {
        remoteVideoMuted.put(uid, muted);
        return 0;
    }

    public int muteRemoteAudioStream(String uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return 0;
    }

    /** Whether a remote user's video is muted (explicitly, else by mute-all). */
    public boolean isRemoteVideoMuted(String uid) {
        Boolean muted = remoteVideoMuted.get(uid);
        return muted != null ? muted : allRemoteVideoMuted;
    }

    public boolean isRemoteAudioMuted(String uid) {
        Boolean muted = remoteAudioMuted.get(uid);
        return muted != null ? muted : allRemoteAudioMuted;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        allRemoteVideoMuted = muted;
        remoteVideoMuted.clear();
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        remoteAudioMuted.clear();
        return 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        allRemoteVideoMuted = muted;
        return 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode, boolean externRender) {
    }

    public boolean pushExternalVideoFrame(com.ss.video.rtc.engine.utils.b frame, boolean directEncode) {
        // The frame is discarded. The result only tells whether joinChannel has been called since
        // the last leave.
        return joined;
    }

    public boolean pushScreenFrame(com.ss.video.rtc.engine.utils.b frame) {
        return joined;
    }

    public boolean setExternalAudioDevice(boolean enable, int sampleRate, int recordChannels, int playoutChannels) {
        return false;
    }

    public boolean pushExternalAudioFrame(byte[] data, int samples) {
        return false;
    }

    public boolean pullExternalAudioFrame(byte[] data, int samples) {
        return false;
    }

    public int registerAudioFrameObserver(c_2 observer) {
        return 0;
    }

    public int registerMetadataObserver(d_2 observer) {
        return 0;
    }

    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return true;
    }

    /** Sets the sink that renders the local video; onInitialize/onStart when set, onStop/onDispose when replaced. */
    public int setupLocalVideoRender(c sink, String uid) {
        localSink = replaceSink(localSink, sink);
        return 0;
    }

    public int setupRemoteVideoRender(c sink, String uid) {
        return setupRemoteVideoRender(sink, channel, uid);
    }

    public int setupRemoteVideoRender(c sink, String roomId, String uid) {
        c old = remoteSinks.remove(uid);
        c now = replaceSink(old, sink);
        if (now != null) {
            remoteSinks.put(uid, now);
        }
        return 0;
    }

    /** The sink rendering a remote user's video, or null. */
    public c getRemoteVideoSink(String uid) {
        return remoteSinks.get(uid);
    }

    public int setupLocalScreenRender(c sink, String uid) {
        return 0;
    }

    public int setupRemoteScreenRender(c sink, String roomId, String uid) {
        return 0;
    }

    public int publishScreen() {
        return 0;
    }

    public int unPublishScreen() {
        return 0;
    }

    public int setupRemoteVideo(View view, int renderMode, String uid) {
        return 0;
    }

    private static c replaceSink(c old, c sink) {
        if (old != null && old != sink) {
            old.onStop();
            old.onDispose();
        }
        if (sink != null && sink != old) {
            sink.onInitialize();
            sink.onStart();
        }
        return sink;
    }

    public void subscribeStream(String streamId, SubscribeConfig config) {
    }

    public void enableAutoSubscribe(boolean autoSubscribe) {
    }

    public int setPublishFallbackOption(int option) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(SubscribeFallbackOptions option) {
        return 0;
    }

    public int setRemoteUserPriority(String uid, RemoteUserPriority priority) {
        return 0;
    }

    public int enableLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int disableLiveTranscoding() {
        return 0;
    }

    public int setVideoCompositingLayout(LiveTranscoding.b layout) {
        return 0;
    }

    public int setMediaServerAddr(String domain) {
        return 0;
    }

    public long sendMessage(String uid, String message) {
        return 0;
    }

    public int sendCustomMessage(String message) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }
}

/*
 * Runs one user's media for a room on top of the WebRTC PeerConnectionFactory. It owns the camera
 * or external capturer, one local publishing session, an optional screen-share session and a map
 * of remote sessions keyed by stream id. Most public calls post runnables through TaskExecutor to
 * the engine thread, so shared fields are mostly changed there, while view binding moves to the
 * main thread and retries from a worker thread. Event-bus subscribers drive the lifecycle: a JOIN
 * channel event sets IN_ROOM, a join-success event builds the factory and syncs the publish and
 * subscribe sessions, and leaving tears all of it down. Stats and volume reports are
 * self-rescheduling tasks, and the mixing and effect calls go straight to RtcAudioMix once it
 * exists.
 */
package com.ss.video.rtc.engine.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bytedance.webrtc.ConfigMessage;
import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.engine.RemoteStreamInfo;
import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoCanvas;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.ChannelControlEvent;
import com.ss.video.rtc.engine.event.report.AudioVolumeReportEvent;
import com.ss.video.rtc.engine.event.report.ErrorReportEvent;
import com.ss.video.rtc.engine.event.report.ProviderEvent;
import com.ss.video.rtc.engine.event.report.StreamAttributesChangedReportEvent;
import com.ss.video.rtc.engine.event.report.StreamStateChangedReportEvent;
import com.ss.video.rtc.engine.event.signaling.OnRoomStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.OnStreamStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.SignalingRelayEvent;
import com.ss.video.rtc.engine.event.signaling.UserAttributeChangeEvent;
import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.engine.loader.DefaultNativeLibLoadListener;
import com.ss.video.rtc.engine.loader.DefaultNativeLibraryLoader;
import com.ss.video.rtc.engine.loader.NativeLibLoadListener;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;
import com.ss.video.rtc.engine.media.RtcVideoCapturer;
import com.ss.video.rtc.engine.media.RtcVideoRenderer;
import com.ss.video.rtc.engine.settings.EngineSettings;
import com.ss.video.rtc.engine.signaling.SignalingMessage;
import com.ss.video.rtc.engine.sink.ExternalVideoSink;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.ui.RtcSurfaceView;
import com.ss.video.rtc.engine.ui.RtcVideoView;
import com.ss.video.rtc.engine.utils.DeviceBlacklist;
import com.ss.video.rtc.engine.utils.RtcVideoFrame;
import com.ss.video.rtc.engine.utils.TaskExecutor;
import com.ss.video.rtc.engine.video.VideoCaptureConfig;
import com.ss.video.rtc.engine.video.VideoConfigManager;
import com.ss.video.rtc.engine.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.audio.AudioDeviceObserver;
import org.webrtc.audio.AudioMixObserver;
import org.webrtc.audio.JavaExternalAudioDeviceModule;
import org.webrtc.audio.RtcAudioMix;
import org.webrtc.audio.WebRtcAudioMixObserver;
import org.webrtc.voiceengine.WebRtcAudioManager;

/**
 * The DefaultLocale lint is suppressed because log lines use String.format without an explicit
 * Locale. The class is also the SessionCallback of every session it creates, so each session's
 * stats reach statsCollector.
 */
@SuppressLint("DefaultLocale")
public class MediaManager implements PeerConnectionSession.SessionCallback {

    /**
     * IDLE lasts until a JOIN channel event. IN_ROOM lasts until leaveRoom or
     * setChannelStateIdleSync. Join-success handling, config messages, audio-mix creation and
     * stream events are all dropped unless the state is IN_ROOM.
     */
    private enum State {
        IDLE,
        IN_ROOM
    }

    private final static String TAG = "MediaManager";

    /**
     * Set by the constructor and nulled by releaseEngine. Capturers, the camera permission check,
     * the audio manager lookup and the external audio module all read it, so after release they
     * receive null.
     */
    private Context context;
    /**
     * Created lazily on the first accepted join success and disposed in leaveRoom. Every
     * PeerConnectionSession built here receives whatever this holds at that moment.
     */
    private PeerConnectionFactory peerConnectionFactory = null;
    /**
     * Either a camera or an external capturer, chosen by externalVideoSource. It is released and
     * nulled on leave, on unpublish and when the source type changes. Join success and
     * publishLocalSession rebuild it on demand.
     */
    private RtcVideoCapturer streamCapturer;
    /**
     * One EGL context is shared by view initialisation, the camera capturer and the factory's
     * hardware encoder, so frames and views live in the same GL context.
     */
    private EglBase eglBase = null;

    /**
     * Keeps statsReportTask rescheduling. It turns true after join success and false on leave or
     * release.
     */
    private boolean channelActive = false;
    /**
     * Starts at 2. With channelProfile 1, only role 1 publishes, roles 2 and 3 unpublish, and role
     * 4 makes onJoinRoomSuccess ignore the event entirely.
     */
    private int clientRole = 2;
    private int channelProfile;

    /**
     * Keyed by stream id, and may also hold this user's own stream when subscribeLocalStream is
     * on. A concurrent map is used because findSession iterates it from the main thread while the
     * engine thread adds and removes entries.
     */
    private ConcurrentHashMap<String, PeerConnectionSession> remoteSessions =
            new ConcurrentHashMap<String, PeerConnectionSession>();
    /**
     * Maps user id to the latest volume. Because it is a synchronizedMap, volumeReportTask must
     * hold the map's own lock while iterating; single put and remove calls are synchronised by the
     * wrapper.
     */
    private Map<String, Integer> volumeMap =
            Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Canvases are stored by user id and screen flag so that a view registered before its stream
     * arrives can be attached when handleStreamAdd creates the session.
     */
    private VideoCanvasManager videoCanvasManager = new VideoCanvasManager();
    private VideoSinkManager videoSinkManager = new VideoSinkManager();
    private RtcNativeLibraryLoader nativeLibraryLoader = null;

    /**
     * Null while not publishing. Created by syncPublishStreamsInternal and cleared by
     * unpublishLocalSession or leaveRoom, its stream id is how own streams are recognised.
     */
    private PeerConnectionSession localSession  = null;
    private PeerConnectionSession localScreenSession = null;
    /**
     * One wrapper per capturer that feeds the local preview. It is nulled on the main thread
     * whenever the capturer is released, so the next attach builds a new wrapper for the new
     * capturer.
     */
    private VideoSinkWrapper localVideoSink = null;
    private State state = State.IDLE;
    /**
     * Copied from the JOIN event. They start as empty strings rather than null, so userId.equals
     * calls before a join do not throw.
     */
    private String sessionId = "";
    private String roomId = "";
    private String userId = "";
    /**
     * Global video switch. While false, every remote session, and each remote session created
     * later, is kept video-muted.
     */
    private boolean videoEnabled = true;
    /**
     * Global audio switch. While false, remote audio stays muted and enableLocalAudio is ignored.
     */
    private boolean audioEnabled = true;
    /**
     * Local camera capture on or off. A change made with no capturer is only stored here and
     * applied at the next capture start or session creation.
     */
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    /**
     * Mute flags for the published stream. They are stored even with no local session, so a
     * session created later starts in the same mute state.
     */
    private boolean audioStreamMuted = false;
    private boolean videoStreamMuted = false;
    /**
     * Applied to each remote session when it is created, in addition to the global switches.
     */
    private boolean remoteAudioMuted = false;
    private boolean remoteVideoMuted = false;
    /**
     * Reset to true on every leave, and changeable only while IDLE through setSubscribeStrategy.
     */
    private boolean autoSubscribe = true;
    /**
     * Makes startCaptureInternal a no-op while set and blocks setExternalVideoSource until capture
     * stops.
     */
    private boolean captureStarted = false;
    /**
     * Copied from the capture config when capture starts. They are later passed to setVideoConfig
     * in height-then-width order.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * The config read at the last capture start, null until then. The screen session falls back to
     * the current config while it is null.
     */
    private VideoCaptureConfig captureConfig = null;
    private VideoCaptureConfig preferredConfig = null;
    /**
     * Set by the first valid enableAudioVolumeIndication call and not reset on leave, so the
     * volume task keeps running once started.
     */
    private boolean volumeReportEnabled = false;
    /**
     * 是否为外部视频源
     */
    private boolean externalVideoSource = false;
    /**
     * 外部视频源的模式设置
     */
    private boolean externalVideoSourceMode = false;
    /**
     * 屏幕共享是否等待进房后再开始
     */
    private boolean pendingScreenShare = false;
    /**
     * 是否订阅本地流
     */
    private boolean subscribeLocalStream = false;
    /**
     * offer是否不携带 candidate.
     */
    private boolean offerWithoutCandidates = false;

    /**
     * 是否使用外部采集音频
     */
    boolean externalAudioEnabled = false;
    /**
     * 外部采集参数
     */
    int sampleRate;
    /**
     * Read, together with sampleRate, only when the external audio module is built at factory
     * creation. Later changes have no effect until a new factory and module are built.
     */
    int recordChannelNum;
    int playoutChannelNum;

    /**
     * Period in milliseconds for volumeReportTask and for each newly created session's volume
     * indication. Values of zero or less are rejected before they are stored.
     */
    private int volumeIntervalMs;
    /**
     * Created lazily by getScreenCapturer and dropped by stopScreenShare. pushScreenFrame feeds
     * it.
     */
    private ExternalVideoCapturer screenCapturer;

    /**
     * Built at factory creation only when externalAudioEnabled is set. It is handed to the factory
     * builder even when null, and it is released on leave.
     */
    private JavaExternalAudioDeviceModule externalAudioDeviceModule = null;
    private PeerConnectionFactory.Options factoryOptions = null;

    // 外部音频设备回调
    private AudioDeviceObserver audioDeviceObserver = null;

    /**
     * Started on JOIN and stopped on leave. onStatsUpdated and onSessionClosed keep it fed.
     */
    private RtcStatsCollector statsCollector = new RtcStatsCollector();
    /**
     * Volatile because startAudioMixing and playEffect read it on the caller's thread, while the
     * engine thread sets it.
     */
    private volatile boolean factoryCreated;
    private NativeLibLoadListener nativeLibLoadListener = new DefaultNativeLibLoadListener();

    /**
     * 本地预览的镜像模式
     */
    private int mirrorMode = 0;

    /**
     * Created on the callback thread after join success and torn down on leave. Every mixing and
     * effect method returns -1 while it is null.
     */
    private RtcAudioMix audioMix;

    /**
     * Field initialisers, including webrtcLogSink, run before this body, so the sink is already
     * set when it is handed to initialize. With externalVideoSource still false at this point,
     * createCapturer always yields a camera capturer here.
     */
    public MediaManager(Context context, RtcNativeLibraryLoader rtcNativeLibraryLoader) {
        LogUtil.info(TAG, "mediaManager create context" + context + "rtcNativeLibraryLoader" + rtcNativeLibraryLoader);
        this.context = context;
        eglBase = EglBase.create();
        nativeLibraryLoader = rtcNativeLibraryLoader;
        streamCapturer = createCapturer();

        // Registered before initialize so that the native library load triggered during
        // initialisation reports to this listener.
        PeerConnectionFactory.setNativeLibLoadListener(this.nativeLibLoadListener);

        // init Factory
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .setNativeLibraryLoader(nativeLibraryLoader == null ? new DefaultNativeLibraryLoader() : nativeLibraryLoader)
                .setInjectableLogger(webrtcLogSink, Logging.Severity.LS_WARNING)
                .createInitializationOptions());
    }

    /**
     * 清除 context 并停止统计上报
     */
    public void releaseEngine() {
        // Posted to the engine thread so that it runs after engine work already queued. It does
        // not dispose the factory, sessions or capturer.
        TaskExecutor.runOnEngineThread(this::clearContextAndChannel);
    }

    private void clearContextAndChannel() {
        context = null;
        channelActive = false;
    }

    /**
     * Every WebRTC message is re-logged at warn level under the OriginWebRTC tag, whatever its
     * severity. An exception thrown while logging is reported as an error statistic instead of
     * escaping into the native logging callback.
     */
    private Loggable webrtcLogSink = new Loggable() {
        @Override
        public void onLogMessage(String message, Logging.Severity severity, String tag) {
            try {
                LogUtil.warn("OriginWebRTC", tag + " " + message);
            } catch (Exception e) {
                StatisticsReport.reportError(8220500,
                        "LogSink::OnLogMessage happen exception :" + e.toString());
            }
        }
    };

    /**
     * Read without hopping threads, so it can still show the old role while a queued setClientRole
     * has not run yet.
     */
    public int getClientRole() {
        return clientRole;
    }

    public void setClientRole(int clientRole) {
        TaskExecutor.runOnEngineThread(getApplyClientRole(clientRole));
    }

    /**
     * The role is always stored, but publishing changes only happen when IN_ROOM with
     * channelProfile 1. Role 1 announces normalUser and then publishes. Roles 2 and 3 unpublish
     * first and then announce normalUser or silentUser. Any other role is only stored. For
     * example, role 3 in profile 1 queues unpublishLocalSession and sends role=silentUser.
     */
    private Runnable getApplyClientRole(final int p_clientRole) {
        return () -> {
            clientRole = p_clientRole;
            if (state == State.IN_ROOM && channelProfile == 1) {
                if (clientRole == 1) {
                    if (localSession != null) {
                        // The stream id is null when nothing is published, and the message is then
                        // sent without a stream id.
                        sendUserAttributesUpdateString(localSession.getStreamId(), "role", "normalUser");
                    } else {
                        sendUserAttributesUpdateString(null, "role", "normalUser");
                    }
                    // startPublishLocalSession posts publishLocalSession, so the attribute message
                    // is built before publishing actually starts.
                    startPublishLocalSession();
                } else if (clientRole == 2 || clientRole == 3) {
                    stopPublishLocalSession();
                    String role = clientRole == 3 ? "silentUser" : "normalUser";
                    if (localSession != null) {
                        sendUserAttributesUpdateString(localSession.getStreamId(), "role", role);
                    } else {
                        sendUserAttributesUpdateString(null, "role", role);
                    }
                }
            }
        };
    }

    /**
     * 用户切换频道
     * @param event
     */
    @Subscribe
    public void onChannelChanged(final ChannelControlEvent event) {
        // The event-bus thread only queues the handling; the state change happens on the engine
        // thread.
        TaskExecutor.runOnEngineThread(getHandleChannelChanged(event));
    }

    /**
     * A JOIN that arrives while not IDLE leaves the current room and returns without joining the
     * new one. The caller must send the join again.
     */
    private Runnable getHandleChannelChanged(final ChannelControlEvent event) {
        return () -> {
            //channel active
            if (event.type.equals(ChannelControlEvent.EventType.JOIN)) {
                if (state != State.IDLE) {
                    LogUtil.warn(TAG, "user:" + userId + " is in room:" + roomId + " when join room");
                    leaveRoom();
                    return;
                }

                state = State.IN_ROOM;
                userId = event.userId;
                roomId = event.roomId;
                sessionId = event.sessionId;
                // Leftover sessions and volumes are cleared before any stream of the new room
                // arrives.
                remoteSessions.clear();
                volumeMap.clear();
                statsCollector.start();
                // Mirroring is reapplied because the local canvas may have been registered before
                // the room was joined.
                applyRenderMirror();
            } else {
                LogUtil.info(TAG, "leave channel:" + event);
                leaveRoom();
            }
        };
    }

    /**
     * 加入房间后，需要更新本地的显示镜像
     */
    private void applyRenderMirror() {
        // For any mode other than 1, setMirrorMode is queued and explicitly un-mirrors the local
        // canvas. Mode 1 is not reapplied here.
        if (mirrorMode != 1) {
            setMirrorMode(mirrorMode);
        }
    }

    /**
     * The state goes IDLE first, so queued join-success, config and audio-mix tasks see IDLE and
     * bail out. Sessions are stopped and disposed before the factory that created them, and the
     * capturer is released last. A later join rebuilds the factory and capturer.
     */
    private void leaveRoom() {
        LogUtil.info(TAG, String.format("user leave room. room:%s user:%s",
                roomId, userId));
        state = State.IDLE;
        // A manual subscribe strategy applies to one room only; the next room defaults to auto
        // again.
        autoSubscribe = true;
        channelActive = false;
        statsCollector.stop();
        for (PeerConnectionSession session : remoteSessions.values()) {
            session.stop();
            session.dispose();
        }
        remoteSessions.clear();
        volumeMap.clear();
        if (localSession != null) {
            localSession.stop();
            localSession.dispose();
            localSession = null;
        }

        // This also clears pendingScreenShare, so a share requested before this leave is not
        // resumed in the next room.
        stopScreenShare();

        if (videoCanvasManager != null) {
            videoCanvasManager.clear();
        }
        if (videoSinkManager != null) {
            videoSinkManager.clear();
        }

        // 离开房间时重置直播模式标志
        RtcEngineImpl.liveModeOn = false;
        // The observer is unregistered before uninit so that no mixing callbacks arrive for a
        // mixer being torn down.
        if (audioMix != null) {
            audioMix.unregisterObserver();
            audioMix.uninit();
            audioMix = null;
        }

        if (externalAudioDeviceModule != null) {
            externalAudioDeviceModule.release();
            externalAudioDeviceModule = null;
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        // Cleared so that startAudioMixing and playEffect return -1 until the next factory exists.
        factoryCreated = false;

        // Released, not just stopped. onJoinRoomSuccess or publishLocalSession creates a fresh
        // capturer later.
        if (streamCapturer != null) {
            streamCapturer.stopCapture();
            streamCapturer.release();
            captureStarted = false;
            streamCapturer = null;
        }

        // The wrapper is otherwise read and written from main-thread paths, so clearing it is
        // posted there too.
        TaskExecutor.runOnMainThread(this::clearLocalVideoSink);
    }

    /**
     * Dropping the wrapper lets the next applyLocalVideoSink create a new one and attach it to the
     * current capturer.
     */
    private void clearLocalVideoSink() {
        if (localVideoSink != null) {
            localVideoSink = null;
        }
    }

    /**
     * 自己端打开摄像头
     */
    public void enableVideo() {
        TaskExecutor.runOnEngineThread(getEnableVideo());
    }

    /**
     * muteAllRemoteVideo posts its own runnable, so remote sessions are unmuted after this
     * runnable finishes. Local capture restarts at once, and the user attribute enablevideo=true
     * is sent.
     */
    private Runnable getEnableVideo() {
        return () -> {
            videoEnabled = true;
            muteAllRemoteVideo(false);
            setLocalVideoEnabled(true);
            if (localSession != null) {
                sendUserAttributesUpdate(localSession.getStreamId(), "enablevideo", true);
            } else {
                sendUserAttributesUpdate(null, "enablevideo", true);
            }
        };
    }

    /**
     * 自己端关闭摄像头
     */
    public void disableVideo() {
        TaskExecutor.runOnEngineThread(getDisableVideo());
    }

    /**
     * Mirrors enableVideo: video is muted for all remote sessions and for sessions created later,
     * local capture stops, and enablevideo=false is announced.
     */
    private Runnable getDisableVideo() {
        return () -> {
            videoEnabled = false;
            muteAllRemoteVideo(true);
            setLocalVideoEnabled(false);
            if (localSession != null) {
                sendUserAttributesUpdate(localSession.getStreamId(), "enablevideo", false);
            } else {
                sendUserAttributesUpdate(null, "enablevideo", false);
            }
        };
    }

    /**
     * 自己端开启声音
     */
    public void enableAudio() {
        TaskExecutor.runOnEngineThread(getEnableAudio());
    }

    /**
     * Unlike enableLocalAudio, this calls applyLocalAudioEnabled directly. The global switch can
     * therefore turn local audio back on even though enableLocalAudio alone is ignored while audio
     * is disabled.
     */
    private Runnable getEnableAudio() {
        return () -> {
            audioEnabled = true;
            muteAllRemoteAudio(false);
            applyLocalAudioEnabled(true);
            if (localSession != null) {
                sendUserAttributesUpdate(localSession.getStreamId(), "enableaudio", true);
            } else {
                sendUserAttributesUpdate(null, "enableaudio", true);
            }
        };
    }

    /**
     * 自己端关闭声音
     */
    public void disableAudio() {
        TaskExecutor.runOnEngineThread(getDisableAudio());
    }

    /**
     * Remote audio is muted for current and future sessions, local audio capture is turned off,
     * and enableaudio=false is announced.
     */
    private Runnable getDisableAudio() {
        return () -> {
            audioEnabled = false;
            muteAllRemoteAudio(true);
            applyLocalAudioEnabled(false);
            if (localSession != null) {
                sendUserAttributesUpdate(localSession.getStreamId(), "enableaudio", false);
            } else {
                sendUserAttributesUpdate(null, "enableaudio", false);
            }
        };
    }

    /**
     * The session's reporter appends its packets to both shared arrays, so one report can combine
     * several sessions.
     */
    private void collectSessionStats(PeerConnectionSession session, JSONArray generalPackets, JSONArray qualityPackets) {
        session.getStatsReporter().collect(generalPackets, qualityPackets);
    }

    /**
     * 开启音量回调，按给定间隔（毫秒）上报
     */
    public void enableAudioVolumeIndication(int interval) {
        TaskExecutor.runOnEngineThread(getApplyAudioVolumeIndication(interval));
    }

    /**
     * An interval of zero or less is rejected and the previous one kept. Only the first valid call
     * starts volumeReportTask; later calls change the period, which takes effect at the next
     * reschedule. Sessions already running keep their old indication interval, and only sessions
     * created later receive the new one.
     */
    private Runnable getApplyAudioVolumeIndication(final int interval) {
        return () -> {
            if (interval <= 0) {
                LogUtil.warn(TAG, "bad volume interval:" + interval);
                return;
            }
            volumeIntervalMs = interval;
            if (!volumeReportEnabled) {
                volumeReportEnabled = true;
                TaskExecutor.runOnEngineThread(volumeReportTask);
            }
        };
    }

    /**
     * The REMOVE event is posted even when no session was found, and then isScreen stays false.
     * The volume entry is removed by user id only while volume reporting is on.
     */
    private void removeStream(String streamId, String userId) {
        LogUtil.info(TAG, String.format("remove stream. stream:%s user:%s", streamId, userId));
        PeerConnectionSession session = remoteSessions.remove(streamId);
        boolean isScreen = false;
        if (session != null) {
            isScreen = session.isScreen();
            session.stop();
            session.dispose();
        }
        if (volumeReportEnabled) {
            volumeMap.remove(userId);
        }
        EventDispatcher.post(
                StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.REMOVE)
                        .setUserId(userId).setRoomId(roomId).setSessionId(sessionId).setStreamId(streamId)
                        .setScreen(isScreen).build());
    }

    /**
     * A null canvas or uid is rejected on the caller's thread. The request then passes through the
     * engine thread, so it runs after queued engine work, then the main thread for view work, then
     * a worker thread for the bind retries.
     */
    public void setupLocalVideoCanvas(VideoCanvas videoCanvas, boolean isScreen) {
        if (videoCanvas == null || videoCanvas.uid == null) {
            LogUtil.error(TAG, "setUpLocalVideo failed, videoCanvas or videoCancas.uid is null");
            return;
        }

        TaskExecutor.runOnEngineThread(getSetupLocalVideoInternal(videoCanvas, isScreen));
    }

    private Runnable getSetupLocalVideoInternal(VideoCanvas videoCanvas, boolean isScreen) {
        return () -> TaskExecutor.runOnMainThread(getSetupLocalVideoOnEngine(videoCanvas, isScreen));
    }

    /**
     * Runs on the main thread. The canvas is stored under the screen flag given by the caller,
     * local views are never mirrored here, and the view is attached to the session for this uid
     * (the local session when uid is the own user id) before binding starts.
     */
    private Runnable getSetupLocalVideoOnEngine(VideoCanvas videoCanvas, boolean isScreen) {
        return () -> {
            videoCanvasManager.put(videoCanvas.uid, isScreen, videoCanvas);
            if (videoCanvas.view != null) {
                videoCanvas.view.setMirror(false);
            }
            setupRemoteVideo(videoCanvas.view, videoCanvas.uid, isScreen);
            TaskExecutor.runOnWorkerThread(getSetupLocalVideoWithRetry(videoCanvas));
        };
    }

    private Runnable getSetupLocalVideoWithRetry(VideoCanvas videoCanvas) {
        return () -> setupVideoWithRetry(videoCanvas, 0);
    }

    /**
     * The sink is stored in videoSinkManager and, on the main thread, made the render target of
     * the session that matches its uid and screen flag, if one exists yet.
     */
    public void pushVideoFrame(ExternalVideoSink videoSink) {
        if (videoSink == null || videoSink.getUid() == null) {
            LogUtil.error(TAG, "setUpLocalVideo failed, videoSink or videoSink.uid is null");
            return;
        }

        TaskExecutor.runOnEngineThread(getSetupRemoteVideoSinkInternal(videoSink));
    }

    private Runnable getSetupRemoteVideoSinkInternal(ExternalVideoSink videoSink) {
        return () -> TaskExecutor.runOnMainThread(getApplyRemoteVideoSink(videoSink));
    }

    private Runnable getApplyRemoteVideoSink(ExternalVideoSink videoSink) {
        return () -> {
            videoSinkManager.put(videoSink.getUid(), videoSink.isScreen(), videoSink);
            setupRemoteVideo(videoSink, videoSink.getUid(), videoSink.isScreen());
        };
    }

    /**
     * Does nothing when no matching session exists yet. A canvas stored earlier in
     * videoCanvasManager is attached later, when handleStreamAdd creates the session.
     */
    @UiThread
    private void setupRemoteVideo(RtcVideoRenderer videoSink, String uid, boolean isScreen) {
        PeerConnectionSession session = findSession(uid, isScreen);
        LogUtil.info(TAG, "setupRemoteVideo session is:" + session + "user is:" + uid);
        if (session != null && videoSink != null) {
            VideoSinkWrapper localVideoSink = session.getVideoSink();
            if (localVideoSink != null) {
                localVideoSink.setRenderTarget(videoSink);
            }
        }
    }

    /**
     * Each pass binds on the main thread with retry+1, and a failed bind reschedules after 300 ms.
     * Starting from 0, bind attempts happen at retry values 0, 1, 2 and 3; the call with retry 4
     * posts ERROR_SETUP_VIDEO instead. That is four attempts in all.
     */
    private void setupVideoWithRetry(final VideoCanvas videoCanvas, final int retry) {
        LogUtil.info(TAG, "setupVideoInternal uid:" + videoCanvas.uid + " retry:" + retry);
        if (retry > 3) {
            EventDispatcher.post(new ErrorReportEvent(
                    ErrorReportEvent.EventType.ERROR_SETUP_VIDEO, 0,
                    videoCanvas.uid, "create eglcontext failed"));
            LogUtil.warn(TAG,
                    "setup remote video failed for create eglcontext failed uid:" + videoCanvas.uid);
            return;
        }

        TaskExecutor.runOnMainThread(getBindVideoView(videoCanvas, retry + 1));
    }

    /**
     * A negative result schedules another pass. An IllegalStateException, raised when the view is
     * already initialised, ends the retries with only a warning and no error event.
     */
    private Runnable getBindVideoView(VideoCanvas videoCanvas, int retry) {
        return () -> {
            try {
                int result = bindVideoCanvasView(videoCanvas);
                if (result < 0) {
                    TaskExecutor.schedule(
                            getRetryVideoSetup(videoCanvas, retry), 300, TimeUnit.MILLISECONDS);
                }
            } catch (IllegalStateException e) {
                LogUtil.warn(TAG,
                        "setup remote video failed because: " + e.getMessage());
            }
        };
    }

    private Runnable getRetryVideoSetup(final VideoCanvas videoCanvas, final int retry) {
        return () -> setupVideoWithRetry(videoCanvas, retry);
    }

    /**
     * Null canvases and uids are rejected synchronously, and the rest follows the same
     * engine-to-main-to-worker path as the local setup.
     */
    public void setupRemoteVideoCanvas(final VideoCanvas videoCanvas) {
        if (videoCanvas == null || videoCanvas.uid == null) {
            LogUtil.error(TAG, "setUpLocalVideo failed, videoCanvas or videoCancas.uid is null");
            return;
        }

        TaskExecutor.runOnEngineThread(getSetupRemoteVideoInternal(videoCanvas));
    }

    private Runnable getSetupRemoteVideoInternal(VideoCanvas videoCanvas) {
        return () -> TaskExecutor.runOnMainThread(getSetupRemoteVideoOnEngine(videoCanvas));
    }

    /**
     * Runs on the main thread. The canvas's own isScreen flag is used as the key, the view is
     * mirrored only in mode 1, and when a capturer exists the view also becomes the capture sink's
     * render target before binding starts.
     */
    private Runnable getSetupRemoteVideoOnEngine(VideoCanvas videoCanvas) {
        return () -> {
            videoCanvasManager.put(videoCanvas.uid, videoCanvas.isScreen, videoCanvas);
            if (videoCanvas.view != null) {
                if (mirrorMode == 1) {
                    videoCanvas.view.setMirror(true);
                }
                startExternalVideoSink(videoCanvas.view);
            }
            TaskExecutor.runOnWorkerThread(
                    getSetupRemoteVideoWithRetry(videoCanvas));
        };
    }

    private Runnable getSetupRemoteVideoWithRetry(final VideoCanvas videoCanvas) {
        return () -> setupVideoWithRetry(videoCanvas, 0);
    }

    /**
     * Stores the sink and, on the main thread, makes it the render target of the local capture
     * sink. Nothing is attached while no capturer exists.
     */
    public void pushExternalVideoSink(final ExternalVideoSink videoSink) {
        if (videoSink == null || videoSink.getUid() == null) {
            LogUtil.error(TAG, "setUpLocalVideo failed, videoSink or videoSink.uid is null");
            return;
        }
        TaskExecutor.runOnEngineThread(getSetupRemoteVideoSink(videoSink));
    }

    private Runnable getSetupRemoteVideoSink(final ExternalVideoSink videoSink) {
        return () -> TaskExecutor.runOnMainThread(getSetupLocalVideoSinkInternal(videoSink));
    }

    private Runnable getSetupLocalVideoSinkInternal(final ExternalVideoSink videoSink) {
        return () -> {
            videoSinkManager.put(videoSink.getUid(), videoSink.isScreen(), videoSink);
            startExternalVideoSink(videoSink);
        };
    }

    @UiThread
    private void startExternalVideoSink(RtcVideoRenderer videoSink) {
        if (streamCapturer != null) {
            applyLocalVideoSink(videoSink);
        }
    }

    /**
     * The wrapper is created once per capturer and added as one of its sinks. Later calls only
     * retarget it, so the preview shows on one target at a time, the most recent one.
     */
    private void applyLocalVideoSink(RtcVideoRenderer videoSink) {
        if (localVideoSink == null) {
            localVideoSink = new VideoSinkWrapper(true);
            streamCapturer.addVideoSink(localVideoSink.getSink());
        }
        localVideoSink.setUserId(userId);
        localVideoSink.setRenderTarget(videoSink);
        localVideoSink.setCreateTime(System.currentTimeMillis());
    }

    /**
     * Returns -1 for an invalid canvas or a failed init, which makes the caller retry. An init
     * failure whose message contains "Already initialized" is turned into IllegalStateException,
     * which stops the retries.
     */
    private int bindVideoCanvasView(VideoCanvas videoCanvas) throws IllegalStateException{
        if (!videoCanvas.isValid()) {
            return -1;
        }

        try {
            LogUtil.warn(TAG, "setup video view on main thread");
            LogUtil.debug(TAG, "setupVideoViewOnMainThread-createEglContext");
            // The view joins the shared EGL context. An RtcSurfaceView additionally needs its
            // surface created explicitly.
            videoCanvas.view.init(eglBase.getEglBaseContext());
            if (videoCanvas.view instanceof RtcSurfaceView) {
                LogUtil.debug(TAG, "setupVideoViewOnMainThread-createSurface");
                ((RtcSurfaceView) videoCanvas.view).createSurface();
            }
        } catch (Exception e) {
            LogUtil.debugException(TAG, "setup video view on main thread happen exception", e);
            if (e.getMessage() != null && e.getMessage().contains("Already initialized")) {
                LogUtil.debug(TAG, "setupVideoViewOnMainThread-render Already initialized");
                throw new IllegalStateException("Render already initialized");
            }
            return -1;
        }

        // renderMode 1 maps to aspect fill, 2 to aspect fit and 3 to aspect balanced. Any other
        // value, including 0, falls back to aspect fit.
        switch (videoCanvas.renderMode) {
            case 1:
                videoCanvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                break;
            case 2:
                videoCanvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
            case 3:
                videoCanvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                break;
            default:
                videoCanvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
        }
        return 0;
    }

    /**
     * 静音/取消静音本地音频流
     */
    public void muteLocalAudio(boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteLocalAudio(muted));
    }

    /**
     * The flag is stored even with no local session. The stream attribute is the inverse of the
     * mute flag: muted=true sends audiostream=false. sendStreamAttributesUpdate sends nothing
     * while no capturer exists, even for this audio attribute.
     */
    private Runnable getApplyMuteLocalAudio(final boolean muted) {
        return () -> {
            audioStreamMuted = muted;
            if (localSession != null) {
                localSession.muteAudio(muted);
                sendStreamAttributesUpdate(localSession.getStreamId(),
                        "audiostream", !muted);
            }
        };
    }

    /**
     * 按照用户 id 来打开/关闭远端音频播放
     *
     * @param streamId 对端的用户 id。
     * @param muted 打开/关闭
     */
    public void muteRemoteAudio(String streamId, boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteRemoteAudio(streamId, muted));
    }

    /**
     * The lookup is by user id with the screen flag false, despite the parameter name. Passing the
     * own user id mutes the local session.
     */
    private Runnable getApplyMuteRemoteAudio(final String streamId, final boolean muted) {
        return () -> {
            final PeerConnectionSession session = findSession(streamId, false);
            if (session != null) {
                session.muteAudio(muted);
            }
        };
    }

    /**
     * 静音/取消静音本地视频流
     */
    public void muteLocalVideo(boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteLocalVideo(muted));
    }

    /**
     * Needs both a local session and a capturer. The capturer mutes its feed into the session's
     * video source, and videostream is sent as the inverse of muted.
     */
    private Runnable getApplyMuteLocalVideo(final boolean muted) {
        return () -> {
            videoStreamMuted = muted;
            if (localSession != null && streamCapturer != null) {
                streamCapturer.muteVideoSource(localSession.getVideoSource(), muted);
                sendStreamAttributesUpdate(localSession.getStreamId(),
                        "videostream", !muted);
            }
        };
    }

    /**
     * Runs on the caller's thread and hands the frame straight to the current capturer. It does
     * nothing while no capturer exists.
     */
    public void setVideoFrameObserver(RtcVideoFrame videoFrameObserver) {
        if (streamCapturer != null) {
            streamCapturer.pushVideoFrame(videoFrameObserver);
        }
    }

    /**
     * 按照用户 id 来打开/关闭远端视频播放
     *
     * @param streamId 对端的用户 id。
     * @param muted 打开/关闭
     */
    public void muteRemoteVideo(String streamId, boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteRemoteVideo(streamId, muted));
    }

    /**
     * Like muteRemoteAudio, the lookup is by user id, picking the non-screen session or the local
     * one for the own id.
     */
    private Runnable getApplyMuteRemoteVideo(final String streamId, final boolean muted) {
        return () -> {
            final PeerConnectionSession session = findSession(streamId, false);
            if (session != null) {
                session.muteVideo(muted);
            }
        };
    }

    public void muteAllRemoteVideo(boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteAllRemoteVideo(muted));
    }

    /**
     * The flag also applies to remote sessions created afterwards, through subscribeRemoteStream
     * and handleStreamAdd.
     */
    private Runnable getApplyMuteAllRemoteVideo(final boolean muted) {
        return () -> {
            setRemoteVideoMuteFlag(muted);
            for (PeerConnectionSession session : remoteSessions.values()) {
                session.muteVideo(muted);
            }
        };
    }

    private void setRemoteVideoMuteFlag(boolean muted) {
        remoteVideoMuted = muted;
    }

    /**
     * Changes only the flag used for sessions created later. Existing sessions keep their current
     * video mute state.
     */
    public void setRemoteVideoMuteState(boolean muted) {
        TaskExecutor.runOnEngineThread(getUpdateRemoteVideoMuteFlag(muted));
    }

    private Runnable getUpdateRemoteVideoMuteFlag(final boolean muted) {
        return () -> setRemoteVideoMuteFlag(muted);
    }

    public void muteAllRemoteAudio(boolean muted) {
        TaskExecutor.runOnEngineThread(getApplyMuteAllRemoteAudio(muted));
    }

    /**
     * Audio counterpart of setRemoteVideoMuteState: only future remote sessions see the new value.
     */
    public void setRemoteAudioMuteFlag(boolean muted) {
        TaskExecutor.runOnEngineThread(getUpdateRemoteAudioMuteFlag(muted));
    }

    private Runnable getUpdateRemoteAudioMuteFlag(final boolean muted) {
        return () -> remoteAudioMuted = muted;
    }

    /**
     * Unlike the flag-only setter, this also mutes or unmutes every existing remote session.
     */
    private Runnable getApplyMuteAllRemoteAudio(final boolean muted) {
        return () -> {
            LogUtil.info(TAG, "muteAllRemoteAudioStreams muted:" + muted);
            remoteAudioMuted = muted;
            for (PeerConnectionSession session : remoteSessions.values()) {
                session.muteAudio(muted);
            }
        };
    }

    /**
     * 设置外部采集源
     *
     * @param enabled 是否开启外部采集, false为使用webrtc 内部采集, 默认为 false
     * @param useTexture 外部视频源的模式
     */
    public void setExternalVideoSource(boolean enabled, boolean skipEncoding, boolean useTexture) {
        TaskExecutor.runOnEngineThread(getApplyExternalVideoSource(enabled, useTexture));
    }

    /**
     * Ignored while preview capture is running. Otherwise the old capturer is released, the
     * preview wrapper is reset on the main thread so the next attach builds a wrapper for the new
     * capturer, and a capturer of the chosen kind is created at once.
     */
    private Runnable getApplyExternalVideoSource(final boolean enabled, final boolean useTexture) {
        return () -> {
            // 如果开启了预览，则提示该接口无效
            if (captureStarted) {
                LogUtil.debugException(TAG, "unable to set external video source when preview", new Throwable());
                return;
            }

            if (streamCapturer != null) {
                streamCapturer.release();
                streamCapturer = null;
                TaskExecutor.runOnMainThread(this::resetVideoSink);
            }

            externalVideoSource = enabled;
            externalVideoSourceMode = useTexture;
            streamCapturer = createCapturer();
        };
    }

    private void resetVideoSink() {
        localVideoSink = null;
    }

    /**
     * An external source yields an ExternalVideoCapturer fed by pushed frames; otherwise a camera
     * capturer is created on the shared EGL context.
     */
    private RtcVideoCapturer createCapturer() {
        RtcVideoCapturer capturer;
        if (externalVideoSource) {
            capturer = new ExternalVideoCapturer(context);
        } else {
            capturer = new CameraVideoCapturer(context, eglBase.getEglBaseContext());
        }
        return capturer;
    }

    /**
     * 自己端打开预览
     */
    public void startCapture() {
        TaskExecutor.runOnEngineThread(this::startCaptureInternal);
    }

    /**
     * Does nothing once started. The config and dimensions are read even when local video is off,
     * and capture starts only if local video is enabled and a capturer exists. A missing camera
     * permission posts an error event, but capture is still attempted. The check is skipped when
     * context is null after release.
     */
    private void startCaptureInternal() {
        if (!captureStarted) {
            captureConfig = VideoConfigManager.getCaptureConfig();
            VideoEncoderConfiguration.ORIENTATION_MODE mode = EngineSettings.getInstance().getOrientationMode();

            videoWidth = captureConfig.getWidth();
            videoHeight = captureConfig.getHeight();

            if (localVideoEnabled && streamCapturer != null) {
                if (context != null) {
                    boolean permissionGranted = context
                            .checkCallingOrSelfPermission("android.permission.CAMERA")
                            == PackageManager.PERMISSION_GRANTED;
                    LogUtil.info(TAG, "check camera permission result:" + permissionGranted);
                    if (!permissionGranted) {
                        EventDispatcher.post(
                                new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_PERMISSION,
                                        -5001, userId,
                                        "no camera permission"));
                    }
                    StatisticsReport.reportPermission("camera", permissionGranted,
                            permissionGranted ? "permission_authored" : "permission_restricted");
                }
                streamCapturer.startCapture(1, captureConfig, mode);
                captureStarted = true;
            }
        }
    }

    public void stopCapture() {
        TaskExecutor.runOnEngineThread(getStopCaptureInternal());
    }

    /**
     * captureStarted is cleared even without a capturer, so the next startCapture reads the
     * capture config again.
     */
    private Runnable getStopCaptureInternal() {
        return () -> {
            if (streamCapturer != null) {
                streamCapturer.stopCapture();
            }
            captureStarted = false;
        };
    }

    public void pauseCapture() {
        TaskExecutor.runOnEngineThread(getApplyPauseCapture());
    }

    /**
     * Only the capturer is paused; captureStarted stays set.
     */
    private Runnable getApplyPauseCapture() {
        return () -> {
            if (streamCapturer != null) {
                streamCapturer.pauseCapture();
            }
        };
    }

    @Subscribe
    public void onStreamStateChanged(final OnStreamStateChangedEvent event) {
        TaskExecutor.runOnEngineThread(getHandleStreamStateChanged(event));
    }

    /**
     * Every event is ignored unless IN_ROOM. ADD, REMOVE and FAILED must also carry the current
     * session id. UPDATE is not filtered by session id but skips unknown streams, the own user's
     * sessions and events without attributes.
     */
    private Runnable getHandleStreamStateChanged(final OnStreamStateChangedEvent event) {
        return () -> {
            LogUtil.info(TAG, "onStreamStateChanged:" + event);
            if (!isInRoom(OnStreamStateChangedEvent.class.getName())) {
                return;
            }
            PeerConnectionSession session;
            switch (event.type) {
                case STREAM_ADD:
                    if (!isCurrentSession(event.sessionId)) {
                        break;
                    }
                    handleStreamAdd(event);
                    // 只上报对端的流
                    if (!TextUtils.isEmpty(event.streamId) && !isLocalStream(event.streamId)) {
                        RemoteStreamInfo streamInfo = new RemoteStreamInfo();
                        streamInfo.userId = event.userId;
                        streamInfo.streamId = event.streamId;
                        streamInfo.hasVideo = event.hasVideo;
                        streamInfo.hasAudio = event.hasAudio;
                        streamInfo.isScreen = event.isScreen;
                        streamInfo.extraInfo = event.extraInfo;
                        EventDispatcher.post(
                                StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.ADD)
                                        .setSessionId(sessionId).setStreamInfo(streamInfo).build());
                        EventDispatcher.post(
                                new ProviderEvent(2, "down", ""));
                    }
                    break;
                case STREAM_REMOVE:
                    if (!isCurrentSession(event.sessionId)) {
                        break;
                    }
                    removeStream(event.streamId, event.userId);
                    break;
                case STREAM_FAILED:
                    if (!isCurrentSession(event.sessionId)) {
                        break;
                    }
                    // A failure of the own camera stream restarts the local session. Any other id,
                    // including the own screen stream, is looked up among the remote sessions.
                    if (localSession != null && event.streamId
                            .equals(localSession.getStreamId())) {
                        LogUtil.info(TAG, "receive self stream failed. restart local session");
                        // 自己的流失败了，重新发布流
                        session = localSession;
                    } else {
                        session = remoteSessions.get(event.streamId);
                    }
                    if (session == null) {
                        LogUtil.warn(TAG, "unable to find peer connection session for event:"
                                + event.streamId);
                        break;
                    }
                    String localSessionId = session.getPeerSessionId();

                    // A peer session id that differs from the session's current one marks a stale
                    // failure and is ignored. If either id is null, the session is restarted.
                    if (localSessionId != null && event.peerSessionId != null &&
                            !localSessionId.equals(event.peerSessionId)) {
                        LogUtil.info(TAG,
                                "event session id:" + localSessionId + " not equals to local:" +
                                        session.getPeerSessionId());
                        break;
                    }
                    session.restart();
                    break;
                case STREAM_UPDATE:
                    session = remoteSessions.get(event.streamId);
                    if (session == null || userId.equals(session.getUserId())
                            || event.attributes == null) {
                        break;
                    }
                    reportStreamAttributes(session.getUserId(), event.streamId, event.attributes,
                            event.isScreen);
                    break;
                default:
                    break;
            }
        };
    }

    /**
     * 通过relay接收到的信令消息，转给对应的session处理
     *
     * @param event
     */
    @Subscribe
    public void onSignalingMessageRelay(final SignalingRelayEvent event) {
        TaskExecutor.runOnEngineThread(getHandleSignalingMessage(event));
    }

    /**
     * The message's streamId is preferred over sourceStreamId. A session receives the message only
     * when its stream id and its peer session id both match, checked in the order remote, local
     * camera, local screen. A session whose peer session id is null never matches, and unmatched
     * messages are logged and dropped.
     */
    private Runnable getHandleSignalingMessage(final SignalingRelayEvent event) {
        return () -> {
            LogUtil.info(TAG, "onSignalingMessageRelay:" + event.toString());
            String recordStreamId;
            if (event.streamId != null) {
                recordStreamId = event.streamId;
            } else {
                recordStreamId = event.sourceStreamId;
            }

            if (recordStreamId == null) {
                LogUtil.warn(TAG, "unable to find stream id from message:" + event.toString());
                return;
            }

            PeerConnectionSession session = remoteSessions.get(recordStreamId);
            if (session != null && session.getPeerSessionId() != null &&
                    session.getPeerSessionId().equals(event.peerSessionId)) {
                session.handleSignalingMessage(event.message);
                return;
            }

            if (localSession != null && recordStreamId.equals(localSession.getStreamId()) &&
                    localSession.getPeerSessionId() != null && localSession.getPeerSessionId().equals(event.peerSessionId)) {
                localSession.handleSignalingMessage(event.message);
                return;
            }

            if (localScreenSession != null && recordStreamId.equals(localScreenSession.getStreamId()) &&
                    localScreenSession.getPeerSessionId() != null && localScreenSession.getPeerSessionId().equals(event.peerSessionId)) {
                localScreenSession.handleSignalingMessage(event.message);
                return;
            }

            LogUtil.warn(TAG, "onSignalingMessageRelay: unable to find streamId:" + recordStreamId);
        };
    }

    /**
     * 退房前同步设置状态为IDLE
     */
    public void setChannelStateIdleSync() {
        // Blocks the caller until the task has run. Only the state flips to IDLE, with no
        // teardown, so queued join-success and stream tasks drop out before the real leave
        // arrives. An interrupt or execution failure is only logged.
        Future<?> future = TaskExecutor.submit(getSetChannelStateIdleBeforeLeave());
        try {
            future.get();
        } catch (Exception e) {
            LogUtil.error(TAG, "failed to setChannelStateIdleBeforeLeave");
        }
    }

    private Runnable getSetChannelStateIdleBeforeLeave() {
        return () -> {
            LogUtil.info(TAG, "MediaManager setChannelStateIdleBeforeLeave");
            state = State.IDLE;
        };
    }

    @Subscribe
    public void onJoinRoomSuccess(final OnRoomStateChangedEvent event) {
        // Role 4 is filtered on the posting thread, before any engine work is queued.
        if (event.type.equals(OnRoomStateChangedEvent.EventType.JOIN_SUCCESS)) {
            if (clientRole == 4) {
                return;
            }

            TaskExecutor.runOnEngineThread(getHandleJoinRoomSuccess(event));
        }
    }

    /**
     * A join success that arrives after a leave is dropped by the state check. The order matters:
     * the capturer exists first, the factory is built inline with run() rather than posted so that
     * the sessions created by the two sync calls receive a non-null factory, and the own stream is
     * published before remote streams are subscribed.
     */
    private Runnable getHandleJoinRoomSuccess(final OnRoomStateChangedEvent event) {
        return () -> {

            if (state != State.IN_ROOM) {
                LogUtil.debug(TAG, "State is idle! Ignore the onJoinRoomSuccess event");
                return;
            }

            if (streamCapturer == null) streamCapturer = createCapturer();
            // Both are posted rather than run, so channelActive becomes true before
            // statsReportTask first checks it.
            TaskExecutor.runOnEngineThread(getMarkChannelActive());
            TaskExecutor.runOnEngineThread(statsReportTask);
            LogUtil.info(TAG, "onJoinRoomSuccess, start initPeerConnectionFactory.");

            // Defaults to false when the key is missing. The value is copied to every session
            // created afterwards.
            offerWithoutCandidates = event.config.optBoolean("offerWithoutCandidates", false);
            long initPeerStartMs = System.currentTimeMillis();

            // init peer connection factory
            getInitPeerConnectionFactory2(event.config).run();
            StatisticsReport.reportCostTime(0, "initPeerConnectionFactoryCostTime",
                    "initPeerConnectionFactory()",
                    System.currentTimeMillis() - initPeerStartMs);

            // 创建混音器
            TaskExecutor.runOnCallbackThread(this::createAudioMix);
            LogUtil.info(TAG, "onJoinRoomSuccess, event:" + event);

            // resume local stream(PUBLISH_BEFORE_JOIN_SUCCESS)
            syncPublishStreams(event.streams);
            // resume remote stream
            syncSubscribeStreams(event.streams);
            resumePendingScreenShare();

            // Remote sessions are activated only when the event asks for it; the local session is
            // not touched here.
            if (event.activateSessions) {
                startAllSessions();
            }
        };
    }


    private Runnable getMarkChannelActive() {
        return () -> channelActive = true;
    }

    /**
     * The mixer is created and its observer registered once per room; audioMix stays non-null
     * until leaveRoom. In live mode the audio mode is chosen once, at join: MODE_NORMAL with a
     * wired headset plugged in, otherwise MODE_IN_COMMUNICATION.
     */
    private void createAudioMix() {
        if (state != State.IN_ROOM) {
            LogUtil.debug(TAG, "State is idle! Ignore the onJoinRoomSuccess audioMixCreate.");
            return;
        }
        if (audioMix == null)  {
            audioMix = new RtcAudioMix();
            audioMix.init();
            audioMix.registerObserver(new WebRtcAudioMixObserver(audioMixObserver));
        }

        // 直播模式下按耳机状态设置音频模式
        if (RtcEngineImpl.liveModeOn) {
            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.
                    AUDIO_SERVICE));
            if (audioManager != null) {
                boolean isInitOpenMode = audioManager.isWiredHeadsetOn();
                audioManager.setMode(isInitOpenMode ? AudioManager.MODE_NORMAL : AudioManager
                        .MODE_IN_COMMUNICATION);
            }
        }
    }

    /**
     * Runs on the posting thread and relies on the synchronised map. Every single-volume event is
     * stored, even for a user whose stream has gone.
     */
    @Subscribe
    public void onSingleAudioVolumeEvent(final AudioVolumeReportEvent event) {
        if (event.type.equals(AudioVolumeReportEvent.EventType.VOLUME_SINGLE)) {
            volumeMap.put(event.uid, event.volume);
        }
    }

    @Subscribe
    public void onEngineChangeEvent(final UserAttributeChangeEvent event) {
        // Runs on the posting thread and forwards the string attribute to signaling unchanged.
        sendUserAttributesUpdateString(event.streamId, event.attributeName, event.attributeValue);
    }

    /**
     * Nothing is reported for null arguments or screen streams. The audiostream and videostream
     * values are inverted into muted flags, while localvideo and localaudio are passed through as
     * enabled flags. For example, {"audiostream":false,"localvideo":true} posts MUTE_AUDIO
     * muted=true and ENABLE_LOCAL_VIDEO enabled=true.
     */
    private void reportStreamAttributes(String userId, String stream, JSONObject attributes,
                                        boolean isScreenStream) {
        if (userId == null || stream == null || attributes == null) {
            return;
        }

        if (isScreenStream) {
            LogUtil.info(TAG, String.format(
                    "ignore remote screen stream callback: user:%s, stream:%s, attributes:%s",
                    userId, stream, attributes));
            return;
            // Currently, not doing handle for screen stream callback
        }

        if (attributes.has("audiostream")) {
            boolean isMuted = !attributes.optBoolean("audiostream");
            EventDispatcher.post(new StreamAttributesChangedReportEvent(
                    StreamAttributesChangedReportEvent.EventType.MUTE_AUDIO, userId,
                    isMuted));
        }
        if (attributes.has("videostream")) {
            boolean isMuted = !attributes.optBoolean("videostream");
            EventDispatcher.post(new StreamAttributesChangedReportEvent(
                    StreamAttributesChangedReportEvent.EventType.MUTE_VIDEO, userId,
                    isMuted));
        }
        if (attributes.has("localvideo")) {
            boolean isEnable = attributes.optBoolean("localvideo");
            EventDispatcher.post(new StreamAttributesChangedReportEvent(
                    StreamAttributesChangedReportEvent.EventType.ENABLE_LOCAL_VIDEO, userId,
                    isEnable));
        }
        if (attributes.has("localaudio")) {
            boolean isEnable = attributes.optBoolean("localaudio");
            EventDispatcher.post(new StreamAttributesChangedReportEvent(
                    StreamAttributesChangedReportEvent.EventType.ENABLE_LOCAL_AUDIO, userId,
                    isEnable));
        }
    }

    /**
     * 按房间内的远端流列表同步本地订阅的session
     */
    private void syncSubscribeStreams(List<OnRoomStateChangedEvent.StreamDescription> streams) {
        // Entries with a null client or stream id are skipped. Own streams count only when
        // subscribeLocalStream is on. Sessions missing from the list are removed and reported,
        // surviving ones are recovered if needed, and new ids are subscribed.
        Map<String, OnRoomStateChangedEvent.StreamDescription> remoteStreams = new HashMap<>();

        for (OnRoomStateChangedEvent.StreamDescription stream : streams) {
            String client = stream.clientId;
            String streamId = stream.streamId;
            if (client == null || streamId == null) {
                LogUtil.warn(TAG,
                        "bad streams info. client:" + client + ", streamId:" + streamId);
                continue;
            }
            if (!client.equals(userId) || subscribeLocalStream) {
                remoteStreams.put(streamId, stream);
            }
        }
        LogUtil.info(TAG, "sync subscribe streams. local:" + remoteSessions.keySet() + ", remote:" + remoteStreams.keySet());

        // Removal goes through the iterator, which a ConcurrentHashMap supports during iteration
        // without throwing.
        Iterator<Map.Entry<String, PeerConnectionSession>> sessionEntity = remoteSessions.entrySet().iterator();

        while (sessionEntity.hasNext()) {
            Map.Entry<String, PeerConnectionSession> entity = sessionEntity.next();
            final String streamId = entity.getKey();
            final PeerConnectionSession sess = entity.getValue();
            if (!remoteStreams.containsKey(streamId)) {
                //removeSession
                sessionEntity.remove();
                // This local userId shadows the field and holds the session owner's id.
                String userId = sess.getUserId();
                if (volumeReportEnabled) {
                    volumeMap.remove(userId);
                }
                EventDispatcher.post(
                        StreamStateChangedReportEvent.builder(
                                StreamStateChangedReportEvent.EvenType.REMOVE).setUserId(userId).setRoomId(roomId).setSessionId(sessionId)
                                .setStreamId(streamId).setScreen(sess.isScreen()).build());
                LogUtil.info(TAG, "sync subscribe streams. local:" + streamId + " is not in remote.");
                sess.stop();
                sess.dispose();
            } else {
                // A session still listed by the room is kept and only recovered when it reports
                // that it needs it.
                if (sess.needsRecover()) {
                    sess.recover();
                }
            }
        }

        Set<String> remoteStreamIds = remoteStreams.keySet();
        for (String streamId : remoteStreamIds) {
            if (remoteSessions.containsKey(streamId)) {
                continue;
            }
            final String clientId = remoteStreams.get(streamId).clientId;
            // The subscribable flag alone decides whether a session is created, and own client ids
            // are never subscribed here.
            final boolean hasVideo = remoteStreams.get(streamId).subscribable;
            if (!userId.equals(clientId) && hasVideo) {
                LogUtil.info(TAG,
                        "sync subscribe streams add client:" + clientId + ", stream:" + remoteStreams.get(streamId));
                subscribeRemoteStream(remoteStreams.get(streamId));
            }
            OnRoomStateChangedEvent.StreamDescription streamInfo = remoteStreams.get(streamId);
            // ADD is reported for every new stream that is not this client's own, even when it was
            // not subscribed because it is not subscribable.
            if (!TextUtils.isEmpty(streamId) && !isLocalStream(streamId)) {
                RemoteStreamInfo reportStreamInfo = new RemoteStreamInfo();
                reportStreamInfo.userId = streamInfo.clientId;
                reportStreamInfo.streamId = streamInfo.streamId;
                reportStreamInfo.isScreen = streamInfo.isScreen;
                reportStreamInfo.hasAudio = streamInfo.hasAudio;
                reportStreamInfo.hasVideo = streamInfo.hasVideo;
                reportStreamInfo.extraInfo = streamInfo.extraInfo;
                EventDispatcher.post(
                        StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.ADD)
                                .setSessionId(sessionId).setStreamInfo(reportStreamInfo).build());
                EventDispatcher.post(
                        new ProviderEvent(2, "down", ""));
            }
        }
        LogUtil.info(TAG, "success to sync subscribe streams. local:" + remoteSessions.keySet() + ", remote:" + remoteStreams.keySet());
    }

    private void syncPublishStreams(final List<OnRoomStateChangedEvent.StreamDescription> streams) {
        // With channelProfile 1, only role 1 resumes publishing at join success.
        if (channelProfile == 1
                && clientRole != 1) {
            LogUtil.info(TAG, "current client role:" + clientRole + " is not broadcaster, not sync");
            return;
        }
        LogUtil.info(TAG, "sync publish streams:" + streams);
        syncPublishStreamsInternal(streams);
    }

    /**
     * Own streams are skipped unless subscribeLocalStream is on. A new session starts muted
     * according to the global and remote flags, and starts only in auto mode; otherwise it waits
     * for subscribeStream. An existing session gets its description updated and is recovered.
     */
    private void subscribeRemoteStream(OnRoomStateChangedEvent.StreamDescription streamInfo) {
        final String streamId = streamInfo.streamId;
        final String clientId = streamInfo.clientId;
        if (isLocalStream(streamId)) {
            LogUtil.warn(
                    TAG, "receive local stream:" + streamId + ", subscribe:" + subscribeLocalStream);
            if (!subscribeLocalStream) {
                return;
            }
        }

        PeerConnectionSession session = remoteSessions.get(streamId);
        if (session == null) {
            LogUtil.info(TAG,
                    "PeerConnectionSession create reason: onAddStream, stream:" + streamId);
            session = new PeerConnectionSession(
                    peerConnectionFactory, clientId, roomId, sessionId);
            session.updateStreamDescription(streamInfo, videoEnabled);
            session.setCallback(this);
            session.muteVideo(!videoEnabled || remoteVideoMuted);
            // Audio is unmuted only when audioEnabled is true and remoteAudioMuted is false: with
            // (true, false) this passes false; any other pair passes true.
            session.muteAudio(audioEnabled && !remoteAudioMuted ? false : true);
            session.setAutoSubscribe(autoSubscribe);
            VideoSinkWrapper videoSink = new VideoSinkWrapper(false);
            videoSink.setCreateTime(System.currentTimeMillis());
            videoSink.setUserId(clientId);
            videoSink.setStreamId(streamId);
            videoSink.setScreen(streamInfo.isScreen);
            session.setVideoSink(videoSink);
            // The volume entry is seeded with 0 so that the user appears in reports before the
            // first measurement arrives.
            if (volumeReportEnabled) {
                session.setVolumeIndicationInterval(volumeIntervalMs);
                volumeMap.put(clientId, 0);
            }
            session.setOfferWithoutCandidates(offerWithoutCandidates);
            if (autoSubscribe) {
                session.start();
            }
            remoteSessions.put(streamId, session);
            reportStreamAttributes(clientId, streamId, streamInfo.attributes,
                    streamInfo.isScreen);
        } else {
            session.updateStreamDescription(streamInfo, true);
            session.recover();
        }
    }

    /**
     * Subscribe remote stream when auto Subscribe is disabled
     *
     * @param streamId 远端流 id
     */
    public void subscribeStream(String streamId, SubscribeConfig reason) {
        // Runs on the caller's thread and works only in manual mode. Failures are checked in the
        // order auto mode, not in room, unknown stream, and each is reported as a SUBSCRIBED event
        // carrying its failure state.
        if (autoSubscribe) {
            LogUtil.info(TAG, "SubscribeStream Failed: " + SubscribeState.SUBSCRIBE_STATE_FAILED_AUTO_MODE);
            EventDispatcher.post(
                    StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED)
                            .setStreamId(streamId).setSessionId(sessionId).setSubscribeState(SubscribeState.SUBSCRIBE_STATE_FAILED_AUTO_MODE)
                            .setSubscribeConfig(reason).build());
            return;
        }
        if (state != State.IN_ROOM) {
            LogUtil.info(TAG, "SubscribeStream Failed: " + SubscribeState.SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM);
            EventDispatcher.post(
                    StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED)
                            .setStreamId(streamId).setSessionId(sessionId)
                            .setSubscribeState(SubscribeState.SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM).setSubscribeConfig(reason).build());
            return;
        }
        PeerConnectionSession session = remoteSessions.get(streamId);
        if (session == null) {
            LogUtil.info(TAG, "SubscribeStream Failed: " + SubscribeState.SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND);
            EventDispatcher.post(
                    StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED)
                            .setStreamId(streamId).setSessionId(sessionId)
                            .setSubscribeState(SubscribeState.SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND).setSubscribeConfig(reason).build());
        } else {
            session.subscribe(reason);
        }
    }

    /**
     * Unsubscribe remote stream by streamId, if auto subscribe is enabled, the api does nothing but log.
     *
     * @param streamId
     */
    public void unSubscribeStream(String streamId) {
        // Auto mode makes this a no-op. The session is stopped but kept in remoteSessions, so a
        // later subscribeStream can still find it.
        if (autoSubscribe) {
            LogUtil.info(TAG, "UnSubscribe Stream Failed: " + SubscribeState.SUBSCRIBE_STATE_FAILED_AUTO_MODE);
            return;
        }

        PeerConnectionSession session = remoteSessions.get(streamId);
        if (session != null) {
            LogUtil.info(TAG,
                    "PeerConnectionSession unSubscribe, streamId: " + streamId);
            session.stop();
        }
    }

    /**
     * Without subscribeLocalStream, own camera or screen streams are ignored. With it, the own
     * camera stream's user id gets a "_self" suffix, so findSession, which maps the exact own id
     * to localSession, can tell the two sessions apart.
     */
    private void handleStreamAdd(OnStreamStateChangedEvent event) {
        if (!subscribeLocalStream) {
            if (localSession != null && isLocalStream(event.streamId)) {
                LogUtil.info(TAG, "receive stream id:" + event.streamId + " is local stream id");
                return;
            }
        } else if (localSession != null && event.streamId.equals(localSession.getStreamId())) {
            LogUtil.info(TAG, "receive stream id:" + event.streamId + " is local stream id");
            event.userId = event.userId + "_self";
        }

        PeerConnectionSession session = remoteSessions.get(event.streamId);
        if (session == null) {
            LogUtil.info(TAG, "PeerConnectionSession create reason: onAddStream, stream:" + event);
            session = new PeerConnectionSession(peerConnectionFactory, event.userId, roomId, sessionId);
            // A canvas registered earlier under this user id and screen flag is attached now, and
            // binding starts on a worker thread.
            VideoCanvas canvas = videoCanvasManager.get(event.userId, event.isScreen);
            VideoSinkWrapper videoSink = new VideoSinkWrapper(false);
            videoSink.setCreateTime(System.currentTimeMillis());
            session.setVideoSink(videoSink);
            videoSink.setUserId(event.userId);
            videoSink.setStreamId(event.streamId);
            videoSink.setScreen(event.isScreen);
            if (canvas != null) {
                videoSink.setRenderTarget(canvas.view);
                TaskExecutor.runOnWorkerThread(() -> setupVideoWithRetry(canvas, 0));
            }
            session.updateStreamEvent(event, true);
            session.setCallback(this);
            session.muteVideo(!videoEnabled || remoteVideoMuted);
            session.muteAudio(audioEnabled && !remoteAudioMuted ? false : true);
            // The own stream always starts, whatever autoSubscribe says; other streams start only
            // in auto mode.
            if (!isLocalStream(event.streamId)) {
                session.setAutoSubscribe(autoSubscribe);
            }
            if (volumeReportEnabled) {
                session.setVolumeIndicationInterval(volumeIntervalMs);
                volumeMap.put(event.userId, 0);
            }
            session.setOfferWithoutCandidates(offerWithoutCandidates);
            // A session that is not started in manual mode stays in the map until subscribeStream
            // or a leave.
            if (autoSubscribe || isLocalStream(event.streamId)) {
                session.start();
            }
            remoteSessions.put(event.streamId, session);
            reportStreamAttributes(event.userId, event.streamId, event.attributes, event.isScreen);
        } else {
            // An existing session only takes the new event data and refreshes. The extra info is
            // updated in both branches.
            session.updateStreamEvent(event, true);
            session.refresh();
        }
        session.updateExtraInfo(event.extraInfo);
    }

    private static void handleStreamAttributesUpdated(String streamId, JSONObject attributes) {
    }

    private static void handleUserBoolAttributesUpdated(String userId, JSONObject attributes) {
    }

    private static void handleUserAttributesUpdated(String userId, JSONObject attributes) {
    }

    /**
     * 向信令服务发送流属性更新消息
     *
     * @param streamId
     * @param attributeName
     * @param attributeValue
     */
    private void sendStreamAttributesUpdate(String streamId, String attributeName, Boolean attributeValue){
        if (streamCapturer == null) {
            return;
        }
        JSONObject content = new JSONObject();
        JSONObject attributes = new JSONObject();
        try{
            if(attributeName != null) {
                attributes.put(attributeName, (boolean)attributeValue);
            }
            content.put("streamId", streamId);
            content.put("attributes", attributes);
        } catch (JSONException exception) {
            LogUtil.debugException(TAG,"failed to build update stream attributes json", exception);
            return;
        }

        SignalingMessage signalingMessage = SignalingMessage.builder()
                .setMethod("updateStreamAttributes")
                .setCallback(MediaManager::handleStreamAttributesUpdated)
                .setContent(content)
                .setStreamId(streamId).setClientId(this.userId).build();

        EventDispatcher.post(signalingMessage);
    }

    /**
     * 向信令服务发送用户属性更新消息
     *
     * @param attributeName
     * @param attributeValue
     */
    private void sendUserAttributesUpdate(String streamId, String attributeName, Boolean attributeValue){
        LogUtil.info(TAG, "sendUpdateUserAttributes attributeName:" + attributeName + "attributeValue:" + attributeValue);
        JSONObject content = new JSONObject();
        JSONObject attributes = new JSONObject();
        try{
            if(attributeName != null) {
                attributes.put(attributeName, (boolean)attributeValue);
            }
            content.put("clientId", this.userId);
            content.put("attributes", attributes);
        } catch (JSONException exception) {
            LogUtil.debugException(TAG,"failed to build update stream attributes json",exception);
            return;
        }

        SignalingMessage signalingMessage = SignalingMessage.builder()
                .setMethod("updateUserAttributes")
                .setCallback(MediaManager::handleUserBoolAttributesUpdated)
                .setContent(content)
                .setStreamId(streamId).setClientId(this.userId).build();

        EventDispatcher.post(signalingMessage);
    }

    /**
     * org.json drops a key whose value is null, so a null attributeValue sends empty attributes.
     */
    private void sendUserAttributesUpdateString(String streamId, String attributeName, String attributeValue){
        LogUtil.info(TAG, "sendUpdateUserAttributes attributeName:" + attributeName + "attributeValue:" + attributeValue);
        JSONObject content = new JSONObject();
        JSONObject attributes = new JSONObject();
        try{
            if(attributeName != null) {
                attributes.put(attributeName, attributeValue);
            }
            content.put("clientId", this.userId);
            content.put("attributes", attributes);
        } catch (JSONException exception) {
            LogUtil.debugException(TAG, "failed to build update stream attributes json", exception);
            return;
        }

        SignalingMessage signalingMessage = SignalingMessage.builder()
                .setMethod("updateUserAttributes")
                .setCallback(MediaManager::handleUserAttributesUpdated)
                .setContent(content)
                .setStreamId(streamId).setClientId(this.userId).build();

        EventDispatcher.post(signalingMessage);
    }

    /**
     * 设置是否订阅本地流，默认不订阅，设置为订阅时会补发本地流的添加事件
     *
     * @param subscribe 是否订阅本地流
     */
    public void enableSubscribeLocalStream(final boolean subscribe) {
        LogUtil.info(TAG, String.format("enableSubscribeLocalStream enable:%b", subscribe));
        subscribeLocalStream = subscribe;
        if (subscribe && userId != null && localSession != null && localSession.getStreamId() != null) {
            if (!remoteSessions.containsKey(localSession.getStreamId())) {
                OnStreamStateChangedEvent event = new OnStreamStateChangedEvent(OnStreamStateChangedEvent.EventType.STREAM_ADD);
                event.streamId = localSession.getStreamId();
                event.userId = userId;
                event.hasVideo = videoEnabled;
                event.hasAudio = audioEnabled;
                event.recovered = false;
                event.sessionId = sessionId;
                EventDispatcher.post(event);
            }
        }
    }

    /**
     * Sessions call this with their reports, keyed by stream id and type.
     */
    @Override
    public void onStatsUpdated(RTCStatsReport report, String streamId, String type) {
        statsCollector.onStatsReport(report, streamId, type);
    }

    /**
     * Drops the collected stats for the closed stream and type.
     */
    @Override
    public void onSessionClosed(String streamId, String type) {
        statsCollector.removeStats(streamId, type);
    }

    /**
     * The factory is built once per room. A repeated join success only forwards the config. The
     * external audio module is built once when enabled, and any creation error is reported and
     * swallowed, leaving the factory null and factoryCreated false.
     */
    private Runnable getInitPeerConnectionFactory2(JSONObject configMessageJson) {
        return () -> {
            if (peerConnectionFactory == null) {

                if (DeviceBlacklist.isOpenSLESBlacklisted()) {
                    LogUtil.warn(TAG,
                            "Current device is in opensles blacklist, will disable opensles when low latency is supported. " +
                                    "device module is: " + Build.MODEL);
                    WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
                } else {
                    LogUtil.warn(TAG,
                            "Current device is not in opensles blacklist, will enable opensles when low latency is supported. " +
                                    "device module is: " + Build.MODEL);
                }

                if (externalAudioEnabled && externalAudioDeviceModule == null) {
                    externalAudioDeviceModule =
                            (JavaExternalAudioDeviceModule) JavaExternalAudioDeviceModule.builder(context)
                                    .setSampleRate(sampleRate)
                                    .setRecordChannelNum(recordChannelNum)
                                    .setPlayoutChannelNum(playoutChannelNum)
                                    .setAudioDeviceObserver(audioDeviceObserver)
                                    .createExternalAudioDeviceModule();
                }

                try {
                    // sendJoinRoomConfig only queues the config on the engine thread. It is
                    // applied there only if the state is still IN_ROOM when it runs.
                    sendJoinRoomConfig("joinRoom", configMessageJson, "signalserver");

                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    // Encryption stays on only when the config has "srtp": true; an empty config
                    // gives srtp=false and disableEncryption=true.
                    options.disableEncryption = !Boolean.valueOf(
                            configMessageJson.optBoolean("srtp", false));//Use srtp client config to disable encryption.
                    options.disableNetworkMonitor = true;//libjingle network observer

                    long startTimestamp = System.currentTimeMillis();
                    peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setHwEncodeContext(
                            eglBase.getEglBaseContext())
                            .setAudioDeviceModule(externalAudioDeviceModule)
                            .createPeerConnectionFactory();
                    StatisticsReport.reportCostTime(0, "createPeerConnectionFactoryCostTime", "PeerConnectionFactory.createPeerConnectionFactory()",
                            System.currentTimeMillis() - startTimestamp);
                    factoryCreated = true;
                    // Local audio toggled before the factory existed was only stored, so the
                    // stored flag is applied now.
                    peerConnectionFactory.enableLocalAudio(localAudioEnabled);

                    // Copied to a static flag that createAudioMix reads to choose the audio mode;
                    // leaveRoom resets it.
                    RtcEngineImpl.liveModeOn = peerConnectionFactory.isLiveModeOn();
                } catch (Exception e) {
                    StatisticsReport.reportError(8220000, "create PeerConnectionFactory error : " + e.toString());
                    LogUtil.error(TAG, "failed to create PeerConnectionFactory : " + e.toString());
                }
            } else {
                sendJoinRoomConfig("joinRoom", configMessageJson, "signalserver");
            }
        };
    }

    private void sendJoinRoomConfig(final String configName, final JSONObject configMessage, final String configType) {
        TaskExecutor.runOnEngineThread(getApplyConfigMessage(configMessage, configName, configType));
    }

    /**
     * A config is dropped when the state is no longer IN_ROOM by the time it runs, and a null
     * config is skipped.
     */
    private Runnable getApplyConfigMessage(final JSONObject configMessage, final String configName, final String configType) {
        return () -> {
            if (state != State.IN_ROOM) {
                LogUtil.debug(TAG, "State is idle! Ignore the configMessage event");
                return;
            }
            if (configMessage != null) {
                LogUtil.debug(TAG, "set configure to engine :" + configMessage);
                PeerConnectionFactory.onConfigMessage
                        (ConfigMessage.create(configName, configMessage.toString(), configType));
            }
        };
    }

    /**
     * 开启/关闭本地视频采集
     *
     * @return 0
     */
    public int enableLocalVideo(boolean enable) {
        // Always returns 0 at once, before the change has been applied.
        TaskExecutor.runOnEngineThread(getApplyLocalVideoEnabled(enable));
        return 0;
    }

    private Runnable getApplyLocalVideoEnabled(boolean enable) {
        return () -> {
            setLocalVideoEnabled(enable);

        };
    }

    /**
     * 开启/关闭本地视频采集，并同步本地流属性
     *
     * @param enabled true : 开启采集
     *                false: 关闭采集
     */
    private void setLocalVideoEnabled(boolean enabled) {
        if (localVideoEnabled != enabled) {
            if (streamCapturer != null) {
                if (enabled) {
                    // 重启摄像头
                    streamCapturer.startCapture(1, VideoConfigManager.getCaptureConfig(), EngineSettings.getInstance().getOrientationMode());
                }else {
                    // 关闭摄像头。
                    streamCapturer.stopCapture();
                }
                if (localSession != null) {
                    localSession.enableLocalVideo(enabled);
                    sendStreamAttributesUpdate(localSession.getStreamId(),
                            "localvideo", enabled);
                }
            }
            localVideoEnabled = enabled;
        }
    }

    /**
     * 开启/关闭本地音频采集
     *
     * @return 0
     */
    public int enableLocalAudio(boolean enable) {
        // Returns 0 at once. The request is dropped entirely while the global audio switch is off.
        TaskExecutor.runOnEngineThread(getApplyEnableLocalAudio(enable));
        return 0;
    }

    private Runnable getApplyEnableLocalAudio(boolean enable) {
        return () -> {
            if (audioEnabled) applyLocalAudioEnabled(enable);
        };
    }

    /**
     * No-op when unchanged. Without a factory only the flag is stored, and factory creation
     * applies it later. The localaudio attribute is sent only when a local session exists.
     */
    private void applyLocalAudioEnabled(boolean enable) {
        if (localAudioEnabled != enable) {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.enableLocalAudio(enable);
                if (localSession != null) {
                    sendStreamAttributesUpdate(localSession.getStreamId(),
                            "localaudio", enable);
                }
            }
            localAudioEnabled = enable;
        }
    }

    /**
     * A null or different event session id returns false and is logged.
     */
    private boolean isCurrentSession(String eventSessionId) {
        if (sessionId != null && sessionId.equals(eventSessionId)) {
            return true;
        } else {
            LogUtil.info(TAG, String.format(
                    "receive session:%s not equals current:%s",
                    eventSessionId, sessionId));
            return false;
        }
    }

    /**
     * The event name is used only in the log line.
     */
    private boolean isInRoom(String eventName) {
        if (state != State.IN_ROOM) {
            LogUtil.info(TAG, String.format("receive event:%s not in room", eventName));
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null uid gives null. The own user id gives localSession whatever the screen flag.
     * Otherwise the first remote session whose user id and screen flag both match is returned, and
     * iteration order decides between duplicates.
     */
    private PeerConnectionSession findSession(@Nullable String uid, boolean isScreen) {
        if (uid == null) {
            return null;
        }
        if (userId.equals(uid)) {
            return localSession;
        }
        for (Map.Entry<String, PeerConnectionSession> entry : remoteSessions.entrySet()) {
            PeerConnectionSession session = entry.getValue();
            if (!uid.equals(session.getUserId()) || isScreen != session.isScreen()) {
                continue;
            }
            return session;
        }
        return null;
    }

    private void startPublishLocalSession() {
        TaskExecutor.runOnEngineThread(this::publishLocalSession);
    }

    /**
     * Returns early when already publishing or when a non-role-1 client is in channelProfile 1. A
     * capturer released by unpublish is rebuilt, capture started and the own non-screen canvas
     * reattached as preview; the session then starts with a null stream list.
     */
    private void publishLocalSession() {
        LogUtil.info(TAG, "startPublishLocalSession");
        if (localSession != null) {
            return;
        }
        if (channelProfile == 1 && clientRole != 1) {
            LogUtil.info(TAG, "current client role:" + clientRole + " is not broadcaster, not sync");
            return;
        }
        if (streamCapturer == null) {
            LogUtil.info(TAG, "streamCapturer start");
            streamCapturer = createCapturer();
            startCaptureInternal();
            VideoCanvas canvas = videoCanvasManager.get(userId, false);
            if (canvas != null) {
                applyLocalVideoSink(canvas.view);
            }
        } else if (!captureStarted) {
            startCaptureInternal();
        }
        syncPublishStreamsInternal(null);
    }

    private void stopPublishLocalSession() {
        TaskExecutor.runOnEngineThread(this::unpublishLocalSession);
    }

    /**
     * The callback is cleared before dispose so the session no longer feeds stats into this
     * manager. The capturer is released, not paused, which ends the preview until the next
     * publish.
     */
    private void unpublishLocalSession() {
        LogUtil.info(TAG, "stopPublishLocalStream");
        if (localSession != null) {
            LogUtil.info(TAG, " LocalSession stop");
            localSession.stop();
            localSession.setCallback(null);
            localSession.dispose();
            localSession = null;
        }
        if (streamCapturer != null) {
            LogUtil.info(TAG, " StreamCapturer stop");
            streamCapturer.release();
            captureStarted = false;
            streamCapturer = null;
            TaskExecutor.runOnMainThread(this::resetVideoSink);
        }
    }

    /**
     * A new local session takes every stored flag before start. setVideoConfig receives height
     * before width, channelProfile 2 sets a playout delay of 0 to 0, and the capturer is bound
     * after start. Remote sessions are then told that this client is publishing.
     */
    private void syncPublishStreamsInternal(List<OnRoomStateChangedEvent.StreamDescription> streams) {
        if (localSession == null) {
            LogUtil.info(TAG, "sync publish streams local session is null");
            localSession = new PeerConnectionSession(peerConnectionFactory, userId, roomId, sessionId);
            localSession.setMediaOptions(videoEnabled, true, false);
            localSession.setVideoConfig(captureConfig, videoHeight, videoWidth);
            localSession.muteAudio(audioStreamMuted);
            localSession.muteVideo(videoStreamMuted);
            localSession.enableLocalAudio(localAudioEnabled);
            localSession.enableLocalVideo(localVideoEnabled);
            localSession.setCallback(this);
            localSession.setContext(context);
            localSession.setOfferWithoutCandidates(offerWithoutCandidates);
            if (channelProfile == 2) {
                LogUtil.info(TAG,
                        "Current using game channel profile, enable playout delay feature, delay_min: 0, delay_max: 0");
                localSession.setPlayoutDelay(0, 0);
            }
            if (volumeReportEnabled) {
                localSession.setVolumeIndicationInterval(volumeIntervalMs);
                volumeMap.put(userId, 0);
            }
            localSession.setPublishStreams(streams);
            localSession.start();
            if (streamCapturer != null) {
                streamCapturer.bindVideoSource(localSession.getVideoSource(), videoStreamMuted);
            }
            for (PeerConnectionSession session : remoteSessions.values()) {
                session.setLocalPublishing(true);
            }
        } else {
            LogUtil.info(TAG, "sync publish streams remote streams not contains local stream");
            // An existing session only receives the new stream list and is recovered when needed.
            localSession.setPublishStreams(streams);
            if (localSession.needsRecover()) {
                localSession.recover();
            }
        }
    }

    private void setChannelProfile_placeholder(int profile) {
        channelProfile = profile;
    }

    public void setChannelProfile(final int profile) {
        TaskExecutor.runOnEngineThread(getApplyChannelProfile(profile));
    }

    public void setMirrorMode(int mirrorMode) {
        TaskExecutor.runOnEngineThread(getApplyMirrorMode(mirrorMode));
    }

    /**
     * Mode 1 mirrors the own non-screen canvas and any other value un-mirrors it. The mode is
     * stored for applyRenderMirror and for remote canvas setup. The view call runs on the engine
     * thread here.
     */
    private Runnable getApplyMirrorMode(final int p_mirrorMode) {
        return () -> {
            mirrorMode = p_mirrorMode;
            VideoCanvas canvas = videoCanvasManager.get(userId, false);
            if (canvas != null) {
                RtcVideoView videoView = canvas.view;
                if (videoView != null) {
                    if (p_mirrorMode == 1) {
                        videoView.setMirror(true);
                    } else {
                        videoView.setMirror(false);
                    }
                }
            }
        };

    }

    private Runnable getApplyChannelProfile(final int profile) {
        return () -> setChannelProfile_placeholder(profile);
    }

    /**
     * Default subscribe strategy is auto subscribe remote streams after join room.
     *
     * @param autoSubscribe false if someone don't want to subscribe all remote streams, true otherwise.
     *                      Note: This parameter should be set before join to take effect.
     */
    public void setSubscribeStrategy(boolean autoSubscribe){
        if (state != State.IDLE) {
            LogUtil.error(TAG, "SubscribeStrategy set fail. SubscribeStrategy must be set before join room.");
            return;
        }

        this.autoSubscribe = autoSubscribe;

        for (PeerConnectionSession session : remoteSessions.values()) {
            session.setAutoSubscribe(autoSubscribe);
        }
    }

    /**
     * Gets codec capabilities
     *
     * @return A list of codec name.
     */
    public List<String> getCodecCapabilities()  {
        return PeerConnectionFactory.getByteCapabilities().a();
    }

    /**
     * Activates remote sessions only; the local and screen sessions are not included.
     */
    private void startAllSessions() {
        for (final PeerConnectionSession session : remoteSessions.values()) {
            session.activate();
        }
    }

    /**
     * 是否使用 externalAudio 模式
     *
     * @param enabled 是否启用 externalAudio 模式
     * @param sampleRate 采样率
     * @param recordChannelNum 录音时的通道
     * @param playoutChannelNum  播放时的通道
     */
    public boolean setExternalAudioDevice(boolean enabled, int sampleRate, int recordChannelNum, int playoutChannelNum) {
        LogUtil.info(TAG, "setExternalAudioDevice enable: "
                + enabled
                + " sampleRatea: "
                + sampleRate
                + " recordChannelNum: "
                + recordChannelNum
                + " playoutChannelNum: "
                + playoutChannelNum);
        externalAudioEnabled = enabled;
        this.sampleRate = sampleRate;
        this.recordChannelNum = recordChannelNum;
        this.playoutChannelNum = playoutChannelNum;
        return true;
    }

    /**
     * 设置获取音频数据的 Callback
     * @param audioDeviceObserver 数据监听
     */
    public boolean setAudioDeviceObserver(AudioDeviceObserver audioDeviceObserver) {
        LogUtil.info(TAG, "setAudioDeviceObserver audioDeviceObserver == null : " + (audioDeviceObserver == null ? "true" : "false"));
        this.audioDeviceObserver = audioDeviceObserver;
        return true;
    }

    /**
     * 将采集到的数据录入到对应的 BUFFER 中
     * @param inBuffer 音频数据
     * @param bufferSize 写入数据的长度
     */
    public boolean pushExternalAudioFrame(byte[] inBuffer, int bufferSize) {
        if (externalAudioDeviceModule != null) {
            return externalAudioDeviceModule.pushExternalAudioFrame(
                    inBuffer, bufferSize);
        } else {
            LogUtil.info(TAG, "pushExternalAudioFrame, bug external adm is null. ");
            return false;
        }
    }

    /**
     * 从 BUFFER 中读取音频数据
     * @param outBuffer  读出的音频数据
     * @param bufferSize  读取的音频数据长度
     */
    public boolean pullExternalAudioFrame(byte[] outBuffer, int bufferSize) {
        if (externalAudioDeviceModule != null) {
            return externalAudioDeviceModule.pullExternalAudioFrame(
                    outBuffer, bufferSize);
        }else {
            LogUtil.info(TAG, "pullExternalAudioFrame, bug external adm is null. ");
            return false;
        }

    }

    /**
     * True when the id matches the local camera session or, failing that, the screen session. For
     * example, with only a screen session holding id s1, isLocalStream("s1") is true; a null id is
     * always false.
     */
    private boolean isLocalStream(String streamId) {
        boolean isLocalStream = localSession != null && streamId != null &&
                streamId.equals(localSession.getStreamId());
        return localScreenSession != null && streamId != null && !isLocalStream ?
                streamId.equals(localScreenSession.getStreamId()) : isLocalStream;
    }

    /**
     * Built lazily on the current context and reused until stopScreenShare drops it.
     */
    private ExternalVideoCapturer getScreenCapturer() {
        if (screenCapturer == null) {
            screenCapturer = new ExternalVideoCapturer(context);
        }
        return screenCapturer;
    }

    /**
     * The screen flag marks the session as a screen stream for stats and lookups. setVideoConfig
     * takes height before width, as for the camera session.
     */
    @Nullable
    private PeerConnectionSession createLocalScreenSession() {
        LogUtil.info(TAG, "create LocalScreenSession");
        // The screen session reuses the capture config of the last camera start, or the current
        // config when the camera never started. It sends video
        // with local audio off and is never muted.
        PeerConnectionSession session = new PeerConnectionSession(peerConnectionFactory, userId, roomId, sessionId);
        session.setMediaOptions(true, false, false);
        session.muteAudio(false);
        session.muteVideo(false);
        VideoCaptureConfig config = captureConfig != null ? captureConfig : VideoConfigManager.getCaptureConfig();
        session.setVideoConfig(config, config.getHeight(), config.getWidth());
        session.enableLocalAudio(false);
        session.enableLocalVideo(true);
        session.setCallback(this);
        session.setScreen(true);
        session.setContext(context);
        session.setOfferWithoutCandidates(offerWithoutCandidates);
        return session;
    }

    /**
     * 设置屏幕共享画面的渲染视图
     */
    public void setupScreenVideo(final VideoCanvas videoCanvas) {
        if (videoCanvas == null) {
            return;
        }
        TaskExecutor.runOnMainThread(getSetUpScreenVideoInternal(videoCanvas));
    }

    /**
     * Each call adds a new preview sink to the screen capturer, so repeated calls keep the earlier
     * sinks. The canvas is stored with the screen flag true before binding starts on a worker
     * thread.
     */
    private Runnable getSetUpScreenVideoInternal(VideoCanvas videoCanvas) {
        return () -> {
            videoCanvasManager.put(videoCanvas.uid, true, videoCanvas);
            if (videoCanvas.view != null) {
                // capture screen frame
                ExternalVideoCapturer screenCapturer = getScreenCapturer();
                VideoSinkWrapper videoSink = new VideoSinkWrapper(true);
                videoSink.setScreen(true);
                videoSink.setUserId(videoCanvas.uid);
                videoSink.setRenderTarget(videoCanvas.view);
                videoSink.setCreateTime(System.currentTimeMillis());
                screenCapturer.addVideoSink(videoSink.getSink());
            }

            TaskExecutor.runOnWorkerThread(
                    getSetupScreenVideoOnEngine(videoCanvas));
        };
    }

    private Runnable getSetupScreenVideoOnEngine(VideoCanvas videoCanvas) {
        return () -> setupVideoWithRetry(videoCanvas, 0);
    }

    /**
     * Start video screen capture.
     */
    public void startScreenShare() {
        if (channelProfile == 1
                && clientRole != 1) {
            return;
        }

        if (state == State.IN_ROOM && peerConnectionFactory != null) {
            if (localScreenSession == null) {
                localScreenSession = createLocalScreenSession();
                if (localScreenSession != null) {
                    //Local session already created .Trigger sdp
                    localScreenSession.start();

                    // The capturer is bound to the session's video source after start, so that
                    // source exists before frames flow.
                    ExternalVideoCapturer screenCapturer = getScreenCapturer();
                    screenCapturer.setVideoSource(localScreenSession.getVideoSource());
                    screenCapturer.startCapture(1, VideoConfigManager.getCaptureConfig(),
                            EngineSettings.getInstance().getOrientationMode());
                }
            } else {
                if (localScreenSession.needsRecover()) {
                    localScreenSession.recover();
                }
            }
        } else {
            pendingScreenShare = true;
        }
    }

    /**
     * Called after join success. Only a share requested while not ready is restarted, under the
     * same role rule.
     */
    public void resumePendingScreenShare() {
        if (channelProfile == 1
                && clientRole != 1) {
            return;
        }

        if (pendingScreenShare) {
            startScreenShare();
        }
    }

    /**
     * Push external screen video frame
     *
     * @param videoSink
     */
    public boolean pushScreenFrame(RtcVideoFrame videoSink) {
        if (screenCapturer != null && videoSink != null) {
            screenCapturer.pushVideoFrame(videoSink);
            return true;
        }
        return false;
    }

    /**
     * Stop screen share and unpublish screen stream.
     */
    public void stopScreenShare() {
        pendingScreenShare = false;
        if (localScreenSession != null) {
            localScreenSession.stop();
            localScreenSession.dispose();
            localScreenSession = null;
        }

        if (screenCapturer != null) {
            screenCapturer.stopCapture();
            screenCapturer = null;
        }
    }

    /**
     * While channelActive, the task reschedules itself every 2 seconds on the callback thread
     * before collecting, and the collecting runs on the engine thread. Memory is reported in MiB:
     * 64 MiB of total memory gives 64.0. Empty arrays are not reported.
     */
    private Runnable statsReportTask = new Runnable() {
        @Override
        public void run() {
            if (channelActive) {
                TaskExecutor.runOnCallbackThreadDelayed(this, 2, TimeUnit.SECONDS);
            }
            TaskExecutor.runOnEngineThread(() -> {
                JSONArray generalPackets = new JSONArray();
                JSONArray qualityPackets = new JSONArray();

                if (localSession != null) {
                    collectSessionStats(localSession, generalPackets, qualityPackets);
                }
                if (localScreenSession != null) {
                    collectSessionStats(localScreenSession, generalPackets, qualityPackets);
                }
                for (PeerConnectionSession remoteSession: remoteSessions.values()) {
                    collectSessionStats(remoteSession, generalPackets, qualityPackets);
                }

                if (generalPackets.length() > 0) {
                    StatisticsReport.reportGeneralStats(0.0,
                            (float)(Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)), generalPackets);
                }

                if (qualityPackets.length() > 0) {
                    StatisticsReport.reportQualityStats(qualityPackets);
                }
            });
        }
    };

    /**
     * Reschedules itself unconditionally at the current interval. Each pass reports one entry per
     * user plus the sum; {a:30, b:50} gives two entries and a total of 80. An empty map posts
     * nothing.
     */
    private Runnable volumeReportTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.runOnCallbackThreadDelayed(this, volumeIntervalMs, TimeUnit.MILLISECONDS);
            TaskExecutor.runOnCallbackThread(() -> {
                if (volumeMap.size() > 0) {
                    List<EngineCallback.AudioVolumeInfo> list =
                            new ArrayList<>(2);
                    int totalVolume = 0;
                    // The lock is required because iterating a synchronizedMap is not synchronised
                    // by the wrapper itself.
                    synchronized (volumeMap) {
                        Iterator iterator = volumeMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            totalVolume += (int) entry.getValue();
                            list.add(
                                    new EngineCallback.AudioVolumeInfo((String) entry.getKey(),
                                            (int) entry.getValue()));
                        }
                    }
                    EngineCallback.AudioVolumeInfo[] report = list.toArray(
                            new EngineCallback.AudioVolumeInfo[0]);
                    EventDispatcher.post(new AudioVolumeReportEvent(report, totalVolume));
                }
            });
        }
    };
    /**
     * Registered in createAudioMix. Finish notifications go to the callback thread, and an
     * exception thrown by the application callback is logged so it cannot reach the mixer.
     * Loopback start and stop run on the engine thread, where the factory is used.
     */
    public AudioMixObserver audioMixObserver = new AudioMixObserver() {
        @Override
        public void onAudioMixingFinish() {
            TaskExecutor.runOnCallbackThread(this::notifyMixingFinished);
        }

        private void notifyMixingFinished() {
            EngineCallback engineCallback = RtcEngineImpl.getEngineCallback();
            if (null != engineCallback) {
                try {
                    engineCallback.onAudioMixingFinished();
                } catch (Exception e) {
                    LogUtil.error(
                            TAG, "Exception in App thread when handler onAudioMixingFinished , e: "
                            + e.getMessage());
                }
            }
        }

        @Override
        public void onAudioEffectFinish(int soundId) {
            TaskExecutor.runOnCallbackThread(() -> notifyEffectFinished(soundId));
        }

        private void notifyEffectFinished(int soundId) {
            EngineCallback engineCallback = RtcEngineImpl.getEngineCallback();
            if (null != engineCallback) {
                try {
                    engineCallback.onAudioEffectFinished(soundId);
                } catch (Exception e) {
                    LogUtil.error(
                            TAG, "Exception in App thread when handler onAudioEffectFinished , e: "
                            + e.getMessage());
                }
            }
        }

        @Override
        public void onAudioLoopbackStart() {
            TaskExecutor.runOnEngineThread(this::startLoopback);
        }

        private void startLoopback() {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.startMixAudioLoopback();
            }
        }

        @Override
        public void onAudioLoopbackFinish() {
            TaskExecutor.runOnEngineThread(this::stopLoopback);
        }

        private void stopLoopback() {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopMixAudioLoopback();
            }
        }
    };

    /**
     * 开始播放伴奏
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (!factoryCreated) {
            LogUtil.error(TAG, "startAudioMixing can not start. ");
            return -1;
        }
        if (audioMix != null) {
            return audioMix.startAudioMixing(filePath, loopback, replace, cycle);
        }
        return -1;
    }

    /**
     * 停止播放伴奏
     */
    public int stopAudioMixing() {
        // Returns 0 whenever a mixer exists, regardless of what stopping did, and -1 otherwise.
        if (audioMix != null) {
            audioMix.stopAudioMixing();
            return 0;
        }

        return -1;
    }

    /**
     * 暂停伴奏
     */
    public int pauseAudioMixing() {
        // Passes the mixer's own result through, or -1 when there is no mixer.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.pauseAudioMixing();
        }

        return ret;
    }

    /**
     * 恢复伴奏
     */
    public int resumeAudioMixing() {
        // Passes the mixer's result through, or -1 without a mixer.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.resumeAudioMixing();
        }
        return ret;
    }

    /**
     * 调节伴奏音量
     */
    public int setAudioMixingVolume(int volume) {
        // The volume value is handed to the mixer unchanged; -1 means no mixer.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.adjustAudioMixingVolume(volume);
        }

        return ret;
    }

    /**
     * 调节伴奏本地播放音量
     */
    public int setAudioMixingPlayoutVolume(int volume) {
        // Adjusts local playout of the accompaniment only; -1 when no mixer exists.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.adjustAudioMixingPlayoutVolume(volume);
        }

        return ret;
    }
    /**
     * 调节伴奏远端播放音量
     */
    public int setAudioMixingPublishVolume(int volume) {
        // Adjusts the published level of the accompaniment only; -1 when no mixer exists.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.adjustAudioMixingPublishVolume(volume);
        }

        return ret;
    }
    /**
     *获取伴奏长度
     */
    public int getAudioMixingDuration() {
        // Returns the mixer's value, or -1 when no mixer exists.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.getAudioMixingDuration();
        }

        return ret;
    }

    /**
     *获取伴奏当前播放位置
     */
    public int getAudioMixingCurrentPosition() {
        // Returns the mixer's position, or -1 before join success and after leave.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.getAudioMixingCurrentPosition();
        }

        return ret;
    }
    /**
     *跳到伴奏的某个位置
     */
    public int setAudioMixingPosition(int pos) {
        // The position is passed to the mixer unchanged; -1 without a mixer.
        int ret = -1;
        if (audioMix != null) {
            ret = audioMix.setAudioMixingPosition(pos);
        }
        return ret;
    }
    /**
     * 播放音效文件
     * @param soundId 音效 ID
     * @param filePath 音效文件的路径
     * @return 播放结果，失败为 -1
     */
    public int playEffect(int soundId, String filePath,
                           boolean loopback, int cycle, int startMs) {

        // Like startAudioMixing, this returns -1 both before a factory exists and while the mixer
        // is still being created.
        if (!factoryCreated) {
            LogUtil.error(TAG, "playEffect can not start. ");
            return -1;
        }

        if (audioMix != null) {
            return audioMix.playEffect(soundId, filePath, loopback, cycle, startMs);
        }

        return -1;
    }

    /**
     * 预加载音效文件
     * @param soundId  音效 ID
     * @param filePath 音效文件的路径
     */
    public int preloadEffect(int soundId, String filePath) {
        // Unlike playEffect, this does not check factoryCreated; it needs only a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.preloadEffect(soundId, filePath);
        }
        return ret;
    }

    /**
     * 获取音效音量
     * @param soundId 音效 ID
     */
    public int getEffectVolume(int soundId) {
        // Returns the mixer's value for this sound id, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.getEffectVolume(soundId);
        }

        return ret;
    }

    /**
     * 设置音效音量
     * @param soundId 音效 ID
     * @param volume 音量
     */
    public int setVolumeOfEffect(int soundId, int volume) {
        // Returns the mixer's result, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.setVolumeOfEffect(soundId, volume);
        }
        return ret;
    }

    /**
     * 设置所有音效的音量
     * @param volume 音量值
     */
    public int setEffectsVolume(int volume) {
        // Returns 0 whenever a mixer exists, since the mixer call yields no result here.
        if (audioMix != null) {
            audioMix.setEffectsVolume(volume);
            return 0;
        }

        return -1;
    }

    /**
     * 释放预加载的音效文件
     * @param soundId 音效 ID
     */
    public int unloadEffect(int soundId) {
        // Returns the mixer's result, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.unloadEffect(soundId);
        }

        return ret;
    }

    /**
     * 停止播放音效文件
     * @param soundId  音效 ID
     */
    public int stopEffect(int soundId) {
        // Returns the mixer's result for this sound id, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.stopEffect(soundId);
        }

        return ret;
    }

    /**
     * 暂停播放音效文件
     * @param soundId 音效 ID， 指定需要暂停的音效。
     */
    public int pauseEffect(int soundId) {
        // Returns the mixer's result, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.pauseEffect(soundId);
        }

        return ret;
    }

    /**
     * 恢复播放音效文件
     * @param soundId Id 指定需要恢复的音效。
     */
    public int resumeEffect(int soundId) {
        // Returns the mixer's result, or -1 without a mixer.
        int ret = -1;

        if (audioMix != null) {
            ret = audioMix.resumeEffect(soundId);
        }

        return ret;
    }


    /**
     * 停止播放所有音效文件
     */
    public int stopAllEffects() {
        // Returns 0 whenever a mixer exists and -1 otherwise.
        if (audioMix != null) {
            audioMix.stopAllEffects();
            return 0;
        }

        return -1;
    }

    /**
     * 释放所有预加载的音效文件
     */
    public int unloadAllEffects() {
        // Returns 0 whenever a mixer exists and -1 otherwise.
        if (audioMix != null) {
            audioMix.unloadAllEffects();
            return 0;
        }

        return -1;
    }

    /**
     * 暂停播放全部音效文件
     */
    public int pauseAllEffects() {
        // Returns 0 whenever a mixer exists and -1 otherwise.
        if (audioMix != null) {
            audioMix.pauseAllEffects();
            return 0;
        }

        return -1;
    }

    /**
     * 恢复播放所有音效文件
     */
    public int resumeAllEffects() {
        // Returns 0 whenever a mixer exists and -1 otherwise.
        if (audioMix != null) {
            audioMix.resumeAllEffects();
            return 0;
        }

        return -1;
    }
    /**
     * 调节录音音量
     */
    public int setRecordingVolume(int volume) {
        // Always returns 0 at once. The queued change does nothing while no factory exists, and it
        // is not replayed when a factory is created later.
        TaskExecutor.runOnEngineThread(getApplyRecordingVolume(volume));
        return 0;
    }

    private Runnable getApplyRecordingVolume(final int volume) {
        return () -> {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.adjustRecordingSignalVolume(volume);
            }

        };
    }

    /**
     * 调节播放音量
     */
    public int setPlaybackVolume(int volume) {
        // Always returns 0 at once. As with the recording volume, the change is lost when no
        // factory exists yet.
        TaskExecutor.runOnEngineThread(getApplyPlaybackVolume(volume));
        return 0;
    }

    private Runnable getApplyPlaybackVolume(final int volume) {
        return () -> {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.adjustPlaybackSignalVolume(volume);
            }

        };
    }

    /**
     * 更新耳机连接状态
     */
    public void setHeadsetConnectionStatus (boolean isHeadsetConnected){
        // Queued on the engine thread. The status is passed to the factory only if one exists when
        // the task runs.
        TaskExecutor.runOnEngineThread(getApplyHeadsetConnectionStatus(isHeadsetConnected));

    }

    private Runnable getApplyHeadsetConnectionStatus(final boolean isHeadsetConnected){
        return () -> {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.setHeadsetConnectionStatus(isHeadsetConnected);
            }
        };
    }
}

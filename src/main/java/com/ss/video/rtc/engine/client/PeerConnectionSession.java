/*
 * Runs one WebRTC peer connection that either publishes the local audio and video or subscribes to
 * one remote user's stream, and drives the signalling exchange around it. start() builds the
 * connection, adds local tracks when publishing and creates an offer; the offer is then sent in a
 * publish or subscribe request, either as soon as it is created or after ICE gathering completes,
 * depending on descriptionPending. The server's answer comes back through onSignalingMessage and
 * becomes the remote description. ICE state changes then mark the session connected, drive the
 * stats and volume polling loops, and trigger reconnects with a doubling delay capped at 5
 * seconds. Native callbacks pass through wrapper observers that re-post onto TaskExecutor and are
 * detached on close, so callbacks from a disposed connection find no observer and are dropped.
 */
package com.ss.video.rtc.engine.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.webrtc.TrackInitParameters;
import com.bytedance.webrtc.TrackInitParameters.ScaleMode;
import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.base.utils.NetworkUtils;
import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.config.StreamDescriptionManager;
import com.ss.video.rtc.engine.event.EventCenter;
import com.ss.video.rtc.engine.event.report.AudioVolumeReportEvent;
import com.ss.video.rtc.engine.event.report.ErrorReportEvent;
import com.ss.video.rtc.engine.event.report.ErrorReportEvent.EventType;
import com.ss.video.rtc.engine.event.report.FirstFrameReportEvent;
import com.ss.video.rtc.engine.event.report.FirstFrameReportEvent.FrameType;
import com.ss.video.rtc.engine.event.report.ProviderEvent;
import com.ss.video.rtc.engine.event.report.StreamStateChangedReportEvent;
import com.ss.video.rtc.engine.event.signaling.OnRoomStateChangedEvent.RoomStreamInfo;
import com.ss.video.rtc.engine.event.signaling.OnStreamStateChangedEvent;
import com.ss.video.rtc.engine.event.stream.StreamPublishEvent;
import com.ss.video.rtc.engine.signaling.SignalingMessage;
import com.ss.video.rtc.engine.statistics.StatisticsCollector;
import com.ss.video.rtc.engine.statistics.StatisticsRecord;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.TaskExecutor;
import com.ss.video.rtc.engine.video.VideoConfig;

import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CapturerObserver;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaConstraints.KeyValuePair;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.MediaStreamTrack.State;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnection.IceConnectionState;
import org.webrtc.PeerConnection.IceGatheringState;
import org.webrtc.PeerConnection.Observer;
import org.webrtc.PeerConnection.SignalingState;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SessionDescription.Type;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * String.format is called throughout without an explicit Locale; the annotation silences that lint
 * warning for the whole class.
 */
@SuppressLint("DefaultLocale")
public class PeerConnectionSession implements AudioSink.Listener {

    private static final Integer DEFAULT_BITRATE = 50 * 1024;

    /**
     * A fresh random UUID is created on every start(); it tags signalling messages and statistics,
     * and clearIds() sets it to an empty string when the connection is closed.
     */
    private String peerConnectionId;

    /**
     * Starts equal to peerConnectionId, then each publish or subscribe request replaces it with a
     * new UUID; an answer carrying a different eventSessionId is ignored by handleAnswer.
     */
    private String eventSessionId;
    private SessionDescription localDescription;
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * When true, the request is sent as soon as the offer is created; when false, it waits until
     * ICE gathering reports COMPLETE and the local description is re-read from the connection.
     */
    private boolean descriptionPending;
    private SessionCallback callback;
    private String userId;
    private String channelId;
    /**
     * Selects the role for the rest of the session; only startPublishing() sets it, so call that
     * before start() for a publishing session.
     */
    private boolean publisher;
    private boolean dataEnabled;
    private boolean videoEnabled;
    private boolean audioEnabled;
    private String streamId;
    private boolean screenShare;
    private PeerConnection peerConnection;
    private Map<String, Object> customData;
    private boolean volumeIndicatorEnabled;
    /**
     * Period of the volume polling loop, default 500 ms; it is read each time the loop
     * reschedules, so a change applies from the next tick.
     */
    private int volumeIndicatorIntervalMs;
    /**
     * Held weakly so the session does not keep the Context alive; it is used only for permission
     * checks, which report false once the Context is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * Mute flags are kept even when the connection does not exist yet; start(), the publish
     * attributes and the update-subscribe success path all read them later.
     */
    private boolean videoMuted;
    private boolean audioMuted;
    /**
     * Set when updateSubscribeConfig() runs before the connection is up; onConnectionEstablished()
     * then sends the update and clears it.
     */
    private boolean pendingUpdate;
    /**
     * Delay for the next scheduled reconnect; scheduleReconnect() doubles it up to 5000 ms and
     * onConnectionEstablished() resets it to 100 ms.
     */
    private int reconnectDelayMs = 100;
    private boolean localVideoEnabled;

    private boolean localAudioEnabled;
    private boolean outputFormatSet;
    /**
     * Overrides streamId in the next publish request and is cleared once used;
     * updatePendingStreamId() fills it from room state.
     */
    private String pendingStreamId;
    /**
     * Progresses Ready, Initializing (offer being created), Initialized (request sent), Connecting
     * (answer accepted), Connected; scheduleReconnect() sets StreamFailed and closeConnection()
     * resets it to Ready.
     */
    private ClientStatus clientStatus;
    private boolean connected;
    /**
     * The two loop flags stop startStatsCollection() from starting a second copy of a polling
     * loop; each loop clears its own flag when it sees the connection has stopped.
     */
    private boolean statsLoopRunning;
    private boolean volumeLoopRunning;
    /**
     * True between a successful start() and closeConnection(); the polling loops and the subscribe
     * senders check it before doing any work.
     */
    private boolean peerConnectionStarted;
    private String roomId;
    /**
     * A new UUID is made on each reconnect() to tie the reconnect report to its later result
     * report.
     */
    private String restartSessionId;
    /**
     * Stays -1 until an answer is parsed, then becomes 0 or 1 depending on which FEC marker the
     * answer SDP contains; it is only passed on to media statistics.
     */
    private int fecType;
    private boolean pliRelay;
    private String iceState;
    /**
     * Empty when the answer has no usable candidate address, and reset to empty on close; it is
     * sent as the server IP in media stats and as msIP in feedback info.
     */
    private String candidateIp;                     // first IPv4 candidate address of the answer, else the first IPv6 one
    /**
     * Built only when ICE fails straight from CHECKING; once set it is attached to every later
     * publish or subscribe request until rebuilt.
     */
    private JSONObject feedbackInfo;
    /**
     * Defaults to true; when false, subscribe requests and their responses also emit media-type
     * timing reports and the subscribe success path posts a SUBSCRIBED event and marks the config
     * synced.
     */
    private boolean subscribeOnDemand;
    private boolean subscribeConfigSynced;                  // subscribe config sync with server

    /**
     * Summarises the address families seen among local ICE candidates and is sent as ipType in
     * requests once it is no longer none.
     */
    private NetworkType networkType;
    /**
     * True once a subscribe has been sent or the connection was started for subscribing;
     * StopSubscribe only sends an unsubscribe while it is set.
     */
    private boolean subscribeActive;
    /**
     * These timestamps are wall-clock milliseconds; each is subtracted from the current time to
     * produce a duration for StatisticsReport, so they must be set before the step they time.
     */
    private long offerStartTime;
    private long remoteDescriptionTime;
    private long requestStartTime;
    private long publishStartTime;
    private long subscribeStartTime;
    private long updateSubscribeStartTime;
    private long unsubscribeStartTime;
    private long reconnectStartTime;
    private long localDescriptionTime;
    /**
     * Receives audio from the first live audio track so the first audio frame can be detected; it
     * is attached in start() or handleAddStream() and removed in handleFirstFrame().
     */
    private AudioSink audioSink;
    /**
     * Zero means no stats sample has been taken yet; collectStats() seeds it and
     * takeStatsInterval() advances it on each report.
     */
    private long lastStatsTime;
    /**
     * Set by start() and cleared by release(); the mute methods only push a subscribe update once
     * the session has been started.
     */
    private boolean hasStarted;
    /**
     * A value of -1 means no playout delay was set; both bounds go into the track parameters at
     * start and into publisher media stats.
     */
    private int playoutDelayMin;
    private int playoutDelayMax;
    /**
     * The subscriber's wanted media types and spatial layer; requests work from copies of it so
     * later changes can be detected by equals().
     */
    private SubscribeConfig subscribeConfig;
    /**
     * For a publisher this is the local stream built by createLocalStream(); for a subscriber it
     * is the remote stream delivered by onAddStream.
     */
    private MediaStream mediaStream;
    private VideoTrack videoTrack;
    private VideoSource videoSource;
    private AudioTrack audioTrack;
    private AudioSource audioSource;
    /**
     * Used only to clamp the requested spatial layer to the last available index.
     */
    private List<VideoStreamDescription> videoStreamDescriptions;
    private VideoConfig videoConfig;
    /**
     * Output width and height only apply when setVideoOutputFormat() has accepted a non-null
     * config with non-zero sizes.
     */
    private int outputWidth;
    private int outputHeight;
    private long mediaStartTime;
    /**
     * Gathers connection and media statistics; it also receives ICE state changes and the time of
     * each received video frame.
     */
    private StatisticsCollector statisticsCollector;

    // frame capture callback
    private FrameCallback frameCallback;
    /**
     * Receivers already given the first-frame observer, so a repeated onAddTrack for the same
     * receiver is not observed twice; cleared on close.
     */
    private List<RtpReceiver> rtpReceivers = new ArrayList<>();

    /**
     * The real connection handler; the native connection only sees observerWrapper, which forwards
     * to this until it is detached.
     */
    private Observer peerConnectionObserver;
    private PeerConnectionObserverWrapper observerWrapper;
    /**
     * Each SDP observer is wrapped in a fresh SdpObserverWrapper per operation so the wrapper can
     * be detached on close.
     */
    private SdpObserver remoteSdpObserver;
    private SdpObserver localSdpObserver;
    /**
     * Attached to the first remote video track in handleAddStream; it counts frames for stats and
     * forwards them to frameCallback.
     */
    private VideoSink localVideoSink;

    /**
     * Goes from none to ipv4 or ipv6 with the first candidate of that family, and to both once the
     * other family also appears.
     */
    private enum NetworkType {
        none,
        ipv4,
        ipv6,
        both
    }

    /**
     * Lets the owner learn when the session closes and receive each stats report while connected.
     */
    public interface SessionCallback {
        void onSessionClosed(String userId, String streamId);

        void onStatsUpdated(RTCStatsReport report, String userId, String streamId);
    }

    private enum ClientStatus {
        ClientStatusReady,
        ClientStatusInitializing,
        ClientStatusInitialized,
        ClientStatusConnecting,
        ClientStatusConnected,
        ClientStatusStreamFailed
    }

    /**
     * StartSubscribe sends the initial subscribe, StopSubscribe sends an unsubscribe, and
     * UpdateMediaSubscribe reconciles the current subscribeConfig with the connection.
     */
    private enum PeerConnectionUpdateSubscribeEvent {
        StartSubscribe,
        StopSubscribe,
        UpdateMediaSubscribe
    }

    /**
     * Builds every callback object before the fields they use are assigned, then stores the
     * factory and ids; a null factory is accepted but makes createPeerConnection() return null, so
     * start() stops early.
     */
    PeerConnectionSession(PeerConnectionFactory factory, String userId, String channelId, String roomId) {
        this.descriptionPending = false;
        this.pendingStreamId = null;    // Once set, just use pendingStreamId as Stream id
        this.publisher = false;
        this.dataEnabled = true;
        this.videoEnabled = true;
        this.audioEnabled = true;
        this.screenShare = false;
        this.peerConnection = null;
        this.volumeIndicatorEnabled = false;
        this.volumeIndicatorIntervalMs = 500;
        this.contextRef = null;
        this.videoMuted = false;
        this.audioMuted = false;
        this.pendingUpdate = false;
        this.localVideoEnabled = true;
        this.localAudioEnabled = true;
        this.outputFormatSet = false;
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusReady;
        this.networkType = PeerConnectionSession.NetworkType.none;
        this.subscribeActive = false;
        this.reconnectStartTime = 0L;
        this.hasStarted = false;
        this.playoutDelayMin = -1;
        this.playoutDelayMax = -1;
        this.connected = false;
        this.statsLoopRunning = false;
        this.peerConnectionStarted = false;
        this.restartSessionId = null;
        this.fecType = -1;
        this.iceState = "unknown";
        this.feedbackInfo = null;
        this.subscribeOnDemand = true;
        this.subscribeConfigSynced = false;
        this.videoConfig = null;
        this.outputWidth = 0;
        this.outputHeight = 0;
        this.mediaStartTime = 0L;
        this.rtpReceivers = new ArrayList<>();
        // The field is declared further down; every RtpReceiver added in onAddTrack reports its
        // first media packet to reportFirstFrame through this reference.
        this.receiverObserver = this::reportFirstFrame;
        // Receives the result of applying the server's answer; only the set callbacks matter here
        // because this observer never creates a description.
        this.remoteSdpObserver = new SdpObserver() {
            public void onCreateSuccess(SessionDescription description) {
            }

            public void onSetSuccess() {
                try {
                    LogUtil.info("PeerConnectionSession", "set remote sdp success uid:" + PeerConnectionSession.this.userId);
                    // The wrapper has already re-posted the callback; the report is posted once
                    // more rather than sent inline from the callback.
                    TaskExecutor.post(() -> this.reportRemoteSdpSuccess());
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mRemoteSdpObserver onSetSuccess, error: " + exception.toString());
                }

            }

            private void reportRemoteSdpSuccess() {
                // The duration counts from remoteDescriptionTime, set just before
                // setRemoteDescription in handleAnswer; the trailing false marks this as the
                // remote side.
                StatisticsReport.reportSetSdp(0, null, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.remoteDescriptionTime, false);
            }

            public void onCreateFailure(String error) {
            }

            public void onSetFailure(String error) {
                try {
                    LogUtil.warn("PeerConnectionSession", "set remote sdp failure. uid:" + PeerConnectionSession.this.userId + ", error:" + error);
                    TaskExecutor.post(() -> this.reportRemoteSdpFailure(error));
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mRemoteSdpObserver onSetFailure, error: " + exception.toString());
                }

            }

            private void reportRemoteSdpFailure(String error) {
                StatisticsReport.reportSetSdp(8469999, error, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.remoteDescriptionTime, false);
            }
        };
        // Receives the offer created in createOffer() and the result of applying it as the local
        // description.
        this.localSdpObserver = new SdpObserver() {
            public void onCreateSuccess(SessionDescription description) {
                try {
                    TaskExecutor.post(() -> this.handleLocalSdpCreated(description));
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mLocalSdpObserver onCreateSuccess, error: " + exception.toString());
                }

            }

            // Records creation time, optionally sends the request right away, then applies the
            // offer locally; the local set time is taken before setLocalDescription so
            // reportLocalSdpSuccess measures only that step.
            private void handleLocalSdpCreated(SessionDescription description) {
                LogUtil.info("PeerConnectionSession", String.format("sdp create success. stream:%s user:%s is publish:%b", PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher));
                StatisticsReport.reportCreateSdp(0, null, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.offerStartTime);
                // Only when descriptionPending is true; otherwise handleIceGathering sends the
                // request after gathering completes, so exactly one of the two paths fires for a
                // given setting.
                if (PeerConnectionSession.this.descriptionPending) {
                    PeerConnectionSession.this.localDescription = description;
                    if (PeerConnectionSession.this.localDescription != null) {
                        if (PeerConnectionSession.this.publisher) {
                            PeerConnectionSession.this.sendPublishRequest();
                        } else {
                            PeerConnectionSession.this.updateSubscribeStream(PeerConnectionSession.PeerConnectionUpdateSubscribeEvent.StartSubscribe);
                        }
                    }
                }

                PeerConnectionSession.this.localDescriptionTime = System.currentTimeMillis();
                if (PeerConnectionSession.this.peerConnection != null) {
                    // Goes through localSdpWrapper so that, once closeConnection() clears it, a
                    // late set result from the disposed connection is dropped.
                    PeerConnectionSession.this.peerConnection.setLocalDescription(PeerConnectionSession.this.localSdpWrapper, description);
                }

            }

            public void onSetSuccess() {
                try {
                    LogUtil.info("PeerConnectionSession", "set local sdp success uid:" + PeerConnectionSession.this.userId);
                    TaskExecutor.post(() -> this.reportLocalSdpSuccess());
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mLocalSdpObserver onSetSuccess, error: " + exception.toString());
                }

            }

            private void reportLocalSdpSuccess() {
                StatisticsReport.reportSetSdp(0, null, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.localDescriptionTime, true);
            }

            public void onCreateFailure(String reason) {
                try {
                    LogUtil.warn("PeerConnectionSession", "create sdp offer failed. user:" + PeerConnectionSession.this.userId + ", reason:" + reason);
                    TaskExecutor.post(() -> this.reportLocalSdpCreateFailure(reason));
                    // The error event is posted straight away, while the statistics report goes
                    // through TaskExecutor.
                    EventCenter.post(new ErrorReportEvent(EventType.ERROR_UNDEFINED, -1010, PeerConnectionSession.this.userId, "invalid sdp"));
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mLocalSdpObserver onCreateFailure, error: " + exception.toString());
                }

            }

            private void reportLocalSdpCreateFailure(String reason) {
                StatisticsReport.reportCreateSdp(8449999, reason, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.offerStartTime);
            }

            public void onSetFailure(String reason) {
                try {
                    LogUtil.warn("PeerConnectionSession", "set local sdp failure. uid:" + PeerConnectionSession.this.userId + " sdp, reason:" + reason);
                    TaskExecutor.post(() -> this.reportLocalSdpFailure(reason));
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mLocalSdpObserver onSetFailure, error: " + exception.toString());
                }

            }

            private void reportLocalSdpFailure(String reason) {
                StatisticsReport.reportSetSdp(8469999, reason, PeerConnectionSession.this.peerConnectionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.localDescriptionTime, true);
            }
        };
        // Builds the volume polling loop; each tick schedules the next one and asks the connection
        // for stats, which are scanned for per-track audio levels.
        this.volumeCollector = new Runnable() {
            // The loop ends once the connection is no longer started, and startStatsCollection()
            // starts it again on the next start.
            public void run() {
                if (!PeerConnectionSession.this.peerConnectionStarted) {
                    PeerConnectionSession.this.volumeLoopRunning = false;
                    return;
                }
                // The next tick is queued before the stats request, so the loop keeps its rhythm
                // even when the stats call is skipped because the stream or stream id is not there
                // yet.
                TaskExecutor.postDelayed(PeerConnectionSession.this.volumeCollector, PeerConnectionSession.this.volumeIndicatorIntervalMs, TimeUnit.MILLISECONDS);
                if (PeerConnectionSession.this.peerConnectionStarted && PeerConnectionSession.this.peerConnection != null && PeerConnectionSession.this.mediaStream != null && PeerConnectionSession.this.streamId != null) {
                    PeerConnectionSession.this.peerConnection.getStats((report) -> {
                        this.handleStatsCallback(report);
                    });
                }

            }

            private void handleStatsCallback(RTCStatsReport report) {
                try {
                    TaskExecutor.post(() -> this.collectAudioLevels(report));
                } catch (Exception exception) {
                    LogUtil.error("PeerConnectionSession", "Catch exception when JNI call mAudioVolumeCollector callback, error: " + exception.toString());
                }

            }

            // Scans stats entries whose key contains RTCMediaStreamTrack and whose type is track,
            // and posts one volume event for each entry that has an audioLevel.
            private void collectAudioLevels(RTCStatsReport report) {
                if (report == null) {
                    return;
                }
                Map<String, RTCStats> map = report.getStatsMap();
                if (map == null) {
                    return;
                }
                Iterator<Map.Entry<String, RTCStats>> iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, RTCStats> entry = iterator.next();
                    if (entry.getKey().contains("RTCMediaStreamTrack")) {
                        RTCStats value = entry.getValue();
                        if (value != null) {
                            if (!"track".equals(value.getType()) || value.getMembers() == null) {
                                continue;
                            }
                            Double audioLevel = (Double) value.getMembers().get("audioLevel");
                            if (audioLevel == null) {
                                continue;
                            }
                            LogUtil.info("PeerConnectionSession", "RTCStats:" + value);
                            // The 0..1 level is scaled to 0..255 and truncated, so an audioLevel
                            // of 0.5 gives 127; while audio is muted the volume is forced to 0.
                            int volume = (int) (audioLevel * 255.0D);
                            if (PeerConnectionSession.this.audioMuted) {
                                volume = 0;
                            }

                            // Entries marked as a remote source are credited to this session's
                            // user, others to the local user.
                            String userId = ((Boolean) value.getMembers().get("remoteSource")) ? PeerConnectionSession.this.userId : RtcEngineImpl.getLocalUserId();
                            EventCenter.post(new AudioVolumeReportEvent(userId, volume));
                        }
                    }
                }

            }
        };
        this.localVideoSink = new VideoSink() {
            public void onFrame(VideoFrame frame) {
                // The frame time is recorded before forwarding, so stats see frames even when no
                // frameCallback is set.
                PeerConnectionSession.this.statisticsCollector.getMediaStats().updateLastFrameTime(System.currentTimeMillis());
                if (PeerConnectionSession.this.frameCallback != null) {
                    PeerConnectionSession.this.frameCallback.getCapturerObserver().onFrameCaptured(frame);
                }

            }
        };
        // Handles connection events after the wrapper has re-posted them; the handlers that need
        // more work post it once more to TaskExecutor.
        this.peerConnectionObserver = new Observer() {
            public void onSignalingChange(SignalingState state) {
            }

            public void onIceConnectionChange(IceConnectionState state) {
                // VPN state and the previous ICE state are read before iceState is overwritten,
                // because the FAILED branch needs to know whether the connection failed straight
                // from CHECKING.
                boolean vpnActive = PeerConnectionSession.this.isVpnActive();
                final String oldIceState = PeerConnectionSession.this.iceState;
                TaskExecutor.post(() -> this.reportIceStats(state, vpnActive));
                PeerConnectionSession.this.iceState = state.toString();
                TaskExecutor.post(() -> this.notifyIceState(state));
                // COMPLETED and CONNECTED both call onIceConnected(); the connected flag in
                // onConnectionEstablished makes the second call only reset the reconnect delay and
                // repost the provider event.
                switch (state) {
                    case NEW:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: new");
                        break;
                    case CLOSED:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: closed");
                        break;
                    case CHECKING:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: checking");
                        break;
                    case COMPLETED:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: completed");
                        PeerConnectionSession.this.onIceConnected();
                        break;
                    case FAILED:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: failed");
                        // Feedback is built only when ICE never got past checking, for example
                        // CHECKING then FAILED; a failure after CONNECTED leaves the previous
                        // feedback in place.
                        if (oldIceState != null && oldIceState.equals(IceConnectionState.CHECKING.toString())) {
                            PeerConnectionSession.this.buildFeedbackInfo("ICE_FAILED");
                        }

                        PeerConnectionSession.this.onIceFailed();
                        break;
                    case CONNECTED:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: connected");
                        PeerConnectionSession.this.onIceConnected();
                        break;
                    // DISCONNECTED is only logged; reconnecting starts only after the state
                    // reaches FAILED.
                    case DISCONNECTED:
                        LogUtil.info("PeerConnectionSession", PeerConnectionSession.this.userId + " ice state: disconnected");
                }

            }

            private void reportIceStats(IceConnectionState state, boolean vpnActive) {
                StatisticsReport.reportIceStateChanged(0, PeerConnectionSession.this.iceState, PeerConnectionSession.this.peerConnectionId, state.toString(), PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.publisher ? "up" : "down", 0L, vpnActive);
            }

            private void notifyIceState(IceConnectionState state) {
                PeerConnectionSession.this.statisticsCollector.onIceConnectionChange(state);
            }

            public void onIceConnectionReceivingChange(boolean receiving) {
            }

            public void onIceGatheringChange(IceGatheringState state) {
                TaskExecutor.post(() -> this.handleIceGathering(state));
            }

            // On COMPLETE the local description is re-read from the connection and, when
            // descriptionPending is false, the publish or subscribe request is sent with it.
            private void handleIceGathering(IceGatheringState state) {
                LogUtil.info("PeerConnectionSession", "onIceGatheringChange:" + state);
                if (IceGatheringState.COMPLETE == state) {
                    PeerConnectionSession.this.localDescription = PeerConnectionSession.this.peerConnection.getLocalDescription();
                    if (!PeerConnectionSession.this.descriptionPending && PeerConnectionSession.this.localDescription != null) {
                        if (PeerConnectionSession.this.publisher) {
                            PeerConnectionSession.this.sendPublishRequest();
                        } else {
                            PeerConnectionSession.this.updateSubscribeStream(PeerConnectionSession.PeerConnectionUpdateSubscribeEvent.StartSubscribe);
                        }
                    }
                }

            }

            public void onIceCandidate(IceCandidate candidate) {
                TaskExecutor.post(() -> this.handleIceCandidate(candidate));
            }

            // Folds each local candidate's address family into networkType; for example an ipv6
            // candidate after an ipv4 one moves the value from ipv4 to both, and a repeat of the
            // same family changes nothing.
            private void handleIceCandidate(IceCandidate candidate) {
                LogUtil.debug("PeerConnectionSession", "onIceCandidate: " + candidate.sdp);
                NetworkType candidateType = PeerConnectionSession.this.parseNetworkType(candidate.sdp);
                switch (candidateType) {
                    case ipv4:
                        if (!PeerConnectionSession.this.networkType.equals(PeerConnectionSession.NetworkType.none)) {
                            if (PeerConnectionSession.this.networkType.equals(PeerConnectionSession.NetworkType.ipv6)) {
                                PeerConnectionSession.this.networkType = PeerConnectionSession.NetworkType.both;
                            }
                        } else {
                            PeerConnectionSession.this.networkType = PeerConnectionSession.NetworkType.ipv4;
                        }
                        break;
                    case ipv6:
                        if (!PeerConnectionSession.this.networkType.equals(PeerConnectionSession.NetworkType.none)) {
                            if (PeerConnectionSession.this.networkType.equals(PeerConnectionSession.NetworkType.ipv4)) {
                                PeerConnectionSession.this.networkType = PeerConnectionSession.NetworkType.both;
                            }
                        } else {
                            PeerConnectionSession.this.networkType = PeerConnectionSession.NetworkType.ipv6;
                        }
                    // The ipv6 case has no break and continues into this empty case, so the switch
                    // has no further effect.
                    case none:
                }

            }

            public void onAddStream(MediaStream stream) {
                TaskExecutor.post(() -> this.handleAddStream(stream));
            }

            // Only subscribers use the remote stream; the first video track gets the frame sink
            // and the first live audio track gets the AudioSink for first-frame detection.
            private void handleAddStream(MediaStream stream) {
                LogUtil.info("PeerConnectionSession", "webrtc onAddStream " + PeerConnectionSession.this.streamId);
                if (!PeerConnectionSession.this.publisher) {
                    PeerConnectionSession.this.mediaStream = stream;
                    if (PeerConnectionSession.this.mediaStream.videoTracks.size() > 0) {
                        PeerConnectionSession.this.videoTrack = PeerConnectionSession.this.mediaStream.videoTracks.get(0);
                        PeerConnectionSession.this.videoTrack.addSink(PeerConnectionSession.this.localVideoSink);
                    }

                    if (PeerConnectionSession.this.peerConnection != null) {
                        // Audio playout is switched on once a remote stream exists, so remote
                        // audio is heard without a separate setAudioPlayout call.
                        PeerConnectionSession.this.peerConnection.setAudioPlayout(true);
                    }

                    if (PeerConnectionSession.this.mediaStream.audioTracks.size() > 0) {
                        Iterator<AudioTrack> trackIterator = PeerConnectionSession.this.mediaStream.audioTracks.iterator();

                        while (trackIterator.hasNext()) {
                            AudioTrack track = trackIterator.next();
                            // Only the first live track gets the sink; handleFirstFrame later
                            // removes it from the first live track in the same way.
                            if (State.LIVE == track.state()) {
                                track.addSink(PeerConnectionSession.this.audioSink);
                                break;
                            }
                        }
                    }
                }

            }

            public void onRemoveStream(MediaStream stream) {
            }

            public void onDataChannel(DataChannel channel) {
            }

            public void onRenegotiationNeeded() {
            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] streams) {
                // Publishers ignore added tracks; a subscriber observes each new receiver once and
                // keeps it in rtpReceivers until close.
                if (!PeerConnectionSession.this.publisher) {
                    if (rtpReceiver != null && !PeerConnectionSession.this.rtpReceivers.contains(rtpReceiver)) {
                        LogUtil.debug("PeerConnectionSession", "add rtc receiver : " + (rtpReceiver == null ? "NULL" : rtpReceiver.id()));
                        rtpReceiver.SetObserver(PeerConnectionSession.this.receiverObserver);
                        PeerConnectionSession.this.rtpReceivers.add(rtpReceiver);
                    }
                }
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] candidates) {

            }
        };
        // These are assigned after the callbacks are built; the callbacks read them only when they
        // later run.
        this.peerConnectionFactory = factory;
        this.roomId = roomId;
        this.userId = userId;
        this.channelId = channelId;
        this.audioSink = new AudioSink(this);
        this.subscribeConfig = new SubscribeConfig();
        // Subscribers want both media types by default; start() then flips each flag to match the
        // mute state.
        this.subscribeConfig.audioEnabled = true;
        this.subscribeConfig.videoEnabled = true;
        this.statisticsCollector = new StatisticsCollector();
    }

    public StatisticsCollector getStatisticsCollector() {
        return this.statisticsCollector;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Choose this before start(), since the offer callback and the ICE gathering callback each
     * read it to decide which one sends the request.
     */
    public void setDescriptionPending(boolean pending) {
        this.descriptionPending = pending;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Ignored unless a non-null config and both sizes are non-zero; note the height comes before
     * the width. It only affects createLocalStream(), so it must be set before a publishing
     * start().
     */
    public void setVideoOutputFormat(VideoConfig configuration, int height, int width) {
        if (null != configuration && height != 0 && width != 0) {
            this.outputFormatSet = true;
            this.videoConfig = configuration;
            this.outputHeight = height;
            this.outputWidth = width;
        }

    }

    /**
     * Only records the media flags and marks the session as publisher; the connection itself is
     * created by a later start().
     */
    public void startPublishing(boolean videoEnabled, boolean audioEnabled, boolean dataEnabled) {
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
        this.dataEnabled = dataEnabled;
        this.publisher = true;
        this.statisticsCollector.setDirection("up");
        this.audioSink.setPublisher(true);
    }

    /**
     * Enables the volume loop for the next startStatsCollection(); nothing here turns it off
     * again.
     */
    public void setVolumeIndicatorInterval(int intervalMs) {
        this.volumeIndicatorEnabled = true;
        this.volumeIndicatorIntervalMs = intervalMs;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public boolean isScreenShare() {
        return this.screenShare;
    }

    public void setScreenShare(boolean screenShare) {
        this.screenShare = screenShare;
    }

    /**
     * Read by buildTrackInitParameters() during a publishing start(), so later changes affect only
     * stats until the next restart.
     */
    public void setPlayoutDelay(int delayMin, int delayMax) {
        this.playoutDelayMin = delayMin;
        this.playoutDelayMax = delayMax;
    }

    /**
     * Does nothing while already started; otherwise closes any leftover connection, matches the
     * subscribe flags to the mute state, makes a new connection with fresh ids, adds local tracks
     * when publishing, creates the offer and starts the polling loops.
     */
    public void start() {
        LogUtil.info("PeerConnectionSession", "start peerconnection session. stream:" + this.streamId + ", uid:" + this.userId);
        this.hasStarted = true;
        if (!this.peerConnectionStarted) {
            if (this.peerConnection != null) {
                // Closing a leftover connection also sends unpublish or unsubscribe and resets the
                // session state before the new connection is made.
                this.closeConnection();
            }

            if (!this.publisher) {
                // Forces each flag to the opposite of its mute state; for example videoMuted true
                // with videoEnabled true gives videoEnabled false.
                if (this.subscribeConfig.videoEnabled == this.videoMuted) {
                    this.subscribeConfig.videoEnabled = !this.videoMuted;
                }

                if (this.subscribeConfig.audioEnabled == this.audioMuted) {
                    this.subscribeConfig.audioEnabled = !this.audioMuted;
                }

                // A subscriber with both media types muted returns without a connection, leaving
                // peerConnectionStarted false, though hasStarted is already true.
                if (!this.subscribeConfig.audioEnabled && !this.subscribeConfig.videoEnabled) {
                    return;
                }
            }

            this.peerConnectionId = UUID.randomUUID().toString();
            this.eventSessionId = this.peerConnectionId;
            this.peerConnection = this.createPeerConnection();
            this.mediaStartTime = System.currentTimeMillis();
            // Happens when the factory is null; the session stays not started and nothing is
            // scheduled.
            if (this.peerConnection == null) {
                LogUtil.info("PeerConnectionSession", "createPeerConnection result is null ");
                return;
            }

            // A publisher creates the local stream once and reuses it; the audio track is added
            // plainly, while the video track carries the simulcast layer parameters built from the
            // stream descriptions.
            if (this.publisher) {
                if (this.mediaStream == null) {
                    this.createLocalStream();
                }

                List<String> streamLabels = Arrays.asList(this.mediaStream.getId());
                this.peerConnection.addTrack(this.mediaStream.audioTracks.get(0), streamLabels);
                TrackInitParameters trackParameters = this.buildTrackInitParameters();
                this.peerConnection.addTrack(this.mediaStream.videoTracks.get(0), trackParameters, streamLabels);
                LogUtil.info("PeerConnectionSession", "set playout delay via TrackInitParameters, delay_min: " + this.playoutDelayMin + ", delay_max: " + this.playoutDelayMax);
                if (this.publisher && this.mediaStream.audioTracks.size() > 0) {
                    Iterator<AudioTrack> audioTrackIterator = this.mediaStream.audioTracks.iterator();

                    while (audioTrackIterator.hasNext()) {
                        AudioTrack liveTrack = audioTrackIterator.next();
                        if (State.LIVE == liveTrack.state()) {
                            liveTrack.addSink(this.audioSink);
                            break;
                        }
                    }
                }
            }

            // The started flag and stats loops are set up after the offer request; the offer
            // result reaches the session later through localSdpWrapper.
            this.createOffer();
            this.peerConnectionStarted = true;
            this.startStatsCollection();
        }
    }

    /**
     * A null or empty list leaves pendingStreamId alone; otherwise it is cleared and set to the
     * stream id of the last entry with the same user and screen-share flag whose id differs from
     * the current streamId.
     */
    public void updatePendingStreamId(List<RoomStreamInfo> list) {
        if (list != null && list.size() != 0) {
            this.pendingStreamId = null;

            for (RoomStreamInfo info : list) {
                if (this.userId != null && this.userId.equals(info.userId) && this.screenShare == info.screen && info.streamId != null && !info.streamId.equals(this.streamId)) {
                    this.pendingStreamId = info.streamId;
                }
            }

        }
    }

    /**
     * Builds one layer entry per stream description from StreamDescriptionManager, each with that
     * description's size, rate, bitrate and scale mode plus this session's playout delay bounds.
     */
    private TrackInitParameters buildTrackInitParameters() {
        TrackInitParameters parameters = new TrackInitParameters();

        for (VideoStreamDescription description : StreamDescriptionManager.getInstance().getVideoStreamDescriptions()) {
            TrackInitParameters.a layer = new TrackInitParameters.a();
            layer.c = description.resolution.first;
            layer.d = description.resolution.second;
            layer.b = description.frameRate;
            layer.a = description.maxKbps * 1024;
            layer.e = this.playoutDelayMin;
            layer.f = this.playoutDelayMax;
            // Scale modes not listed here map to AUTO.
            switch (description.scaleMode) {
                case Stretch:
                    layer.g = ScaleMode.STRETCH;
                    break;
                case FitWithFilling:
                    layer.g = ScaleMode.FIT_WITH_FILLING;
                    break;
                case FitWithCropping:
                    layer.g = ScaleMode.FIT_WITH_CROPPING;
                    break;
                default:
                    layer.g = ScaleMode.AUTO;
            }

            parameters.a.add(layer);
        }

        return parameters;
    }

    /**
     * Marks the stream failed, schedules restart() after the current delay, then doubles the delay
     * up to 5000 ms: 100, 200, 400, 800, 1600, 3200, then 5000 for every later attempt until a
     * connection resets it.
     */
    public void scheduleReconnect() {
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusStreamFailed;
        TaskExecutor.postDelayed(() -> {
            this.onReconnectTimer();
        }, this.reconnectDelayMs, TimeUnit.MILLISECONDS);
        this.reconnectDelayMs *= 2;
        if (this.reconnectDelayMs > 5000) {
            this.reconnectDelayMs = 5000;
        }

    }

    private void onReconnectTimer() {
        this.restart();
    }

    public void restart() {
        LogUtil.info("PeerConnectionSession", "restart peerconnection session. stream:" + this.streamId + ", uid:" + this.userId);
        this.reconnect();
    }

    /**
     * shouldRestart is captured before stop(), because stop() clears peerConnectionStarted; since
     * subscribeOnDemand defaults to true, the session is normally restarted even if it was not
     * running.
     */
    public void reconnect() {
        this.restartSessionId = UUID.randomUUID().toString();
        StatisticsReport.reportReconnect(8541002, "peerconnection reconnecting", this.peerConnectionId, this.restartSessionId, "peerconnection", this.streamId, this.userId);
        this.reconnectStartTime = System.currentTimeMillis();
        boolean shouldRestart = this.peerConnectionStarted || this.subscribeOnDemand;
        this.stop();
        if (shouldRestart) {
            this.start();
        }

    }

    /**
     * Reports a VPN when an interface named tun0 or ppp0 is up and has at least one address; any
     * error while listing interfaces gives false.
     */
    private boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                Iterator<NetworkInterface> interfaceIterator = Collections.list(interfaces).iterator();

                while (interfaceIterator.hasNext()) {
                    NetworkInterface networkInterface = interfaceIterator.next();
                    if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0 && ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName()))) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    /**
     * Assigned in the constructor to reportFirstFrame.
     */
    private RtpReceiver.Observer receiverObserver;

    /**
     * The time counts from subscribeStartTime, so it measures how long after the subscribe request
     * the first video or audio arrived; other media types are ignored.
     */
    private void reportFirstFrame(MediaStreamTrack.MediaType mediaType) {
        LogUtil.debug("PeerConnectionSession", "RtpReceiver.Observer mediaType : " + mediaType);
        long elapsed = System.currentTimeMillis() - this.subscribeStartTime;
        switch (mediaType) {
            case MEDIA_TYPE_VIDEO:
                StatisticsReport.reportFirstMediaReceived("video", this.userId, this.streamId, this.peerConnectionId, elapsed);
                break;
            case MEDIA_TYPE_AUDIO:
                StatisticsReport.reportFirstMediaReceived("audio", this.userId, this.streamId, this.peerConnectionId, elapsed);
        }

    }

    /**
     * The provider event is posted for every connected or completed state, while the one-time
     * bookkeeping runs in onConnectionEstablished.
     */
    private void onIceConnected() {
        EventCenter.post(new ProviderEvent(5, this.publisher ? "up" : "down", ""));
        TaskExecutor.post(() -> this.onConnectionEstablished());
    }

    /**
     * Resets the reconnect delay every time, but only on the first call per connection does it
     * mark the session connected, flush any pending subscribe update and report publish or
     * subscribe time, ICE time and reconnect result.
     */
    private void onConnectionEstablished() {
        this.reconnectDelayMs = 100;
        if (!this.connected) {
            this.connected = true;
            this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusConnected;
            // For a publisher updateSubscribeStream returns at once, so this only matters for
            // subscribers whose config is unsynced or was changed before the connection came up.
            if (!this.subscribeConfigSynced || this.pendingUpdate) {
                this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.UpdateMediaSubscribe);
                this.pendingUpdate = false;
            }

            if (this.publisher) {
                StatisticsReport.reportPublishResult(0, null, this.peerConnectionId, this.streamId, this.userId, "up", System.currentTimeMillis() - this.publishStartTime);
            } else {
                StatisticsReport.reportSubscribeResult(0, null, this.peerConnectionId, this.streamId, this.userId, "down", System.currentTimeMillis() - this.subscribeStartTime);
            }

            StatisticsReport.reportIceConnected(0, null, this.peerConnectionId, this.streamId, this.userId, this.publisher ? "up" : "down", System.currentTimeMillis() - this.remoteDescriptionTime);
            // Non-zero only once reconnect() has run; nothing shown clears it afterwards.
            if (this.reconnectStartTime > 0L) {
                StatisticsReport.reportReconnectResult(0, "peerconnection connected", this.peerConnectionId, this.restartSessionId, "peerconnection", this.streamId, this.userId, System.currentTimeMillis() - this.reconnectStartTime, true);
            }

        }
    }

    /**
     * Clears any earlier feedback first, so it stays null when the message or candidateIp is null;
     * otherwise the candidate address and message go into a new JSON object.
     */
    private void buildFeedbackInfo(String message) {
        this.feedbackInfo = null;
        if (message != null && this.candidateIp != null) {
            try {
                this.feedbackInfo = new JSONObject();
                this.feedbackInfo.put("msIP", this.candidateIp);
                this.feedbackInfo.put("message", message);
            } catch (JSONException exception) {
                LogUtil.logException("PeerConnectionSession", "handle bad feedback information message", exception);
            }

        }
    }

    /**
     * Starts each loop only if it is not already running; the volume loop also needs
     * volumeIndicatorEnabled, set by setVolumeIndicatorInterval().
     */
    private void startStatsCollection() {
        if (!this.statsLoopRunning) {
            this.statsLoopRunning = true;
            this.collectStats();
        }

        if (this.volumeIndicatorEnabled && !this.volumeLoopRunning) {
            this.volumeLoopRunning = true;
            LogUtil.info("PeerConnectionSession", "EnableVolumeIndicator");
            TaskExecutor.post(this.volumeCollector);
        }

    }

    /**
     * Every 2 seconds while the connection is started it requests stats and reschedules itself;
     * after the connection stops, the next tick clears statsLoopRunning and ends the loop.
     */
    private void collectStats() {
        // Seeding the sample time here makes the first reported interval run from the start of the
        // loop instead of from the epoch.
        if (0L == this.lastStatsTime) {
            this.lastStatsTime = System.currentTimeMillis();
        }

        if (this.peerConnectionStarted && this.peerConnection != null) {
            this.peerConnection.getStats((report) -> {
                this.onStatsReport(report);
            });
        }

        if (this.peerConnectionStarted) {
            TaskExecutor.postDelayed(() -> {
                this.collectStats();
            }, 2, TimeUnit.SECONDS);
        } else {
            this.statsLoopRunning = false;
        }

    }

    private void onStatsReport(RTCStatsReport report) {
        try {
            TaskExecutor.post(() -> {
                this.handleStatsReport(report);
            });
        } catch (Exception exception) {
            LogUtil.error("PeerConnectionSession", "Catch exception when JNI call reportStats callback, error: " + exception.toString());
        }

    }

    /**
     * Every report updates connection and media stats, but the owner's callback gets it only while
     * the client status is Connected.
     */
    private void handleStatsReport(RTCStatsReport report) {
        if (report != null) {
            this.updateStatistics(report);
            this.reportMediaStats(report);
            if (this.callback != null && this.clientStatus == PeerConnectionSession.ClientStatus.ClientStatusConnected) {
                this.callback.onStatsUpdated(report, this.userId, this.streamId);
            }

        }
    }

    private void updateStatistics(RTCStatsReport report) {
        this.statisticsCollector.getConnectionStats().setPublisher(this.publisher).setUserId(this.userId).setStreamId(this.streamId).setSessionId(this.peerConnectionId).update(report.getStatsMap());
    }

    /**
     * Returns the time since the previous sample and moves the mark to now; with reports 2 seconds
     * apart it returns about 2000.
     */
    private long takeStatsInterval() {
        long now = System.currentTimeMillis();
        long interval = now - this.lastStatsTime;
        this.lastStatsTime = now;
        return interval;
    }

    /**
     * Media stats are tagged with session details each time; playout delay bounds are only
     * attached for a publisher.
     */
    private void reportMediaStats(RTCStatsReport report) {
        long interval = this.takeStatsInterval();
        StatisticsRecord baseRecord = this.statisticsCollector.getMediaStats().setPublisher(this.publisher).setUserId(this.userId).setStreamId(this.streamId).setSessionId(this.peerConnectionId);
        StatisticsRecord record = baseRecord.setFrameRate(this.videoConfig == null ? 0 : this.videoConfig.getFrameRate()).setScreenShare(this.isScreenShare()).setFecType(this.fecType).setPliRelay(this.pliRelay).setStatsInterval(interval).setServerIp(this.candidateIp);
        if (this.publisher) {
            record.setPlayoutDelayMin(this.playoutDelayMin);
            record.setPlayoutDelayMax(this.playoutDelayMax);
        }

        record.report(report);
    }

    /**
     * Only answer messages are handled; other types are logged and ignored, and a message without
     * a type or sdp ends in the logged JSONException.
     */
    public void onSignalingMessage(JSONObject message) {
        try {
            String type = message.getString("type");
            if ("answer".equals(type)) {
                this.handleAnswer(message);
            } else {
                LogUtil.info("PeerConnectionSession", "message type:" + message.opt("type") + " is ignore");
            }
        } catch (JSONException exception) {
            LogUtil.logException("PeerConnectionSession", "handle bad signaling message", exception);
        }

    }

    /**
     * Reports answer timings, takes the server candidate address, and applies the SDP as remote
     * description unless the answer belongs to another request's eventSessionId.
     */
    private void handleAnswer(JSONObject message) throws JSONException {
        LogUtil.info("PeerConnectionSession", String.format("receive answer. stream:%s user:%s message:%s", this.streamId, this.userId, message.toString()));
        EventCenter.post(new ProviderEvent(4, this.publisher ? "up" : "down", ""));
        StatisticsReport.reportAnswerSinceRequest(0, null, this.peerConnectionId, this.streamId, this.userId, this.publisher ? "up" : "down", System.currentTimeMillis() - this.requestStartTime, this.publisher);
        StatisticsReport.reportAnswerSinceOffer(0, null, this.peerConnectionId, this.streamId, this.userId, this.publisher ? "up" : "down", System.currentTimeMillis() - this.offerStartTime, this.publisher);
        // Parsed before the session id check, so even an ignored answer updates candidateIp.
        this.candidateIp = this.parseCandidateIp(message);
        SessionDescription answer = new SessionDescription(Type.ANSWER, message.getString("sdp"));
        String remoteSessionId = message.optString("eventSessionId", null);
        // A missing id on either side counts as a match; only two present but different ids cause
        // the answer to be ignored.
        if (remoteSessionId != null && this.eventSessionId != null && !remoteSessionId.equals(this.eventSessionId)) {
            LogUtil.info("PeerConnectionSession", "event session id:" + remoteSessionId + " not equals to local: " + this.eventSessionId);
        } else {
            this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusConnecting;
            // When neither FEC marker is present, fecType keeps its earlier value.
            if (answer.description.contains("bdfec-type:ulpfec")) {
                this.fecType = 0;
            } else if (answer.description.contains("bdfec-type:rsfec")) {
                this.fecType = 1;
            }

            this.pliRelay = answer.description.contains("a=pli-relay");
            if (this.peerConnection != null) {
                this.remoteDescriptionTime = System.currentTimeMillis();
                // Each answer gets its own wrapper so closeConnection() can detach the observer of
                // the latest set operation.
                this.remoteSdpWrapper = new SdpObserverWrapper();
                this.remoteSdpWrapper.setObserver(this.remoteSdpObserver);
                this.peerConnection.setRemoteDescription(this.remoteSdpWrapper, answer);
            } else {
                LogUtil.info("PeerConnectionSession", String.format("receive answer but peerconnection is NULL. stream:%s user:%s ", this.streamId, this.userId));
            }

        }
    }

    /**
     * Walks every a=candidate line of the answer SDP and returns the first IPv4 address, else the
     * first IPv6 address, else an empty string. For example an IPv6 host candidate followed by an
     * IPv4 one returns the IPv4 address.
     */
    private String parseCandidateIp(JSONObject message) throws JSONException {
        String remaining = message.getString("sdp");
        String ipv6Address = "";
        if (remaining != null) {
            while (remaining.contains("a=candidate")) {
                String candidateLine = remaining.substring(remaining.indexOf("a=candidate"));
                int lineEnd = candidateLine.indexOf("\n");
                String[] parts = candidateLine.split(" ", lineEnd);
                if (parts.length >= 8 && parts[6].equals("typ")) {
                    if (NetworkUtils.isIpv4Address(parts[4])) {
                        return parts[4];
                    }
                    if (NetworkUtils.isIpv6Address(parts[4]) && "".equals(ipv6Address)) {
                        ipv6Address = parts[4];
                    }
                }

                // The search continues from the end of the current line, so the next loop pass
                // finds the following candidate line.
                remaining = candidateLine.substring(lineEnd);
            }
        }

        return ipv6Address;
    }

    /**
     * Copies the remote stream's identity and media flags; video is enabled only if the caller
     * allows video and the stream offers it, and the AudioSink is told the new user id.
     */
    public void updateFromStreamState(OnStreamStateChangedEvent event, boolean videoAllowed) {
        this.streamId = event.streamId;
        this.userId = event.userId;
        this.videoEnabled = videoAllowed && event.video;
        this.dataEnabled = event.data;
        this.audioEnabled = event.audio;
        this.screenShare = event.screen;
        this.audioSink.setUserId(this.userId);
    }

    /**
     * Same update as above, taken from room state instead of a stream-state event.
     */
    public void updateFromRoomState(RoomStreamInfo info, boolean videoAllowed) {
        this.streamId = info.streamId;
        this.userId = info.userId;
        this.videoEnabled = videoAllowed && info.video;
        this.dataEnabled = info.data;
        this.audioEnabled = info.audio;
        this.screenShare = info.screen;
        this.audioSink.setUserId(this.userId);
    }

    public void setVideoStreamDescriptions(List<VideoStreamDescription> descriptions) {
        this.videoStreamDescriptions = descriptions;
    }

    public void stop() {
        LogUtil.info("PeerConnectionSession", String.format("stop peer connection stream:%s user:%s isPublisher:%s", this.streamId, this.userId, String.valueOf(this.publisher)));
        this.closeConnection();
    }

    /**
     * Sends unpublish or unsubscribe first while the ids are still set, then disposes the
     * connection, detaches every wrapper, releases publisher-owned media and resets session state
     * before telling the owner.
     */
    private void closeConnection() {
        if (this.publisher) {
            this.sendUnpublish();
        } else {
            this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.StopSubscribe);
        }

        // Cleared only after the unpublish or unsubscribe request has been built, because those
        // requests read eventSessionId.
        this.clearIds();
        if (this.peerConnection != null) {
            if (this.mediaStream != null && this.publisher) {
                this.peerConnection.removeStream(this.mediaStream);
            }

            this.peerConnection.dispose();
            // Detaching the wrappers means callbacks already queued from the disposed connection
            // find no observer and do nothing.
            if (this.observerWrapper != null) {
                this.observerWrapper.clearObserver();
            }

            if (this.remoteSdpWrapper != null) {
                this.remoteSdpWrapper.clearObserver();
            }

            if (this.localSdpWrapper != null) {
                this.localSdpWrapper.clearObserver();
            }

            // Only a publisher owns the local stream and audio source; videoSource is kept, so the
            // next createLocalStream() reuses it. A subscriber's remote stream is only dropped by
            // reference.
            if (this.mediaStream != null && this.publisher) {
                this.mediaStream.dispose();
                this.videoTrack = null;
                this.audioTrack = null;
                if (this.audioSource != null) {
                    this.audioSource.dispose();
                    this.audioSource = null;
                }
            }

            this.peerConnection = null;
            this.mediaStream = null;
        }

        // Resetting these lets a later start() run in full and makes the stats and volume loops
        // stop on their next tick.
        this.connected = false;
        this.subscribeConfigSynced = false;
        this.lastStatsTime = 0L;
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusReady;
        this.peerConnectionStarted = false;
        this.networkType = PeerConnectionSession.NetworkType.none;
        this.candidateIp = "";

        // The owner is notified even when there was no connection to close.
        if (this.callback != null) {
            this.callback.onSessionClosed(this.userId, this.streamId);
        }

        rtpReceivers.clear();
        LogUtil.info("PeerConnectionSession", "close peer connection ");
    }

    /**
     * Stores the mute flag always, but only acts when audio is enabled: live audio tracks are
     * toggled for either role, and a subscriber also updates its subscribe config and, once
     * started, pushes the change.
     */
    public void muteAudioStream(boolean muted) {
        LogUtil.info("PeerConnectionSession", String.format("muteAudioStream muted:%b mUserId:%s  PeerConnection:%s" +
                " mediaStream:%s  mIsPublisher:%s mHasStart:%b", muted, this.userId, this.peerConnection,
                this.mediaStream, this.publisher, this.hasStarted));
        this.audioMuted = muted;
        if (this.audioEnabled) {
            if (this.peerConnection != null && this.mediaStream != null) {
                if (this.mediaStream.audioTracks.size() > 0) {
                    Iterator<AudioTrack> trackIterator = this.mediaStream.audioTracks.iterator();

                    while (trackIterator.hasNext()) {
                        AudioTrack track = trackIterator.next();
                        if (State.LIVE == track.state()) {
                            track.setEnabled(!muted);
                        }
                    }
                }
            }

            if (!this.publisher) {
                if (this.subscribeConfig.audioEnabled == muted) {
                    this.subscribeConfig.audioEnabled = !muted;
                }

                if (this.hasStarted) {
                    this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.UpdateMediaSubscribe);
                }
            }

        }
    }

    /**
     * Acts only for a subscriber with video enabled: live video tracks are toggled and the
     * subscribe config updated; for a publisher the flag is only read by the next publish request.
     */
    public void muteVideoStream(boolean muted) {
        LogUtil.info("PeerConnectionSession", String.format("muteVideoStream  muted:%b " +
                "mUserId:%s  PeerConnection:%s mediaStream:%s  mIsPublisher:%s mHasStart:%b", muted,
                this.userId, this.peerConnection, this.mediaStream, this.publisher, this.hasStarted));
        this.videoMuted = muted;
        if (this.videoEnabled && !this.publisher) {
            if (this.peerConnection != null && this.mediaStream != null) {
                if (this.mediaStream.videoTracks.size() > 0) {
                    Iterator<VideoTrack> trackIterator = this.mediaStream.videoTracks.iterator();

                    while (trackIterator.hasNext()) {
                        VideoTrack track = trackIterator.next();
                        if (State.LIVE == track.state()) {
                            track.setEnabled(!muted);
                        }
                    }
                }
            }

            if (this.subscribeConfig.videoEnabled == muted) {
                this.subscribeConfig.videoEnabled = !muted;
            }

            if (this.hasStarted) {
                this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.UpdateMediaSubscribe);
            }

        }
    }

    /**
     * Every ICE failure schedules a reconnect, whose delay grows until a connection succeeds.
     */
    private void onIceFailed() {
        LogUtil.warn("PeerConnectionSession", String.format("stream:%s userId:%s ice failed. try reconnect once more.", this.streamId, this.userId));
        TaskExecutor.post(this::scheduleReconnect);
    }

    /**
     * Builds the publish request with mute and enable flags, the simulcast layer list, the local
     * offer and optional ip type and feedback, under a new eventSessionId; a pending stream id
     * overrides streamId and is used once.
     */
    private void sendPublishRequest() {
        JSONObject request = new JSONObject();
        JSONObject attributes = new JSONObject();
        JSONObject sdpInfo = new JSONObject();
        this.eventSessionId = UUID.randomUUID().toString();

        try {
            attributes.put("audiostream", !this.audioMuted);
            attributes.put("videostream", !this.videoMuted);
            attributes.put("localaudio", this.localAudioEnabled);
            attributes.put("localvideo", this.localVideoEnabled);
            attributes.put("enablevideo", this.videoEnabled);
            attributes.put("enableaudio", this.audioEnabled);
            VideoStreamDescription[] descriptions = StreamDescriptionManager.getInstance().getVideoStreamDescriptions();
            // A null description list is treated as empty, so the request carries an empty
            // videoDescriptions array.
            if (descriptions == null) {
                descriptions = new VideoStreamDescription[0];
            }

            JSONArray descriptionArray = new JSONArray();
            int length = descriptions.length;

            for (int index = 0; index < length; ++index) {
                VideoStreamDescription description = descriptions[index];
                JSONObject descriptionJson = new JSONObject();
                descriptionJson.put("width", description.resolution.first);
                descriptionJson.put("height", description.resolution.second);
                descriptionJson.put("framerate", description.frameRate);
                descriptionJson.put("maxkbps", description.maxKbps);
                descriptionArray.put(descriptionJson);
            }

            attributes.put("videoDescriptions", descriptionArray);
            request.put("attributes", attributes);
            request.put("state", "relay");
            request.put("data", this.dataEnabled);
            request.put("audio", this.audioEnabled);
            request.put("video", this.videoEnabled);
            request.put("screen", this.screenShare);
            request.put("eventSessionId", this.eventSessionId);
            if (this.customData != null) {
                JSONObject customDataJson = new JSONObject(this.customData);
                request.put("customData", customDataJson);
            }

            if (!this.networkType.equals(PeerConnectionSession.NetworkType.none)) {
                request.put("ipType", this.networkType.toString());
            }

            if (this.feedbackInfo != null) {
                request.put("feedbackInfo", this.feedbackInfo);
            }

            if (this.localDescription != null) {
                sdpInfo.put("sdp", this.localDescription.description);
                sdpInfo.put("type", "offer");
                request.put("sdpInfo", sdpInfo);
                LogUtil.info("PeerConnectionSession", "publish request put sdp info");
            } else {
                LogUtil.warn("PeerConnectionSession", "publish request put sdp info is null");
            }

            if (this.streamId != null) {
                request.put("streamId", this.streamId);
            }

            if (this.pendingStreamId != null) {
                request.put("streamId", this.pendingStreamId);
                this.pendingStreamId = null;
            }
        } catch (JSONException exception) {
            LogUtil.logException("PeerConnectionSession", "failed to build PeerConnectionSession json object", exception);
            return;
        }

        // Both timestamps share one value; the answer timing and the publish result are measured
        // from it.
        this.requestStartTime = this.publishStartTime = System.currentTimeMillis();
        this.sendPublish(request, 0);
    }

    /**
     * Each attempt marks the status Initialized and resends the same request object; the retry
     * count travels with the response callback.
     */
    private void sendPublish(JSONObject request, int retry) {
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusInitialized;
        LogUtil.info("PeerConnectionSession", String.format("publish stream:%s uid:%s retry:%d request:%s", this.streamId, this.userId, retry, request.toString()));
        EventCenter.post(new ProviderEvent(3, "up", ""));
        EventCenter.post(SignalingMessage.builder().type("publish").userId(this.userId).roomId(this.roomId).sessionId(this.peerConnectionId).data(request).callback((message, response) -> {
            this.dispatchPublishResponse(retry, request, message, response);
        }).build());
    }

    private void dispatchPublishResponse(int retry, JSONObject request, String message, JSONObject response) {
        TaskExecutor.post(() -> {
            this.handlePublishResponse(response, retry, request);
        });
    }

    /**
     * A null connection means the session was closed meanwhile, so the response is dropped. A 200
     * adopts the server stream id, 4xx stops, 5xx retries, and any other code, including a missing
     * one that reads as 0, is only logged.
     */
    private void handlePublishResponse(JSONObject response, int retry, JSONObject request) {
        LogUtil.info("PeerConnectionSession", String.format("publish response stream:%s uid:%s args:%s", this.streamId, this.userId, response));
        if (this.peerConnection == null) {
            LogUtil.info("PeerConnectionSession", String.format("PeerConnection is null. stream:%s uid:%s retry:%d request:%s", this.streamId, this.userId, retry, request.toString()));
        } else {
            int code = response.optInt("code");
            String message = response.optString("message", null);
            if (code == 200) {
                this.streamId = response.optString("streamId", null);
                if (this.streamId == null) {
                    LogUtil.warn("PeerConnectionSession", "unable to find stream id in publish response:" + response.toString());
                    StatisticsReport.reportPublishResult(8261001, "pub ack response streamId is null. Response : " + response.toString(), this.peerConnectionId, this.streamId, this.userId, "up", System.currentTimeMillis() - this.publishStartTime);
                    return;
                }

                LogUtil.info("PeerConnectionSession", String.format("publish success. create offer. uid:%s, streamId:%s", this.userId, this.streamId));
                StreamPublishEvent publishEvent = new StreamPublishEvent();
                publishEvent.type = "publish_succeed";
                publishEvent.streamId = this.streamId;
                EventCenter.post(publishEvent);
            } else if (code >= 400 && code < 500) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to publish stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
                if (403 == code) {
                    EventCenter.post(new ErrorReportEvent(EventType.ERROR_PERMISSION, -1002, this.userId, "no publish permisson"));
                }
            } else if (code >= 500 && code < 600) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to publish stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
                // A 5xx is always retried: attempts one to five wait 1000 ms, later ones 5000 ms,
                // and a warning is posted when the third retry is scheduled.
                int nextRetry = retry + 1;
                if (3 == nextRetry) {
                    EventCenter.post(new ErrorReportEvent(EventType.WARNING_UNDEFINED, -2002, this.userId, "publish stream failed"));
                }

                int delay = this.getRetryDelay(nextRetry);
                TaskExecutor.postDelayed(() -> {
                    this.retryPublish(request, nextRetry);
                }, delay, TimeUnit.MILLISECONDS);
            } else {
                LogUtil.warn("PeerConnectionSession", String.format("failed to publish stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
            }

        }
    }

    private void retryPublish(JSONObject request, int retry) {
        this.sendPublish(request, retry);
    }

    /**
     * Identifies the stream and the latest eventSessionId; the response is only logged.
     */
    private void sendUnpublish() {
        JSONObject request = new JSONObject();

        try {
            request.put("streamId", this.streamId);
            request.put("eventSessionId", this.eventSessionId);
        } catch (JSONException exception) {
            LogUtil.logException("PeerConnectionSession", "failed to build PeerConnectionSession json object", exception);
            return;
        }

        LogUtil.info("PeerConnectionSession", "send unpublish message ");
        EventCenter.post(SignalingMessage.builder().type("unpublish").data(request).streamId(this.streamId).userId(this.userId).roomId(this.roomId).callback((message, response) -> {
            onUnpublishResponse(message, response);
        }).build());
    }

    private static void onUnpublishResponse(String message, JSONObject response) {
        TaskExecutor.post(() -> {
            logSignalingResponse(response);
        });
    }

    private static void logSignalingResponse(JSONObject response) {
        LogUtil.info("PeerConnectionSession", response == null ? null : response.toString());
    }

    private SdpObserverWrapper localSdpWrapper;

    private SdpObserverWrapper remoteSdpWrapper;

    /**
     * Audio reception is always offered, video reception follows videoEnabled, and a publisher
     * asks for as many simulcast layers as there are stream descriptions.
     */
    private void createOffer() {
        LogUtil.info("PeerConnectionSession", String.format("uid:%s streamId:%s start create offer", this.userId, this.streamId));
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusInitializing;
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new KeyValuePair("OfferToReceiveVideo", String.valueOf(this.videoEnabled)));
        if (StreamDescriptionManager.getInstance().getVideoStreamDescriptions() != null && this.publisher) {
            VideoStreamDescription[] descriptions = StreamDescriptionManager.getInstance().getVideoStreamDescriptions();
            constraints.mandatory.add(new KeyValuePair("googNumSimulcastLayers", String.valueOf(descriptions.length)));
        }
        this.offerStartTime = System.currentTimeMillis();
        this.localSdpWrapper = new SdpObserverWrapper();
        this.localSdpWrapper.setObserver(this.localSdpObserver);
        this.peerConnection.createOffer(this.localSdpWrapper, constraints);
        // Marks the AudioSink start time before any audio arrives, for its first-frame timing.
        this.audioSink.setStartTime(System.currentTimeMillis());
    }

    /**
     * Retries one to five wait 1000 ms and later ones 5000 ms; for example the third retry waits 1
     * second and the sixth waits 5.
     */
    private int getRetryDelay(int retry) {
        return retry <= 5 ? 1000 : 5000;
    }

    /**
     * The change is applied later through TaskExecutor rather than inline.
     */
    public void setSubscribeConfig(SubscribeConfig config) {
        TaskExecutor.post(() -> {
            this.applySubscribeConfig(config);
        });
    }

    /**
     * Stores a clamped copy of a new config, then starts the connection if it is not running, or
     * pushes an update when connected and the config changed. For example spatialLayer -1 becomes
     * 0, and 5 with three descriptions becomes 2.
     */
    private void applySubscribeConfig(SubscribeConfig config) {
        boolean changed = false;
        if (config != null && !config.equals(this.subscribeConfig)) {
            this.subscribeConfig = new SubscribeConfig(config);
            if (this.subscribeConfig.spatialLayer < 0) {
                this.subscribeConfig.spatialLayer = 0;
            } else if (this.videoStreamDescriptions != null && this.subscribeConfig.spatialLayer >= this.videoStreamDescriptions.size()) {
                this.subscribeConfig.spatialLayer = this.videoStreamDescriptions.size() - 1;
            }

            this.subscribeConfigSynced = false;
            changed = true;
        }

        if (!this.peerConnectionStarted) {
            this.start();
        } else if (this.connected && changed) {
            this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.UpdateMediaSubscribe);
        }

    }

    /**
     * Sends a subscribe for the current streamId with the local offer and a snapshot of the
     * subscribe config; the snapshot lets the response tell whether the config has changed since.
     */
    private void sendSubscribeRequest() {
        JSONObject request = new JSONObject();
        JSONObject sdpInfo = new JSONObject();
        JSONObject config = new JSONObject();
        this.eventSessionId = UUID.randomUUID().toString();
        SubscribeConfig requestConfig = new SubscribeConfig(this.subscribeConfig);

        try {
            request.put("data", this.dataEnabled);
            request.put("audio", this.audioEnabled);
            request.put("video", this.videoEnabled);
            request.put("streamId", this.streamId);
            request.put("eventSessionId", this.eventSessionId);
            if (!this.networkType.equals(PeerConnectionSession.NetworkType.none)) {
                request.put("ipType", this.networkType.toString());
            }

            if (this.feedbackInfo != null) {
                request.put("feedbackInfo", this.feedbackInfo);
            }

            if (this.localDescription != null) {
                sdpInfo.put("sdp", this.localDescription.description);
                sdpInfo.put("type", "offer");
                request.put("sdpInfo", sdpInfo);
            }

            JSONObject mediaType = new JSONObject();
            mediaType.put("video", requestConfig.videoEnabled);
            mediaType.put("audio", requestConfig.audioEnabled);
            config.put("enableMediaType", mediaType);
            JSONObject qualityLayer = new JSONObject();
            qualityLayer.put("spatialLayer", requestConfig.spatialLayer);
            qualityLayer.put("temporalLayer", 0);
            config.put("qualityLayer", qualityLayer);
            request.put("config", config);
        } catch (JSONException exception) {
            LogUtil.logException("PeerConnectionSession", "failed to build PeerConnectionSession json object", exception);
            return;
        }

        this.requestStartTime = this.subscribeStartTime = System.currentTimeMillis();
        this.sendSubscribe(request, 0, requestConfig);
    }

    private void reportEnableMediaType() {
        StatisticsReport.reportMediaTypeEvent(0, this.subscribeConfig.toString(), "call-enableMediaType", "offer", this.streamId, this.userId, 0L);
    }

    /**
     * Does nothing beyond logging when the connection is not started, so retries queued before a
     * close are not sent.
     */
    private void sendSubscribe(JSONObject request, int retry, SubscribeConfig requestConfig) {
        this.clientStatus = PeerConnectionSession.ClientStatus.ClientStatusInitialized;
        LogUtil.info("PeerConnectionSession", String.format("subscribe stream:%s uid:%s retry:%d request:%s",
                this.streamId, this.userId, retry, request.toString()));
        if (!this.peerConnectionStarted) {
            LogUtil.info("PeerConnectionSession", String.format("subscribe stream:%s uid:%s while peerconnection not start", this.streamId, this.userId));
        } else {
            if (!this.subscribeOnDemand) {
                TaskExecutor.runAsync(this::reportEnableMediaType);
            }

            EventCenter.post(new ProviderEvent(3, "down", ""));
            EventCenter.post(SignalingMessage.builder().type("subscribe").data(request).streamId(this.streamId).userId(this.userId).roomId(this.roomId)
                    .sessionId(this.peerConnectionId).callback((message, response) -> {
                dispatchSubscribeResponse(retry, request, requestConfig, message, response);
            }).build());
        }
    }

    private void dispatchSubscribeResponse(int retry, JSONObject request, SubscribeConfig requestConfig, String message, JSONObject response) {
        TaskExecutor.post(() -> {
            this.handleSubscribeResponse(retry, request, response, requestConfig);
        });
    }

    /**
     * Handles the subscribe response: 200 may post SUBSCRIBED and mark the config synced, 4xx
     * posts permission or not-found errors, 5xx retries with the same delays as publishing, and
     * any other code is only logged.
     */
    private void handleSubscribeResponse(int retry, JSONObject config, JSONObject response, SubscribeConfig requestConfig) {
        if (this.peerConnection == null) {
            LogUtil.info("PeerConnectionSession", String.format("PeerConnection is null. stream:%s uid:%s retry:%d request:%s",
                    this.streamId, this.userId, retry, config.toString()));
        } else {
            int code = response.optInt("code");
            String message = response.optString("message");
            if (!this.subscribeOnDemand) {
                long now = System.currentTimeMillis();
                TaskExecutor.runAsync(() -> {
                    this.reportSubscribeTime(requestConfig, now);
                });
            }

            if (code == 200) {
                LogUtil.info("PeerConnectionSession", "create peerconnection for subscribe: " + response);
                if (!this.subscribeOnDemand) {
                    EventCenter.post(StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED)
                            .streamId(this.streamId).roomId(this.roomId).state(SubscribeState.SUBSCRIBE_STATE_SUCCESS).config(requestConfig).build());
                    // Marks synced only if the config did not change while the request was in
                    // flight; otherwise the next UpdateMediaSubscribe resends it.
                    if (requestConfig.equals(this.subscribeConfig)) {
                        this.subscribeConfigSynced = true;
                    }
                }
            } else if (code >= 400 && code < 500) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to subscribe stream:%s userId:%s code:%d message:%s",
                        this.streamId, this.userId, code, message));
                if (403 == code && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.ERROR_PERMISSION, -1003, this.userId, "no subscribe permission"));
                }

                if (404 == code && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.WARNING_UNDEFINED, -2003, this.userId, "subsrcibe stream failed 404"));
                }
            } else if (code >= 500 && code < 600) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to subscribe stream:%s userId:%s code:%d message:%s",
                        this.streamId, this.userId, code, message));
                int nextRetry = retry + 1;
                if (3 == nextRetry && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.WARNING_UNDEFINED, -2004, this.userId, "subcribe stream failed"));
                }

                int delay = this.getRetryDelay(nextRetry);
                TaskExecutor.postDelayed(() -> {
                    this.retrySubscribe(config, nextRetry, requestConfig);
                }, delay, TimeUnit.MILLISECONDS);
            } else {
                LogUtil.warn("PeerConnectionSession", String.format("failed to subscribe stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
            }

        }
    }

    private void reportSubscribeTime(SubscribeConfig requestConfig, long time) {
        StatisticsReport.reportMediaTypeEvent(0, requestConfig.toString(), "enableMediaType", "offer", this.streamId, this.userId, time - this.subscribeStartTime);
    }

    private void retrySubscribe(JSONObject config, int retry, SubscribeConfig subscribeConfig) {
        this.sendSubscribe(config, retry, subscribeConfig);
    }

    /**
     * Records the unsubscribe time and sends the stream id and latest eventSessionId; the response
     * is only logged.
     */
    private void sendUnsubscribe() {
        JSONObject request = new JSONObject();

        try {
            request.put("streamId", this.streamId);
            request.put("eventSessionId", this.eventSessionId);
        } catch (JSONException exception) {
            LogUtil.logException("PeerConnectionSession", "failed to build PeerConnectionSession json object", exception);
            return;
        }

        LogUtil.info("PeerConnectionSession", "send unsubscribe message ");
        this.unsubscribeStartTime = System.currentTimeMillis();
        EventCenter.post(SignalingMessage.builder().type("unsubscribe").data(request).streamId(this.streamId).userId(this.userId).roomId(this.roomId).callback((message, response) -> {
            onUnsubscribeResponse(message, response);
        }).build());
    }

    private static void onUnsubscribeResponse(String message, JSONObject response) {
        TaskExecutor.post(() -> {
            logUnsubscribeResponse(response);
        });
    }

    private static void logUnsubscribeResponse(JSONObject response) {
        LogUtil.info("PeerConnectionSession", response == null ? "" : response.toString());
    }

    /**
     * Before the connection is up, the update is deferred through pendingUpdate; after it, the
     * current config is sent for this one stream.
     */
    public void updateSubscribeConfig() {
        if (!this.connected) {
            this.pendingUpdate = true;
        } else {
            JSONObject request = new JSONObject();
            JSONArray streamList = new JSONArray();
            JSONObject config = new JSONObject();

            try {
                streamList.put(this.streamId);
                request.put("streamList", streamList);
                JSONObject mediaType = new JSONObject();
                mediaType.put("video", this.subscribeConfig.videoEnabled);
                mediaType.put("audio", this.subscribeConfig.audioEnabled);
                config.put("enableMediaType", mediaType);
                JSONObject qualityLayer = new JSONObject();
                qualityLayer.put("spatialLayer", this.subscribeConfig.spatialLayer);
                qualityLayer.put("temporalLayer", 0);
                config.put("qualityLayer", qualityLayer);
                request.put("config", config);
            } catch (JSONException exception) {
                LogUtil.logException("PeerConnectionSession", "failed to build PeerConnectionSession json object", exception);
                return;
            }

            this.updateSubscribeStartTime = System.currentTimeMillis();
            this.sendUpdateSubscribe(request, 0, new SubscribeConfig(this.subscribeConfig));
        }
    }

    /**
     * Allows at most three attempts: retries 0, 1 and 2 are sent, and retry 3 is only logged. Like
     * sendSubscribe, it sends nothing once the connection has stopped.
     */
    private void sendUpdateSubscribe(JSONObject request, int retry, SubscribeConfig requestConfig) {
        if (retry >= 3) {
            LogUtil.warn("PeerConnectionSession", String.format("updateSubscribeConfig stream:%s userId:%s exceed max retry times", this.streamId, this.userId));
        } else {
            LogUtil.info("PeerConnectionSession", String.format("updateSubscribeConfig stream:%s uid:%s retry:%d request:%s", this.streamId, this.userId, retry, request.toString()));
            if (!this.peerConnectionStarted) {
                LogUtil.info("PeerConnectionSession", String.format("updateSubscribeConfig stream:%s uid:%s while peerconnection not start", this.streamId, this.userId));
            } else {
                EventCenter.post(SignalingMessage.builder().type("updateSubscribe").data(request).userId(this.userId).roomId(this.roomId).callback((message, response) -> {
                    dispatchUpdateSubscribeResponse(retry, request, requestConfig, message, response);
                }).build());
            }
        }
    }

    private void dispatchUpdateSubscribeResponse(int retry, JSONObject request, SubscribeConfig requestConfig, String message, JSONObject response) {
        TaskExecutor.post(() -> {
            this.handleUpdateSubscribeResponse(retry, request, response, requestConfig);
        });
    }

    /**
     * On success it re-applies the mute flags to live tracks and posts SUBSCRIBED; a 5xx is
     * retried at once only while the config is unchanged, and a failure on the third attempt posts
     * a signalling failure state.
     */
    private void handleUpdateSubscribeResponse(int retry, JSONObject configJson, JSONObject responseJson, SubscribeConfig requestConfig) {
        if (this.peerConnection == null) {
            LogUtil.info("PeerConnectionSession", String.format("PeerConnection is null. stream:%s uid:%s retry:%d request:%s", this.streamId, this.userId, retry, configJson.toString()));
        } else {
            int code = responseJson.optInt("code");
            String message = responseJson.optString("message");
            if (code == 200) {
                LogUtil.info("PeerConnectionSession", "create peerconnection for updateSubscribeConfig: " + responseJson);
            } else if (code >= 400 && code < 500) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to updateSubscribeConfig stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
                if (403 == code && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.ERROR_PERMISSION, -1003, this.userId, "no updateSubscribeConfig permisson"));
                }

                if (404 == code && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.WARNING_UNDEFINED, -2003, this.userId, "updateSubscribeConfig stream failed 404"));
                }
            } else if (code >= 500 && code < 600) {
                LogUtil.warn("PeerConnectionSession", String.format("failed to updateSubscribeConfig stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
                int nextRetry = retry + 1;
                if (3 == nextRetry && this.peerConnectionStarted && this.peerConnection != null) {
                    EventCenter.post(new ErrorReportEvent(EventType.WARNING_UNDEFINED, -2004, this.userId, "updateSubscribeConfig stream failed"));
                }

                // A changed config makes this retry obsolete, so nothing is resent and the newer
                // config's own update takes over.
                if (requestConfig.equals(this.subscribeConfig)) {
                    TaskExecutor.post(() -> {
                        this.retryUpdateSubscribe(configJson, nextRetry, requestConfig);
                    });
                }
            } else {
                LogUtil.warn("PeerConnectionSession", String.format("failed to updateSubscribeConfig stream:%s userId:%s code:%d message:%s", this.streamId, this.userId, code, message));
            }

            Iterator<VideoTrack> videoIterator;
            if (code == 200) {
                if (this.peerConnection != null && this.mediaStream != null && this.mediaStream.videoTracks.size() > 0) {
                    videoIterator = this.mediaStream.videoTracks.iterator();

                    while (videoIterator.hasNext()) {
                        VideoTrack track = videoIterator.next();
                        if (State.LIVE == track.state()) {
                            track.setEnabled(!this.videoMuted);
                        }
                    }
                }

                Iterator<AudioTrack> audioIterator;
                if (this.peerConnection != null && this.mediaStream != null && this.mediaStream.audioTracks.size() > 0) {
                    audioIterator = this.mediaStream.audioTracks.iterator();

                    while (audioIterator.hasNext()) {
                        AudioTrack track = audioIterator.next();
                        if (State.LIVE == track.state()) {
                            track.setEnabled(!this.audioMuted);
                        }
                    }
                }

                EventCenter.post(StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED).streamId(this.streamId).roomId(this.roomId).state(SubscribeState.SUBSCRIBE_STATE_SUCCESS).config(requestConfig).build());
                if (requestConfig.equals(this.subscribeConfig)) {
                    this.subscribeConfigSynced = true;
                }
            } else if (retry + 1 == 3) {
                EventCenter.post(StreamStateChangedReportEvent.builder(StreamStateChangedReportEvent.EvenType.SUBSCRIBED).streamId(this.streamId).roomId(this.roomId).state(SubscribeState.SUBSCRIBE_STATE_FAILED_SIGNAL).config(requestConfig).build());
            }

        }
    }

    private void retryUpdateSubscribe(JSONObject config, int retry, SubscribeConfig requestConfig) {
        this.sendUpdateSubscribe(config, retry, requestConfig);
    }

    /**
     * Uses an empty ICE server list; a new wrapper per connection lets closeConnection() detach
     * this connection's observer without touching a later one.
     */
    private PeerConnection createPeerConnection() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new KeyValuePair("RtpDataChannels", "true"));
        constraints.optional.add(new KeyValuePair("EnableDtlsSrtp", "true"));
        constraints.optional.add(new KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(new ArrayList<>());
        PeerConnection connection = null;
        if (null != this.peerConnectionFactory) {
            this.observerWrapper = new PeerConnectionObserverWrapper();
            this.observerWrapper.setObserver(this.peerConnectionObserver);
            connection = this.peerConnectionFactory.createPeerConnection(configuration, constraints, this.observerWrapper);
        }

        return connection;
    }

    /**
     * Pushes the subscribe config only if the server has not confirmed it yet; for a publisher it
     * does nothing.
     */
    public void ensureSubscribed() {
        if (!this.subscribeConfigSynced) {
            this.updateSubscribeStream(PeerConnectionUpdateSubscribeEvent.UpdateMediaSubscribe);
        }

    }

    /**
     * Usable while the client is Ready, Initializing or Initialized; from Connecting on, it is
     * usable only if ICE has not failed, so a Connected session whose last ICE state is FAILED
     * reports false.
     */
    public boolean isConnectionUsable() {
        String currentIceState = this.iceState == null ? "unknown" : this.iceState;
        PeerConnectionSession.ClientStatus status = this.clientStatus;
        LogUtil.info("PeerConnectionSession", "ice state: " + currentIceState + ", client state: " + (null == status ? "ClientStatusReady" : status.toString()));
        if (this.clientStatus != PeerConnectionSession.ClientStatus.ClientStatusReady && this.clientStatus != PeerConnectionSession.ClientStatus.ClientStatusInitializing && this.clientStatus != PeerConnectionSession.ClientStatus.ClientStatusInitialized) {
            return this.iceState != null && !this.iceState.equals(IceConnectionState.FAILED.toString());
        } else {
            return true;
        }
    }

    public void setSubscribeOnDemand(boolean onDemand) {
        this.subscribeOnDemand = onDemand;
    }

    /**
     * Ignored while audio is muted; otherwise the first-frame handling runs later through
     * TaskExecutor.
     */
    @Override
    public void onFirstFrame(String userId, long time) {
        if (!this.audioMuted) {
            TaskExecutor.post(() -> {
                this.handleFirstFrame(time);
            });
        }

    }

    /**
     * Posts a local or remote first-audio event, reports remote first audio for subscribers, then
     * removes the AudioSink from the first live audio track so the check runs only once per
     * attach.
     */
    private void handleFirstFrame(long time) {
        if (this.peerConnectionStarted && this.peerConnection != null) {
            FrameType frameType;
            if (this.publisher) {
                frameType = FrameType.LOCAL_AUDIO;
            } else {
                frameType = FrameType.REMOTE_AUDIO;
                StatisticsReport.reportFirstRemoteAudio(time, this.peerConnectionId, this.streamId, this.userId);
            }

            EventCenter.post(FirstFrameReportEvent.builder(frameType).timestamp(time).userId(this.userId).build());
            if (this.mediaStream.audioTracks.size() > 0) {
                Iterator<AudioTrack> trackIterator = this.mediaStream.audioTracks.iterator();

                while (trackIterator.hasNext()) {
                    AudioTrack track = trackIterator.next();
                    if (State.LIVE == track.state()) {
                        track.removeSink(this.audioSink);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Ignored unless the session publishes; the value only goes into the next publish request's
     * attributes and gates the microphone permission check.
     */
    public void setLocalVideoEnabled(boolean enabled) {
        if (this.publisher) {
            this.localVideoEnabled = enabled;
        }

    }

    public void setLocalAudioEnabled(boolean enabled) {
        if (this.publisher) {
            this.localAudioEnabled = enabled;
        }

    }

    /**
     * Has no effect before a connection exists; handleAddStream switches playout on again whenever
     * a new remote stream arrives.
     */
    public void setAudioPlayout(boolean playout) {
        if (this.peerConnection != null) {
            this.peerConnection.setAudioPlayout(playout);
        }

    }

    public String getEventSessionId() {
        return this.eventSessionId;
    }

    /**
     * Returns null until a publishing start() has created the video source.
     */
    public CapturerObserver getCapturerObserver() {
        return this.videoSource != null ? this.videoSource.getCapturerObserver() : null;
    }

    /**
     * Builds the local stream, video source and track, and audio source and track, creating the
     * stream and video source only if absent; it reports creation times and applies the current
     * audio mute flag to the new audio track.
     */
    private void createLocalStream() {
        if (this.peerConnectionFactory == null) {
            LogUtil.info("PeerConnectionSession", "LocalCapturer openVideo fail : mPeerConnectionFactory is null");
        } else {
            if (this.mediaStream == null) {
                this.mediaStream = this.peerConnectionFactory.createLocalMediaStream("ARDAMS");
            }

            if (this.videoSource == null) {
                this.videoSource = this.peerConnectionFactory.createVideoSource(false);
            }

            if (this.outputFormatSet) {
                // videoConfig is non-null here, since outputFormatSet is only set together with a
                // non-null config.
                this.videoSource.adaptOutputFormat(this.outputWidth, this.outputHeight, this.videoConfig.getFrameRate());
            }

            this.videoTrack = this.peerConnectionFactory.createVideoTrack("ARDAMSv0", this.videoSource);
            this.mediaStream.addTrack(this.videoTrack);
            StatisticsReport.reportLocalTrackCreated(0, null, "video", System.currentTimeMillis() - this.mediaStartTime);
            MediaConstraints constraints = new MediaConstraints();
            constraints.optional.add(new KeyValuePair("googEchoCancellation2", "true"));
            constraints.optional.add(new KeyValuePair("googNoiseSuppression", "true"));
            // The permission check only posts an error and a report; the audio source is still
            // created when permission is missing.
            this.checkMicrophonePermission();
            this.audioSource = this.peerConnectionFactory.createAudioSource(constraints);
            this.audioTrack = this.peerConnectionFactory.createAudioTrack("ARDAMSa0", this.audioSource);
            StatisticsReport.reportLocalTrackCreated(0, null, "audio", System.currentTimeMillis() - this.mediaStartTime);
            this.mediaStream.addTrack(this.audioTrack);
            this.audioTrack.setEnabled(!this.audioMuted);
        }
    }

    /**
     * Ignored on a publishing session, so set the role before supplying a callback.
     */
    public void setFrameCallback(FrameCallback callback) {
        if (!publisher) {
            this.frameCallback = callback;
        }
    }

    public FrameCallback getFrameCallback() {
        return frameCallback != null && !publisher ? frameCallback : null;
    }

    /**
     * Runs only for a publisher with local audio enabled; both recording and audio-settings
     * permissions must be granted for the result to be true.
     */
    private void checkMicrophonePermission() {
        if (this.publisher && this.localAudioEnabled) {
            boolean granted = this.hasPermission("android.permission.RECORD_AUDIO") && this.hasPermission("android.permission.MODIFY_AUDIO_SETTINGS");
            LogUtil.info("PeerConnectionSession", "check microphone microphone result:" + granted);
            if (!granted) {
                EventCenter.post(new ErrorReportEvent(EventType.ERROR_PERMISSION, -5002, this.userId, "no microphone permission"));
            }

            StatisticsReport.reportPermission("microphone", granted, granted ? "permission_authored" : "permission_restricted");
        }

    }

    /**
     * A return value of 0 is PackageManager.PERMISSION_GRANTED; a missing or collected Context
     * counts as not granted.
     */
    boolean hasPermission(String permission) {
        return this.contextRef != null && this.contextRef.get() != null && this.contextRef.get().checkCallingOrSelfPermission(permission) == 0;
    }

    /**
     * Releases the frame callback and detaches the owner's callback but leaves any connection
     * open; hasStarted false stops the mute methods from pushing updates.
     */
    public void release() {
        if (null != frameCallback) {
            frameCallback.release();
        }
        hasStarted = false;
        setCallback(null);
    }

    /**
     * Subscriber-only state machine: StartSubscribe sends the request when something is wanted and
     * the connection is started, StopSubscribe sends an unsubscribe once, and UpdateMediaSubscribe
     * stops, updates or starts the connection to match the config.
     */
    private void updateSubscribeStream(PeerConnectionUpdateSubscribeEvent event) {
        LogUtil.info("PeerConnectionSession", this.userId + "updateSubscribeStream");
        if (this.publisher) {
            return;
        }

        if (event == PeerConnectionUpdateSubscribeEvent.StartSubscribe) {
            if ((this.subscribeConfig.videoEnabled || this.subscribeConfig.audioEnabled) && this.peerConnectionStarted) {
                this.sendSubscribeRequest();
                this.subscribeActive = true;
            }
            return;
        }

        if (event == PeerConnectionUpdateSubscribeEvent.StopSubscribe) {
            if (this.subscribeActive) {
                this.sendUnsubscribe();
                this.subscribeActive = false;
            }
            return;
        }

        if (this.subscribeActive) {
            // nothing left to receive: tear the connection down instead of updating it
            if (!this.subscribeConfig.videoEnabled && !this.subscribeConfig.audioEnabled) {
                this.stop();
            } else {
                this.updateSubscribeConfig();
            }
        } else if (this.subscribeConfig.videoEnabled || this.subscribeConfig.audioEnabled) {
            if (!this.peerConnectionStarted) {
                this.start();
            }
            this.subscribeActive = true;
        }
    }

    /**
     * Empty ids mark the session as closed; start() and the request builders create new ones.
     */
    private void clearIds() {
        this.eventSessionId = "";
        this.peerConnectionId = "";
    }

    private NetworkType parseNetworkType(String candidateSdp) {
        if (candidateSdp != null && !TextUtils.isEmpty(candidateSdp)) {
            if (!candidateSdp.startsWith("candidate")) {
                return NetworkType.none;
            }
            // Ten characters is the length of the candidate: prefix.
            String[] parts = candidateSdp.substring(10).split(" ");
            if (parts != null && parts.length >= 8) {
                String typeKeyword = parts[6];
                String address = parts[4];
                if (!typeKeyword.equals("typ")) {
                    return NetworkType.none;
                }
                if (NetworkUtils.isIpv4Address(address)) {
                    return NetworkType.ipv4;
                }
                if (NetworkUtils.isIpv6Address(address)) {
                    return NetworkType.ipv6;
                }
                return NetworkType.none;
            }
            return NetworkType.none;
        }
        return NetworkType.none;
    }

    /**
     * Assigned in the constructor; the loop reschedules itself through this same reference.
     */
    private Runnable volumeCollector;

    /**
     * Forwards each SDP callback through TaskExecutor and reads the target observer only at
     * dispatch time, so an observer cleared in between receives nothing.
     */
    private class SdpObserverWrapper implements SdpObserver {
        private AtomicReference<SdpObserver> observerRef;

        private SdpObserverWrapper() {
        }

        private SdpObserver getObserver() {
            return null == this.observerRef ? null : this.observerRef.get();
        }

        /**
         * Each call installs a new reference; setObserver must run before clearObserver, which the
         * session does right after creating each wrapper.
         */
        public void setObserver(SdpObserver observer) {
            AtomicReference<SdpObserver> reference = new AtomicReference<>();
            reference.set(observer);
            this.observerRef = reference;
        }

        /**
         * Sets the reference to null when it still holds the observer just read, which detaches
         * the session's observer.
         */
        public void clearObserver() {
            this.observerRef.compareAndSet(this.getObserver(), null);
        }

        public void onCreateSuccess(SessionDescription description) {
            TaskExecutor.post(() -> {
                this.dispatchCreateSuccess(description);
            });
        }

        private void dispatchCreateSuccess(SessionDescription description) {
            SdpObserver observer = this.getObserver();
            if (null != observer) {
                observer.onCreateSuccess(description);
            }

        }

        public void onSetSuccess() {
            TaskExecutor.post(() -> {
                this.dispatchSetSuccess();
            });
        }

        private void dispatchSetSuccess() {
            SdpObserver observer = this.getObserver();
            if (null != observer) {
                observer.onSetSuccess();
            }

        }

        public void onCreateFailure(String error) {
            TaskExecutor.post(() -> {
                this.dispatchCreateFailure(error);
            });
        }

        private void dispatchCreateFailure(String error) {
            SdpObserver observer = this.getObserver();
            if (null != observer) {
                observer.onCreateFailure(error);
            }

        }

        public void onSetFailure(String error) {
            TaskExecutor.post(() -> {
                this.dispatchSetFailure(error);
            });
        }

        private void dispatchSetFailure(String error) {
            SdpObserver observer = this.getObserver();
            if (null != observer) {
                observer.onSetFailure(error);
            }

        }
    }

    /**
     * Same forwarding pattern for connection events; every callback is re-posted and errors while
     * posting are logged instead of being passed back to the native caller.
     */
    private class PeerConnectionObserverWrapper implements Observer {
        private AtomicReference<Observer> observerRef;

        private PeerConnectionObserverWrapper() {
        }

        private Observer getObserver() {
            return null == this.observerRef ? null : this.observerRef.get();
        }

        /**
         * Must be called before clearObserver; createPeerConnection() calls it right after
         * constructing the wrapper.
         */
        public void setObserver(Observer observer) {
            AtomicReference<Observer> reference = new AtomicReference<>();
            reference.set(observer);
            this.observerRef = reference;
        }

        /**
         * Detaches the session observer so events from a disposed connection that are still queued
         * are dropped at dispatch.
         */
        public void clearObserver() {
            this.observerRef.compareAndSet(this.getObserver(), null);
        }

        public void onSignalingChange(SignalingState state) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchSignalingChange(state);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onSignalingChange, error: " + exception.toString());
            }

        }

        private void dispatchSignalingChange(SignalingState state) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onSignalingChange(state);
            }

        }

        public void onIceConnectionChange(IceConnectionState state) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchIceConnectionChange(state);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onIceConnectionChange, error: " + exception.toString());
            }

        }

        private void dispatchIceConnectionChange(IceConnectionState state) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onIceConnectionChange(state);
            }

        }

        public void onIceConnectionReceivingChange(boolean receiving) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchIceConnectionReceivingChange(receiving);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onIceConnectionReceivingChange, error: " + exception.toString());
            }

        }

        private void dispatchIceConnectionReceivingChange(boolean receiving) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onIceConnectionReceivingChange(receiving);
            }

        }

        public void onIceGatheringChange(IceGatheringState state) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchIceGatheringChange(state);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onIceGatheringChange, error: " + exception.toString());
            }

        }

        private void dispatchIceGatheringChange(IceGatheringState state) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onIceGatheringChange(state);
            }

        }

        public void onIceCandidate(IceCandidate candidate) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchIceCandidate(candidate);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onIceCandidate, error: " + exception.toString());
            }

        }

        private void dispatchIceCandidate(IceCandidate candidate) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onIceCandidate(candidate);
            }

        }

        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchIceCandidatesRemoved(candidates);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onIceCandidatesRemoved, error: " + exception.toString());
            }

        }

        private void dispatchIceCandidatesRemoved(IceCandidate[] candidates) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onIceCandidatesRemoved(candidates);
            }

        }

        public void onAddStream(MediaStream stream) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchAddStream(stream);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onAddStream, error: " + exception.toString());
            }

        }

        private void dispatchAddStream(MediaStream stream) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onAddStream(stream);
            }

        }

        public void onRemoveStream(MediaStream stream) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchRemoveStream(stream);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onRemoveStream, error: " + exception.toString());
            }

        }

        private void dispatchRemoveStream(MediaStream stream) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onRemoveStream(stream);
            }

        }

        public void onDataChannel(DataChannel channel) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchDataChannel(channel);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onDataChannel, error: " + exception.toString());
            }

        }

        private void dispatchDataChannel(DataChannel channel) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onDataChannel(channel);
            }

        }

        public void onRenegotiationNeeded() {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchRenegotiationNeeded();
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onRenegotiationNeeded, error: " + exception.toString());
            }

        }

        private void dispatchRenegotiationNeeded() {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onRenegotiationNeeded();
            }

        }

        /**
         * Receivers from added tracks are forwarded like the other events; the session's own
         * handler ignores them when publishing.
         */
        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            try {
                TaskExecutor.post(() -> {
                    this.dispatchAddTrack(receiver, streams);
                });
            } catch (Exception exception) {
                LogUtil.error("PeerConnectionSession", "Catch exception when JNI call PeerConnectionObserverWrapper onAddTrack, error: " + exception.toString());
            }

        }

        private void dispatchAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            Observer observer = this.getObserver();
            if (null != observer) {
                observer.onAddTrack(receiver, streams);
            }

        }
    }
}

/*
 * Keeps one socket connection to a signaling server and turns room join and leave requests,
 * outgoing signaling messages and server pushes into socket emits and bus events. doConnect picks
 * a domain from the ConfigureManager list through DomainSelector, builds socket options and
 * registers two listener families: SocketEventListener subclasses follow the connection life cycle
 * and report timing, and SignalingListener subclasses acknowledge each push and post a parsed
 * event. Outgoing SignalingMessage objects reach doSend through the subscribed send method. While
 * the socket is down they wait in bufferedMessages and are re-posted on the next connect while in
 * a room. Most entry points and every socket listener hand their work to TaskExecutor, so room
 * fields, sessionId and the queue are mostly changed from there.
 */
package com.ss.video.rtc.engine.signaling;

import android.os.Build;
import android.util.Log;

import com.ss.video.rtc.base.socket.client.Socket;
import com.ss.video.rtc.base.socket.client.SocketFactory;
import com.ss.video.rtc.base.socket.emitter.Emitter;
import com.ss.video.rtc.base.socket.engineio.client.Transport;
import com.ss.video.rtc.base.socket.engineio.client.protocolfactorys.CallFactoryProvider;
import com.ss.video.rtc.base.socket.engineio.client.protocolfactorys.WebSocketFactoryProvider;
import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.base.utils.StackTraceUtil;
import com.ss.video.rtc.engine.configure.ConfigureManager;
import com.ss.video.rtc.engine.configure.DomainEntry;
import com.ss.video.rtc.engine.configure.DomainSelector;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.ChannelControlEvent;
import com.ss.video.rtc.engine.event.report.ErrorReportEvent;
import com.ss.video.rtc.engine.event.report.WebSocketReportEvent;
import com.ss.video.rtc.engine.event.signaling.CustomMessageEvent;
import com.ss.video.rtc.engine.event.signaling.EngineControlEvent;
import com.ss.video.rtc.engine.event.signaling.OnRoomStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.OnStreamStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.OnUserStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.SignalingRelayEvent;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.retry.RetryRecord;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.DeviceInfo;
import com.ss.video.rtc.engine.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignalingController 信令管理器
 */
public class SignalingController {

    static final String TAG = "SignalingController";

    /**
     * 重连标识
     */
    String reconnectId = null;

    /**
     * signalling socket 状态
     */
    enum STATE {
        IDLE,
        IN_ROOM
    }
    /**
     * Set to IN_ROOM by joinRoom before the server answers, and back to IDLE only by resetState;
     * the connect handler and several push handlers do nothing unless it is IN_ROOM.
     */
    STATE state = STATE.IDLE;

    /**
     * websocket connection
     */
    private Socket socket;

    /**
     * 视频是否开启
     */
    private boolean enableVideo = true;

    /**
     * 音频是否开启
     */
    private boolean enableAudio = true;

    /**
     * 角色权限
     */
    private int role = 1;

    /**
     * 频道权限
     */
    private int channelProfile = 0;

    /**
     * Host part plus path of the chosen domain, kept for the connect log line and the signaling
     * URL report.
     */
    private String signalingUrl;
    /**
     * Domain entry picked by the latest doConnect; reconnect_failed removes every entry that
     * shares its host before connecting again.
     */
    DomainEntry currentConfigure;

    /**
     * Session of the current room. It filters incoming pushes, ack replies and buffered messages,
     * and it is sent as the session_id query parameter on each new socket.
     */
    String sessionId = null;
    /**
     * Copied from the join event and cleared by resetState; userId also tags error and retry
     * reports.
     */
    String roomId;
    String userId;
    private int retryCount = 0;

    /**
     * Join token, placed in the join, reconnected and leave bodies but stripped from the logged
     * copy of the join request.
     */
    private String authorization;
    /**
     * Codec names from the join event, sent as a JSON array under params.supportedCodecs.
     */
    private List<String> supportedCodecs;
    /**
     * Optional; added to the join body under _mediaServerAddr only when non-null.
     */
    private String mediaServerAddr = null;
    private String userAgentIp = null;
    private String appId;

    /**
     * Set by the connecting event; the connect and dns_result handlers report elapsed time against
     * it.
     */
    long lastConnectTime = 0;

    // timestamp of the first reconnecting attempt.
    long reconnectStartTime = 0;

    /**
     * A fresh UUID for each reconnect_failed, used to tag the retry report so it can be matched.
     */
    String retryId = null;

    // flag to indicate we are reconnecting.
    boolean reconnecting;

    // flag to indicate we are joining room.
    private boolean joining = false;

    /**
     * 直播转码
     */
    private LiveTranscoding liveTranscoding = null;

    /**
     * 是否开启推流转码
     */
    private boolean transcodingEnabled = false;

    // buffered messages which events have signaling params.
    private Queue<SignalingMessage> bufferedMessages = new LinkedList<>();
    /**
     * A buffered message older than this, measured from its createTime, is discarded when the
     * queue is flushed.
     */
    private static final long MESSAGE_EXPIRE_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * 配置信息
     */
    private ArrayList<DomainEntry> configureList;

    /**
     * 连接事件
     */
    private SocketEventListener connectingListener = new SocketEventListener("connecting") {
        @Override
        public void onEvent(String event, Object... args) {
            // Start mark for the connect-time measurement taken in connectListener.
            lastConnectTime = System.currentTimeMillis();
            // The reported state is 2 on connecting, 3 on connect and on reconnect, 1 on
            // disconnect, and 4 on the first reconnecting attempt while in a room.
            EventDispatcher.post(
                    WebSocketReportEvent.builder()
                            .state(2)
                            .sessionId(sessionId)
                            .build()
            );
        }
    };

    /**
     * socket连接事件
     */
    private SocketEventListener connectListener = new SocketEventListener("connect") {
        @Override
        public void onEvent(String event, Object... args) {
            // Only a fresh connect is timed here; after an outage the reconnect handler reports
            // the duration instead. The reconnecting flag stays true until resetState clears it.
            if (!reconnecting) {
                // report connect.
                final long now = System.currentTimeMillis();
                StatisticsReport.report(0, null, event, 0, now - lastConnectTime, SignalingController.this.state == STATE.IN_ROOM);
                EventDispatcher.post(
                        WebSocketReportEvent.builder()
                                .state(3)
                                .sessionId(sessionId)
                                .build()
                );
            }
            // Outside a room there is nothing to restore, so buffered messages stay queued until a
            // later connect while IN_ROOM.
            if(SignalingController.this.state != STATE.IN_ROOM) {
                return;
            }

            // flush buffered messages.
            flushBufferedMessages();

            if (reconnecting) {
                // Re-sends the join body as a reconnected event; its ack goes through JoinRoomAck
                // just like a join.
                sendReconnected();
            }
            LogUtil.info(TAG, "send buffered message");

        }
    };

    /**
     * dns解析事件
     */
    private SocketEventListener dnsResultListener = new SocketEventListener("dns_result") {
        @Override
        public void onEvent(String event, Object... args) {
            // Expects the resolved address as a string first and a long second.
            if (args != null && args.length > 0) {
                String addr = (String) args[0];
                LogUtil.debug(TAG, addr + "");
                StatisticsReport.report(
                        0,
                        addr,
                        "",
                        (long) args[1],
                        System.currentTimeMillis() - lastConnectTime);
            }
        }
    };

    /**
     * socket连接失败事件
     */
    private SocketEventListener connectErrorListener = new SocketEventListener("connect_error");

    /**
     * socket断联事件
     */
    private SocketEventListener disconnectListener = new SocketEventListener("disconnect") {
        @Override
        void onEvent(String event, Object... args) {
            EventDispatcher.post(
                    WebSocketReportEvent.builder()
                            .state(1)
                            .sessionId(sessionId)
                            .build()
            );
        }
    };

    /**
     * socket错误事件
     */
    private SocketEventListener errorListener = new SocketEventListener("error");

    /**
     * socket重连失败事件
     */
    private SocketEventListener reconnectErrorListener = new SocketEventListener("reconnect_error");

    /**
     * socket重连失败事件
     */
    private SocketEventListener reconnectFailedListener = new SocketEventListener("reconnect_failed") {
        @Override
        public void onEvent(String event, Object... args) {
            // The connection-lost event is tied to a room, so it is posted only while IN_ROOM.
            if(state == STATE.IN_ROOM) {
                EventDispatcher.post(
                        WebSocketReportEvent.builder(WebSocketReportEvent.EventType.CONNECTION_LOST)
                                .roomId(roomId)
                                .sessionId(sessionId)
                                .build()
                );
            }
            // try get configure again.
            retryId = UUID.randomUUID().toString();
            // Tags this domain switch with the new retryId and the user.
            StatisticsReport.report(
                    8541004,
                    "retry getroom",
                    null,
                    retryId,
                    "networkChanged",
                    null,
                    userId
            );
            // Dropping the failed host first keeps DomainSelector from picking it again. Once
            // every host is gone, doConnect fetches a fresh list, clearing the ConfigureManager
            // cache because reconnecting events have set the flag by then.
            removeConfigure(currentConfigure);
            // Starts a new socket with the attempt counter at zero; doConnect disconnects the old
            // socket first.
            doConnect(0);
        }
    };

    /**
     * socket重连事件
     */
    private SocketEventListener reconnectListener = new SocketEventListener("reconnect") {
        @Override
        public void onEvent(String event, Object... args) {
            final long duration;
            // reconnectStartTime stays zero if no first attempt was recorded, which gives a zero
            // duration instead of the full epoch value.
            if(reconnectStartTime > 0) {
                duration = System.currentTimeMillis() - reconnectStartTime;
            } else {
                duration = 0;
            }
            // Two reports: a timing record, and one tied to reconnectId so it pairs with the
            // matching reconnecting report.
            StatisticsReport.report(0, Arrays.toString(args), event, 0, duration, SignalingController.this.state == STATE.IN_ROOM);
            StatisticsReport.report(
                    0,
                    "websocket reconnected " + Arrays.toString(args),
                    null,
                    reconnectId,
                    "websocket",
                    null,
                    null,
                    duration,
                    SignalingController.this.state == STATE.IN_ROOM);
            EventDispatcher.post(
                    WebSocketReportEvent.builder()
                            .state(3)
                            .sessionId(sessionId)
                            .build()
            );
        }
    };

    /**
     * socket重连事件
     */
    private SocketEventListener reconnectingListener = new SocketEventListener("reconnecting") {
        @Override
        public void onEvent(String event, Object... args) {
            // A new id for each reconnecting callback; the reconnect handler reports with the
            // latest one.
            reconnectId = UUID.randomUUID().toString();
            StatisticsReport.report(
                    8541001,
                    "websocket reconnecting",
                    null,
                    reconnectId,
                    "websocket",
                    null,
                    userId
            );
            reconnecting = true;

            // record start time only on the first attempt.
            if ((int)args[0] == 1) {
                reconnectStartTime = System.currentTimeMillis();
                if(state == STATE.IN_ROOM) {
                    EventDispatcher.post(
                            WebSocketReportEvent.builder(WebSocketReportEvent.EventType.CONNECTION_INTERRUPT)
                                    .roomId(roomId)
                                    .sessionId(sessionId)
                                    .build()
                    );
                    EventDispatcher.post(
                            WebSocketReportEvent.builder()
                                    .state(4)
                                    .sessionId(sessionId)
                                    .build()
                    );
                }
            }
        }
    };

    /**
     * socket PUSH添加拉流通知监听器
     */
    private SignalingListener addStreamListener = new SignalingListener("onAddStream") {
        @Override
        void onSignaling(String s, JSONObject args) {
            // Every push is acknowledged before parsing, so the server gets its -res reply even
            // when the payload is then rejected.
            sendAck(s, args);

            // fromAddStream returns null for a payload it cannot use; that case is logged and no
            // event is posted.
            OnStreamStateChangedEvent event = OnStreamStateChangedEvent.fromAddStream(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH取消拉流通知监听器
     */
    private SignalingListener removeStreamListener = new SignalingListener("onRemoveStream") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Same flow as onAddStream, building a removal event from the payload.
            OnStreamStateChangedEvent event = OnStreamStateChangedEvent.fromRemoveStream(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH信令转发消息通知监听器
     */
    private SignalingListener signalingRelayListener = new SignalingListener("signalingMessageRelay") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Relayed signaling is wrapped in a SignalingRelayEvent and handed to bus subscribers.
            SignalingRelayEvent event = SignalingRelayEvent.fromJson(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH码率警告监听器
     */
    private SignalingListener bandwidthAlertListener = new SignalingListener("onBandwidthAlert") {
        @Override
        void onSignaling(String s, JSONObject args) {
            // Only acknowledged; no event is posted for bandwidth alerts.
            sendAck(s, args);
        }
    };

    /**
     * socket PUSH流自定议属性通知监听器
     */
    private SignalingListener updateStreamAttrListener = new SignalingListener("onUpdateStreamAttributes") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Stream attribute updates reuse OnStreamStateChangedEvent, with a dedicated factory
            // for this payload.
            OnStreamStateChangedEvent event = OnStreamStateChangedEvent.fromUpdateStreamAttributes(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH用户自定义属性通知监听器
     */
    private SignalingListener updateUserAttrListener = new SignalingListener("onUpdateUserAttributes") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            OnUserStateChangedEvent event = OnUserStateChangedEvent.fromUpdateUserAttributes(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH流的流状态通知监听器
     */
    private SignalingListener streamFailedListener = new SignalingListener("streamFailed") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Stream failures become a stream state event; a payload that cannot be parsed is
            // logged and dropped like the others.
            OnStreamStateChangedEvent event = OnStreamStateChangedEvent.fromStreamFailed(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH用户加入通知监听器
     */
    private SignalingListener userConnectionListener = new SignalingListener("userConnection") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // The ack above is sent even outside a room, but user joins are forwarded only while
            // IN_ROOM.
            if(state != STATE.IN_ROOM) {
                return;
            }

            OnUserStateChangedEvent event = OnUserStateChangedEvent.fromUserConnection(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * socket PUSH自定义通知监听器
     */
    private SignalingListener customMessageListener = new SignalingListener("customMessage") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);
            // Posted without parsing or a null check, so subscribers receive the raw JSON payload.
            EventDispatcher.post(new CustomMessageEvent(args));
        }
    };

    /**
     * socket PUSH 控制消息通知监听器
     */
    private SignalingListener engineControlListener = new SignalingListener("engineControlMessage") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Control messages are acknowledged but ignored outside a room.
            if(state != STATE.IN_ROOM) {
                return;
            }

            LogUtil.debug(TAG, "onEngineControlMessage : " + args);

            // Tagged with the source signalserver so subscribers can tell where the control
            // message came from.
            EventDispatcher.post(new EngineControlEvent("engineControlMessage", args, "signalserver"));
        }
    };

    /**
     * socket PUSH 用户离开通知监听器
     */
    private SignalingListener userDisconnectionListener = new SignalingListener("userDisconnection") {
        @Override
        void onSignaling(String s, JSONObject args) {
            sendAck(s, args);

            // Unlike userConnection, disconnections are forwarded whatever the room state.
            OnUserStateChangedEvent event = OnUserStateChangedEvent.fromUserDisconnection(args);
            if (event == null) {
                LogUtil.warn(TAG, String.format("recv bad signaling:%s message:%s", s, args));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * 连接信令服务器
     */
    public void connect() {
        // Runs on TaskExecutor, so socket creation and field updates happen off the caller's
        // thread.
        TaskExecutor.post(() -> {
            connectServer();
        });
    }

    /**
     * 连接服务仪
     */
    private void connectServer() {
        LogUtil.info(TAG, "connect server...");
        doConnect(0);
    }

    /**
     * 获取配置信息，创建SOCKET连接
     * @param retryAttempts
     */
    private void doConnect(int retryAttempts) {

        // Tearing down the previous socket first keeps a single connection. Listeners are
        // registered per socket, so the new socket gets a fresh set below.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }

        LogUtil.info(TAG, "try to connect to signaling server, attempts:" + retryAttempts);
        final long before = System.currentTimeMillis();

        // The domain list is fetched only when it is empty, that is on the first connect or after
        // removeConfigure has used it up. While reconnecting, the cache is cleared first so that a
        // fresh configuration is read.
        if(configureList == null || configureList.size() == 0) {
            if(reconnecting) {
                LogUtil.debug(TAG, " clear cache ");
                ConfigureManager.getInstance().clearCache();
            }
            configureList = ConfigureManager.getInstance().getConfigure().domains;
            LogUtil.debug(TAG, " getConfigure list : " + configureList.toString());
        }
        // DomainSelector chooses among the entries still in the list.
        currentConfigure = DomainSelector.getInstance().select(configureList);
        LogUtil.debug(TAG, "use domain : " + currentConfigure.toString());

        LogUtil.info(TAG, "request configure success. use time:" + (System.currentTimeMillis() - before));
        boolean isSecure = currentConfigure.secure;
        String httpHostName = currentConfigure.host;
        String signalingHostName = String.format("", isSecure? "https" : "http", httpHostName);
        StatisticsReport.report(0, signalingHostName, "connecting", retryAttempts, 0, state == STATE.IN_ROOM);
        String path = currentConfigure.path;
        signalingUrl = signalingHostName + path;
        StatisticsReport.reportSignalingUrl(this.signalingUrl);
        try {
            // Creating or connecting the socket can throw. The catch schedules another doConnect
            // one second later with the attempt counter raised by one. The counter only feeds the
            // log line and the reports.
            socket = SocketFactory.create(signalingHostName, buildSocketOptions(
                    isSecure, httpHostName, path));
            registerEventListeners(socket);
            registerSignalingListeners(socket);
            LogUtil.info(TAG, "connect to server:" + this.signalingUrl);
            socket.connect();
        } catch (Exception e) {
            LogUtil.debug(TAG, "connect to signaling server error", e);
            StatisticsReport.report(8359998, Log.getStackTraceString(e), "create_error", retryAttempts, 0, state==STATE.IN_ROOM);
            TaskExecutor.schedule(() -> retryConnect(retryAttempts),
                    1, TimeUnit.SECONDS);
        }
    }

    /**
     * 重连
     * @param retryAttempts
     */
    private void retryConnect(int retryAttempts) {
        // Target of the one-second delayed retry in doConnect.
        doConnect(retryAttempts + 1);
    }

    /**
     * 去除配置信息
     * @param configure
     */
    private void removeConfigure(DomainEntry configure) {
        // Nothing to remove from a list that is empty or was never fetched.
        if(configureList == null || configureList.size() == 0) {
            return;
        }

        Iterator<DomainEntry> it = configureList.iterator();
        while (it.hasNext()) {
            DomainEntry entry = it.next();
            // Matches on host only, so every entry with that host goes, whatever its path or
            // secure flag.
            if (entry.host.equals(configure.host)) {
                it.remove();
            }
        }
    }

    /**
     * 创建socket连接配置
     * @param isSecure
     * @param hostname
     * @param path
     * @return
     */
    private SocketFactory.Options buildSocketOptions(
            boolean isSecure, String hostname, String path) {

        // The session id travels as a connection query parameter; before any join it is sent as an
        // empty value.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId == null ? "" : sessionId);

        SocketFactory.Options opts = new SocketFactory.Options();
        // secure socket.io.
        opts.secure = isSecure;
        // Reconnection is left to the socket client, with 10 attempts spaced by reconnectionDelay.
        // In socket.io terms, reconnect_failed follows the last attempt and makes this class
        // switch domain.
        opts.reconnection = true;
        // forceNew asks for a separate underlying connection for each socket instead of sharing
        // one.
        opts.forceNew = true;
        // Only the websocket transport is offered, with no polling fallback.
        opts.transports = new String[]{"websocket"};
        opts.path = path;
        opts.reconnectionAttempts = 10;
        opts.reconnectionDelay = 2000;

        opts.params = params;
        opts.transportOptions = new HashMap<>();

        // These transport options take effect only once they are stored in opts.transportOptions,
        // which happens only when a DNS override exists.
        Transport.Options websocketOptions = new Transport.Options();
        websocketOptions.params = new HashMap<>();
        websocketOptions.path = path;
        websocketOptions.hostname = hostname;
        websocketOptions.port = 443;
        websocketOptions.callFactory = null;
        websocketOptions.webSocketFactory = null;

        websocketOptions.callFactory = new CallFactoryProvider.Default();
        websocketOptions.webSocketFactory = new WebSocketFactoryProvider.Default();
        websocketOptions.secure = true;

        websocketOptions.policyPort = -1;
        websocketOptions.timestampRequests = false;
        websocketOptions.timestampParam = "";
        // An override list keyed by hostname lets the websocket reach a preset address. Only the
        // first address is used, and it is passed in the transport params under the hostname key.
        List<String> overrideAddrs =
                (List<String>) ConfigureManager.getInstance().getDnsOverrides().get(hostname);
        if (overrideAddrs != null && overrideAddrs.size() > 0) {
            String addr = overrideAddrs.get(0);
            websocketOptions.params.put(hostname, addr);
            opts.transportOptions.put("websocket", websocketOptions);
            StatisticsReport.report(0, hostname + " : " + addr, "", 0, 0, state==STATE.IN_ROOM);
        }

        return opts;
    }

    /**
     * 注册事件-包含各种事件的监听
     * @param socket
     */
    private void registerEventListeners(Socket socket) {
        // The names here must match the strings given to each listener's constructor, because
        // dispatchEvent switches on the constructor name, not on the event actually received.
        socket.on("connecting", this.connectingListener);
        socket.on("connect", this.connectListener);
        socket.on("connect_error", this.connectErrorListener);
        socket.on("disconnect", this.disconnectListener);
        socket.on("reconnecting", this.reconnectingListener);
        socket.on("reconnect", this.reconnectListener);
        socket.on("reconnect_failed", this.reconnectFailedListener);
        socket.on("error", this.errorListener);
        socket.on("dns_result", this.dnsResultListener);
        socket.on("reconnect_error", this.reconnectErrorListener);
    }

    /**
     * 注册信令监听器-各种信令监听
     * @param socket
     */
    private void registerSignalingListeners(Socket socket) {
        // Each push name maps to one listener, and sendAck builds the -res reply from that
        // listener's own name.
        socket.on("onAddStream", this.addStreamListener);
        socket.on("onRemoveStream", this.removeStreamListener);
        socket.on("signalingMessageRelay", this.signalingRelayListener);
        socket.on("onBandwidthAlert", this.bandwidthAlertListener);
        socket.on("onUpdateStreamAttributes", this.updateStreamAttrListener);
        socket.on("streamFailed", this.streamFailedListener);
        socket.on("userConnection", this.userConnectionListener);
        socket.on("userDisconnection", this.userDisconnectionListener);
        socket.on("onCustomMessage", this.customMessageListener);
        socket.on("onUpdateUserAttributes", this.updateUserAttrListener);
        socket.on("engineControlMessage", this.engineControlListener);
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        // Closes the socket without sending leaveRoom, then clears the room fields through
        // resetState.
        TaskExecutor.post(() -> disconnectSocket());
    }

    /**
     * 关闭SOCKET
     */
    private void disconnectSocket() {

        if (socket != null) {
            LogUtil.info(TAG, "websocket disconnect");
            socket.disconnect();
            socket = null;
        }
        resetState();
    }

    /**
     * 通道事件监听-监听进入或退出
     * @param event
     */
    @Subscribe
    public void onChangeChannel(ChannelControlEvent event) {
        // Join and leave handling runs on TaskExecutor, like the socket callbacks.
        TaskExecutor.post(() -> {
            handleChannelControl(event);
        });
    }

    /**
     * 处理通道控制事件
     * @param event
     */
    private void handleChannelControl(ChannelControlEvent event) {
        // Any type other than JOIN is handled as a leave.
        if (event.type.equals(ChannelControlEvent.EventType.JOIN)) {
            // A join while already in a room first leaves the old one. The leave request is built
            // right away, so it carries the old session and token before joinRoom overwrites them.
            if(state != STATE.IDLE) {
                LogUtil.warn(TAG, "Signaling state:" + state + " when join channel");
                leaveRoom();
            }
            LogUtil.info(TAG, "onJoinChannel:" + event);
            joinRoom(event);
        } else {
            LogUtil.info(TAG, "onLeaveChannel:" + event);
            leaveRoom();
        }
    }

    /**
     * 发送消息
     * @param message
     */
    @Subscribe
    public void send(SignalingMessage message) {
        // Subscribed to SignalingMessage, so when this object is registered with the bus, messages
        // posted by sendJoinRoom, flushBufferedMessages and others arrive here. The actual send
        // runs later on TaskExecutor.
        LogUtil.info(TAG, "send message:" + message);
        TaskExecutor.post(() -> {
            sendInternal(message);
        });
    }

    /**
     * 内部发送
     * @param message
     */
    private void sendInternal(SignalingMessage message) {
        doSend(message);
    }

    /**
     * 发送消息
     * @param message
     */
    private void doSend(SignalingMessage message) {
        // No socket exists before connect or after disconnect; such messages are dropped, not
        // buffered.
        if(socket == null) {
            LogUtil.warn(TAG, "send message but socket is null. message:" + message);
            return;
        }

        // A socket that exists but is not connected, for example during a reconnect, queues the
        // message for flushBufferedMessages.
        if(socket.connected()) {
            final String event = message.event;
            LogUtil.info(TAG, String.format("send event:%s message:%s", event, message));
            StatisticsReport.report(
                    0,
                    message.toString(),
                    String.format("call-%s", event),
                    message.type != null ? message.type.name() : null,
                    message.streamId  /* track on streamId/peerId. */,
                    message.roomId  /* track on roomId. */,
                    0,
                    message.eventSessionId);
            final long now = System.currentTimeMillis();
            // The send time is captured for the ack callback so that handleAck can report the
            // round-trip cost.
            socket.emit(event, new Object[]{message.data}, args -> handleAck(event, now, message, args));
        } else {
            LogUtil.info(TAG, "websocket is not connected when send, add to buffer. msg:" + message);
            bufferedMessages.add(message);
        }
    }

    /**
     * 返回处理
     * @param event
     * @param sent
     * @param message
     * @param args
     */
    private static void handleAck(String event, long sent, SignalingMessage message, Object[] args) {
        LogUtil.info(TAG, String.format("Event:%s Args:%s", event, Arrays.toString(args)));
        final long cost = System.currentTimeMillis() - sent;
        // A reply whose first argument is not a JSONObject is reported as a failure, and the
        // message's ack listener is never called.
        if (args == null || !(args[0] instanceof JSONObject)) {
            StatisticsReport.report(8361001, null, event, message.type.name(), message.streamId, message.roomId, cost);
            return;
        }
        JSONObject response = (JSONObject) args[0];
        // code defaults to 0 when it is absent, which lands in the non-200 branch.
        final int code = response.optInt("code");
        final String eventSessionId = response.optString("eventSessionId", null);
        final String reason = response.optString("message");
        // Reports follow the request's streamId and fall back to a streamId returned by the
        // server.
        final String trackOn = message.streamId == null ? response.optString("streamId", null) : message.streamId;
        if (code == 200) {
            StatisticsReport.report(
                    0,
                    reason,
                    event,
                    message.type != null ? message.type.name() : null,
                    trackOn,
                    message.roomId,
                    cost,
                    eventSessionId);
        } else {
            // Server codes are shifted into the report range by adding 8360000, so a 404 reply is
            // reported as 8360404.
            StatisticsReport.report(
                    code + 8360000,
                    reason,
                    event,
                    (message.type != null ? message.type.name() : null),
                    trackOn,
                    message.roomId,
                    cost,
                    eventSessionId);
        }
        // The ack listener runs on TaskExecutor rather than inside the socket's ack callback.
        TaskExecutor.post(() -> {
            invokeAck(message, response);
        });
    }

    /**
     * 执行回调
     * @param message
     * @param response
     */
    private static void invokeAck(SignalingMessage message, JSONObject response) {
        // Messages built without an ack, such as the transcoding control messages, stop here.
        if (message.ack != null) {
            message.ack.onAck(message.event, response);
        }
    }

    /**
     * 加入房间
     * @param event
     */
    private void joinRoom(final ChannelControlEvent event) {
        // joining marks the first join, so JoinRoomAck can tell it apart from later reconnected
        // acks.
        this.joining = true;
        this.roomId = event.roomId;
        this.userId = event.userId;
        this.authorization = event.token;
        this.sessionId = event.sessionId;
        this.supportedCodecs = event.supportedCodecs;
        // state becomes IN_ROOM before the server answers, so a connect event flushes and sends
        // reconnected for this room even if the join ack has not arrived.
        this.state = STATE.IN_ROOM;
        this.appId = event.appId;
        final JSONObject request;
        try {
            // A JSON failure here is reported as error 1001 and nothing is sent, while the room
            // fields set above stay as they are.
            request = buildJoinRoomRequest();
        } catch (JSONException e) {
            LogUtil.debug(TAG, "failed to build join room request", e);
            EventDispatcher.post(new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_JOIN_ROOM,
                    1001, userId, "failed to build join room request, room : " + roomId + " , session : " + sessionId + "," + StackTraceUtil.getStackTraceString(e)));
            return;
        }

        // The retry record from the event, or a new one, carries the attempt count through
        // JoinRoomAck and doRetry.
        sendJoinRoom(request, event.retryRecord);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clears what ties the controller to a room. Connection-level values such as the domain
        // list, role, profile and transcoding settings stay for the next join.
        this.joining = false;
        state = STATE.IDLE;
        roomId = null;
        userId = null;
        authorization = null;
        sessionId = null;
        supportedCodecs = null;
        reconnecting = false;
    }

    /**
     * 发送加入房间
     * @param request
     * @param retry
     */
    private void sendJoinRoom(JSONObject request, RetryRecord retry) {
        final long now = System.currentTimeMillis();
        if (retry == null) {
            retry = new RetryRecord();
        }
        // The start time is stamped again on every attempt, so the elapsed time in JoinRoomAck is
        // measured from the latest send.
        retry.setStartTime(now);
        // The count starts at 0 and doRetry adds one per 5xx reply, so at most three joinRoom
        // sends happen, at counts 0, 1 and 2. A fourth is refused with error 1002.
        if (retry.getRetryCount() >= 3) {
            LogUtil.warn(TAG, "join room  exceeds max retry times. retry:"
                    + retry.getRetryCount() + ", max retry:3");
            EventDispatcher.post(new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_JOIN_ROOM,
                    1002, userId, "expire retry times, room : " + roomId + " , session : " + sessionId + " ，request : " + request));
            return;
        }
        // Posted to the bus rather than sent directly, so it goes through send and doSend and is
        // buffered if the socket is down.
        EventDispatcher.post(SignalingMessage.builder()
                .sessionId(sessionId)
                .event("joinRoom")
                .data(request)
                .ack(new JoinRoomAck(request, retry))
                .build());
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {
        final JSONObject request;
        try {
            request = buildLeaveRoomRequest();
        } catch (JSONException e) {
            LogUtil.debug(TAG, "failed to build leave room request", e);
            EventDispatcher.post(new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_LEAVE_ROOM,
                    1001, userId, "failed to build leave room request, room : " + roomId + " , session : " + sessionId + "," + StackTraceUtil.getStackTraceString(e)));
            return;
        }
        SignalingMessage message = new SignalingMessage();
        message.event = "leaveRoom";
        message.data = request;
        message.ack = (event, response) -> {
            onLeaveRoomAck(event, response);
        };
        // send only queues the work on TaskExecutor, so resetState below runs first; the request
        // body already holds the old session and token.
        send(message);
        resetState();
    }

    /**
     * 离开结果返回
     * @param event
     * @param response
     */
    private void onLeaveRoomAck(String event, JSONObject response) {
        OnRoomStateChangedEvent leaveEvent =
                new OnRoomStateChangedEvent(OnRoomStateChangedEvent.EventType.LEAVE_SUCCESS);
        leaveEvent.roomId = roomId;
        leaveEvent.sessionId = sessionId;
        leaveEvent.eventTime = System.currentTimeMillis();
        EventDispatcher.post(leaveEvent);
    }

    /**
     * 发送自定义消息
     * @param data
     */
    public void sendCustomMessage(JSONObject data) {
        // Goes through the bus like a join, tagged with the current session, so a buffered copy is
        // replayed only within that session.
        EventDispatcher.post(SignalingMessage.builder()
                .sessionId(sessionId)
                .event("customMessage")
                .data(data)
                .ack((event, response) -> onCustomMessageAck(event, response))
                .build());
    }

    /**
     * 发送自定义消息结果返回
     * @param event
     * @param response
     */
    private static void onCustomMessageAck(String event, JSONObject response) {
        // Only a 400 code is acted on, by logging; other codes and a missing code are ignored.
        if (response == null) {
            return;
        }
        try {
            if (response.has("code")) {
                int code = response.getInt("code");
                if (400 == code) {
                    LogUtil.error(TAG, "Error when server parsing costomMessage. message not json type.");
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error when parsing costomMessage Ack, error message: " + e.getMessage());
        }
    }

    /**
     * 刷新备份msg
     */
    final void flushBufferedMessages() {

        // Drains the queue once. Each message is either discarded or re-posted to the bus, which
        // returns it to doSend, and from there back into the queue if the socket has dropped
        // again.
        while (!this.bufferedMessages.isEmpty()) {
            SignalingMessage message = this.bufferedMessages.poll();
            if (message == null) {
                break;
            }
            // Example: a message created 61 minutes ago is past MESSAGE_EXPIRE_MS and is
            // discarded.
            if (System.currentTimeMillis() - message.createTime > MESSAGE_EXPIRE_MS) {
                LogUtil.info(TAG, "buffered signaling message expire. msg:" + message);
                continue;
            }
            // Messages with no session or from an earlier session are discarded, so nothing from a
            // room that was left reaches a new one.
            if (message.sessionId == null || !message.sessionId.equals(this.sessionId)) {
                LogUtil.info(TAG, "msg is not equals with current session:" +
                        this.sessionId + ", msg:" + message);
                continue;
            }
            // While reconnecting, publish and subscribe messages are dropped rather than replayed.
            if (this.reconnecting && message.event.equals("publish")) {
                LogUtil.info(TAG, "remove pub during reconnect");
                continue;
            }
            if (this.reconnecting && message.event.equals("subscribe")) {
                LogUtil.info(TAG, "remove sub during reconnect");
                continue;
            }

            EventDispatcher.post(message);
        }
    }

    /**
     * 返回事件
     * @param event
     * @param args
     */
    private void sendAck(String event, JSONObject args) {
        // Without a payload there is no messageId to echo, so nothing is sent.
        if (args == null) {
            return;
        }
        // The reply event is the push name with -res appended, for example onAddStream-res, and it
        // echoes the push's messageId.
        final String AckEvent = event + "-res";
        final String messageId = args.optString("messageId", "");
        JSONObject object = new JSONObject();

        LogUtil.debug("", AckEvent + " , " + messageId);
        try {
            object.put("messageId", messageId);
            socket.emit(AckEvent, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送异常重连
     */
    final void sendReconnected() {
        // Rebuilds the join body from the current fields, so role, profile or media changes made
        // since the join are included.
        final JSONObject request;
        try {
            request = buildJoinRoomRequest();
        } catch (JSONException e) {
            LogUtil.warn(TAG, "unable to build token message");
            return;
        }
        // Each call starts a new retry record at count 0.
        sendReconnectedRequest(request, null);
    }

    /**
     * 发送异常重连请求
     * @param request
     * @param retry
     */
    private void sendReconnectedRequest(JSONObject request, RetryRecord retry) {
        final long now = System.currentTimeMillis();
        if (retry == null) {
            retry = new RetryRecord();
        }
        retry.setStartTime(now);
        // Uses > 3 where sendJoinRoom uses >= 3, so reconnected allows counts 0 through 3, which
        // is four sends, and then gives up without posting an error event.
        if (retry.getRetryCount() > 3) {
            LogUtil.warn(TAG, "send sendReconnected signaling exceeds max retry times. retry:"
                    + retry.getRetryCount() + ", max retry:3");
            return;
        }
        EventDispatcher.post(SignalingMessage.builder()
                .sessionId(sessionId)
                .event("reconnected")
                .data(request)
                .ack(new JoinRoomAck(request, retry))
                .build());
    }

    /**
     * 创建加入房间请求参数
     * @return
     * @throws JSONException
     */
    private JSONObject buildJoinRoomRequest() throws JSONException {
        // The same body serves both joinRoom and reconnected.
        JSONObject body = new JSONObject();
        body.put("Authorization", authorization);
        body.put("sessionId", sessionId);
        body.put("roomId", roomId);
        body.put("userId", userId);
        body.put("appId",appId);

        JSONObject params = new JSONObject();
        params.put("deviceType", "android");
        params.put("deviceApi", String.valueOf(Build.VERSION.SDK_INT));
        params.put("cpuType", DeviceInfo.getCpuType());
        params.put("deviceModel", Build.MODEL);
        params.put("sdkVersion", "1.32.27");
        params.put("deviceId", DeviceInfo.getDeviceId());
        params.put("channelProfile", String.valueOf(channelProfile));
        if (Build.MANUFACTURER != null) {
            params.put("deviceManufacturer", Build.MANUFACTURER);
        }
        if (Build.FINGERPRINT != null) {
            params.put("buildFingerprint", Build.FINGERPRINT);
        }
        // The codec list from the join event is sent as a JSON array.
        params.putOpt("supportedCodecs", new JSONArray(supportedCodecs));
        body.put("params", params);

        if (mediaServerAddr != null) {
            body.put("_mediaServerAddr", mediaServerAddr);
        }

        if (userAgentIp != null) {
            body.put("_userAgentIP", userAgentIp);
        }

        // If transcoding was enabled before joining, the start request rides in the join body as
        // controlMessage, because enableLiveTranscoding sends its own message only while IN_ROOM.
        if (transcodingEnabled) {
            JSONObject controlMessage = new JSONObject();
            try {
                controlMessage.put("type", "transcode");
                controlMessage.put("action", "started");
                if (liveTranscoding != null) {
                    controlMessage.put("transcodeMeta", liveTranscoding.toJson());
                }
            } catch (JSONException e) {
                LogUtil.debug(TAG, "controlMessage happen exception", e);
            }
            body.put("controlMessage", controlMessage);
        }

        JSONObject attr = new JSONObject();
        attr.put("enableaudio", enableAudio);
        attr.put("enablevideo", enableVideo);
        // silentUser only for channel profile 1 together with role 3; every other combination,
        // including the defaults 0 and 1, gives normalUser.
        if (channelProfile == 1
                && role == 3) {
            attr.put("role", "silentUser");
        } else {
            attr.put("role", "normalUser");
        }
        body.put("userAttributes", attr);

        // the token is left out of the log.
        JSONObject logged = new JSONObject(body.toString());
        logged.remove("Authorization");
        LogUtil.info(TAG, "build join room request:" + logged.toString());
        return body;
    }

    /**
     * 创建离开房间请请参数
     * @return
     * @throws JSONException
     */
    private JSONObject buildLeaveRoomRequest() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("sessionId", sessionId);
        body.put("Authorization", authorization);
        return body;
    }

    /**
     * 加入房间返回处理
     */
    private class JoinRoomAck implements SignalingMessage.AckListener {
        /**
         * The request is kept so that a 5xx reply can resend it unchanged, and the shared
         * RetryRecord carries the attempt count between sends.
         */
        private final JSONObject joinRequest;
        private RetryRecord retry;

        public JoinRoomAck(JSONObject joinRequest, RetryRecord retry) {
            this.joinRequest = joinRequest;
            this.retry = retry;
        }

        @Override
        public void onAck(String event, JSONObject data) {
            int code = data.optInt("code");
            String message = data.optString("message");
            String sessionId = data.optString("sessionId");
            // Replies whose sessionId differs from the current one, including any that arrive
            // after resetState, are ignored, so stale acks cannot change state.
            if (sessionId == null || !sessionId.equals(SignalingController.this.sessionId)) {
                LogUtil.warn(TAG, "check session failed");
                return;
            }
            if (code >= 200 && code < 300) {
                try {
                    // state is set again because a reconnected ack confirms the room after an
                    // outage.
                    SignalingController.this.state = STATE.IN_ROOM;
                    OnRoomStateChangedEvent joinEvent;
                    // Only the first success after joinRoom reports the raw response and is marked
                    // as a plain join. Later successes are marked as a reconnect when the event
                    // was reconnected.
                    if (SignalingController.this.joining) {
                        StatisticsReport.report(0, data.toString());
                        joinEvent = OnRoomStateChangedEvent.fromResponse(false, data);
                        SignalingController.this.joining = false;
                    } else {
                        joinEvent = OnRoomStateChangedEvent.fromResponse(event.equals("reconnected"), data);
                    }
                    // Measured from the start time stamped on the latest attempt.
                    joinEvent.elapsed = System.currentTimeMillis() - retry.getStartTime();
                    EventDispatcher.post(joinEvent);
                } catch (JSONException e) {
                    LogUtil.debug(TAG, "failed to build join room event from response", e);
                    EventDispatcher.post(new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_JOIN_ROOM,
                            1003, userId, "failed to build join room event from response, room : " + roomId + " , session : " + SignalingController.this.sessionId + "," + StackTraceUtil.getStackTraceString(e)));
                    return;
                }
            } else {
                LogUtil.warn(TAG, "join room error. response:" + code + ", message:" + message);
                // A 5xx reply counts as transient and is retried through doRetry; any other
                // failure is posted as a join error carrying the server's code.
                if (code >= 500 && code < 600) {
                    // server error. should retry later.
                    retryRequest(data, event, joinRequest, retry);
                } else {
                    EventDispatcher.post(new ErrorReportEvent(ErrorReportEvent.EventType.ERROR_JOIN_ROOM,
                            code, userId, "failed to join room , room : " + roomId + " , session : " + SignalingController.this.sessionId));
                    return;
                }
            }
        }
    }

    /**
     * 重试请求
     * @param data
     * @param event
     * @param request
     * @param retry
     */
    public void retryRequest(JSONObject data, String event, JSONObject request, RetryRecord retry) {
        // Posted so the retry runs as its own executor task after the ack handling has finished.
        TaskExecutor.post(() -> {
            doRetry(data, request, event, retry);
        });
    }

    /**
     * 处理请求重试
     * @param data
     * @param request
     * @param event
     * @param retry
     */
    private void doRetry(JSONObject data, JSONObject request, String event, RetryRecord retry) {
        // Missing pieces end the retry without any report.
        if (data == null || request == null || event == null) {
            return;
        }
        if (retry != null) {
            // retry is null only for a direct call; sendJoinRoom or sendReconnectedRequest then
            // start a fresh record at count 0.
            retry.setRetryCount(retry.getRetryCount() + 1);
        }
        // Events other than joinRoom and reconnected are not retried.
        if (event.equals("joinRoom")) {
            sendJoinRoom(request, retry);
        } else if (event.equals("reconnected")) {
            sendReconnectedRequest(request, retry);
        }
    }

    /**
     * 信令通道事件监听
     */
    class SocketEventListener implements Emitter.Listener {

        /**
         * Used both for logging and as the switch key in dispatchEvent.
         */
        private final String eventName;

        SocketEventListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void call(final Object... args) {
            LogUtil.info(TAG, String.format("WebSocket Event:%s args:%s", eventName, Arrays.toString(args)));
            // Logged on the socket's callback thread; the report and onEvent run later on
            // TaskExecutor.
            TaskExecutor.post(() -> dispatchEvent(args));
        }

        private void dispatchEvent(Object[] args) {
            switch (eventName) {
                // connect and reconnect report inside their own onEvent overrides instead.
                case "connect":
                case "reconnect":
                    break;
                case "connect_error":
                case "reconnect_error":
                case "error":
                    // The three error events are expected to carry an Exception as the first
                    // argument.
                    Exception error = (Exception) args[0];
                    StatisticsReport.report(
                            8359997,
                            error.getMessage() + " " + StackTraceUtil.getBriefStackTrace(error),
                            eventName,
                            0,
                            0,
                            SignalingController.this.state == STATE.IN_ROOM);
                    break;
                default:
                    // Any other event gets a generic report of its arguments.
                    StatisticsReport.report(0, Arrays.toString(args), eventName, 0, 0, SignalingController.this.state == STATE.IN_ROOM);
            }
            // The subclass hook runs after the report.
            onEvent(eventName, args);
        }

        /**
         * The default does nothing; connect_error, error and reconnect_error use it, so those
         * events only produce the report above.
         */
        void onEvent(String event, Object... args) {

        }
    }

    /**
     * 通道事件监听器
     */
    abstract class SignalingListener implements Emitter.Listener {
        private final String eventName;

        SignalingListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void call(final Object... args) {
            LogUtil.info(TAG, String.format("recv signaling:%s args:%s", eventName, Arrays.toString(args)));
            // The receive report runs on the socket's callback thread, while checking and handling
            // run on TaskExecutor.
            reportRecv(eventName, args);
            TaskExecutor.post(() -> dispatch(args));
        }

        private void dispatch(Object[] args) {
            // Exactly one JSONObject argument is required; anything else is logged and dropped.
            if (args.length != 1 || !(args[0] instanceof JSONObject)) {
                LogUtil.warn(TAG, String.format("bad signaling args: signaling:%s args:%s", eventName, Arrays.toString(args)));
                return;
            }
            JSONObject data = (JSONObject) args[0];
            String sessionId = data.optString("sessionId");
            // Payloads whose sessionId differs from the current session are dropped before
            // onSignaling runs.
            if (sessionId != null && !sessionId.equals(SignalingController.this.sessionId)) {
                LogUtil.warn(TAG, "recv session:" + sessionId + " not equals current:"
                        + SignalingController.this.sessionId);
                return;
            }
            onSignaling(eventName, data);
        }

        private void reportRecv(String eventName, Object... args) {
            String streamId = null;
            // The report follows streamId, or peerStreamId when streamId is absent.
            if (args[0] != null && args[0] instanceof JSONObject) {
                JSONObject data = (JSONObject) args[0];
                streamId = data.optString("streamId", null);
                if (streamId == null) {
                    streamId = data.optString("peerStreamId", null);
                }
            }
            StatisticsReport.report(
                    0,
                    Arrays.toString(args),
                    String.format("", eventName),
                    null,
                    streamId,
                    null,
                    0);
        }

        abstract void onSignaling(String EventName, JSONObject data);
    }

    /**
     * 开启直播转码
     * @param transcoding
     */
    public void enableLiveTranscoding(LiveTranscoding transcoding) {
        // Enabling stays in force until disableLiveTranscoding. The latest transcoding object
        // replaces any earlier one, and a null one sends started without transcodeMeta.
        if (!transcodingEnabled) {
            transcodingEnabled = true;
        }

        liveTranscoding = transcoding;

        // Outside a room only the settings are stored, and buildJoinRoomRequest sends them with
        // the next join.
        if(state != STATE.IN_ROOM) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("type", "transcode");
            body.put("action", "started");
            if (liveTranscoding != null) {
                body.put("transcodeMeta", liveTranscoding.toJson());
            }
        } catch (JSONException e) {
            LogUtil.debug(TAG, "enable live transcoding happen exception", e);
            return;
        }
        LogUtil.info(TAG, "enable live transcoding request" + body.toString());
        // Sent straight through send, without a session id or an ack listener.
        send(SignalingMessage.builder()
                .event("controlMessage")
                .data(body)
                .type(SignalingMessage.Type.TRANSCODE)
                .streamId(null)
                .roomId(null)
                .ack((SignalingMessage.AckListener) null)
                .build());
    }

    /**
     * 更新直播转码布局
     * @param layout
     */
    public void updateLiveTranscodingLayout(LiveTranscoding.Layout layout) {
        // The layout is stored only on an existing transcoding object; with none, the request
        // still goes out without transcodeMeta.
        if (liveTranscoding != null) {
            liveTranscoding.setLayout(layout);
        }

        if(state != STATE.IN_ROOM) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("type", "transcode");
            body.put("action", "layoutChanged");
            if (liveTranscoding != null) {
                body.put("transcodeMeta", liveTranscoding.toJson());
            }
        } catch (JSONException e) {
            LogUtil.debug(TAG, "enable live transcoding happen exception", e);
            return;
        }
        LogUtil.info(TAG, "set video compositing layout request:" + body.toString());
        send(SignalingMessage.builder()
                .event("controlMessage")
                .data(body)
                .type(SignalingMessage.Type.TRANSCODE)
                .streamId(null)
                .roomId(null)
                .ack((SignalingMessage.AckListener) null)
                .build());
    }

    /**
     * 关闭直播转码
     */
    public void disableLiveTranscoding() {
        // Clears both fields so that later join requests stop carrying the controlMessage.
        if (transcodingEnabled) {
            transcodingEnabled = false;
            liveTranscoding = null;
        }

        // The stopped message goes out whenever the controller is in a room, even if transcoding
        // was not enabled.
        if(state != STATE.IN_ROOM) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("type", "transcode");
            body.put("action", "stopped");
        } catch (JSONException e) {
            return;
        }
        LogUtil.info(TAG, "disable live transcoding request:" + body.toString());
        send(SignalingMessage.builder()
                .event("controlMessage")
                .data(body)
                .type(SignalingMessage.Type.TRANSCODE)
                .streamId(null)
                .roomId(null)
                .ack((SignalingMessage.AckListener) null)
                .build());
    }

    /**
     * Read only when a join or reconnected body is built; changing it while in a room sends
     * nothing by itself.
     */
    private void setRoleInternal(int role) {
        this.role = role;
    }

    /**
     * Posted to TaskExecutor like the other setters, so the value changes on the same executor
     * that builds request bodies.
     */
    public void setRole(final int role) {
        TaskExecutor.post(() -> {
            setRoleInternal(role);
        });
    }

    /**
     * Together with role, decides between silentUser and normalUser, and is also sent as
     * params.channelProfile.
     */
    private void setChannelProfileInternal(int channelProfile) {
        this.channelProfile = channelProfile;
    }

    public void setChannelProfile(final int channelProfile) {
        TaskExecutor.post(() -> {
            setChannelProfileInternal(channelProfile);
        });
    }

    /**
     * Sent as userAttributes.enablevideo in the next join or reconnected body.
     */
    private void setEnableVideoInternal(boolean enable) {
        this.enableVideo = enable;
    }

    public void setEnableVideo(final boolean enableVideo) {
        TaskExecutor.post(() -> {
            setEnableVideoInternal(enableVideo);
        });
    }

    /**
     * Sent as userAttributes.enableaudio in the next join or reconnected body.
     */
    private void setEnableAudioInternal(boolean enable) {
        this.enableAudio = enable;
    }

    public void setEnableAudio(final boolean enableAudio) {
        TaskExecutor.post(() -> {
            setEnableAudioInternal(enableAudio);
        });
    }

    /**
     * A null value removes _mediaServerAddr from later join bodies.
     */
    private void setMediaServerAddrInternal(String addr) {
        this.mediaServerAddr = addr;
    }

    public void setMediaServerAddr(final String mediaServerAddr) {
        TaskExecutor.post(() -> {
            setMediaServerAddrInternal(mediaServerAddr);
        });
    }
}

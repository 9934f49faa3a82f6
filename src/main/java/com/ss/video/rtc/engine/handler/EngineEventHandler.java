/*
 * Receives room, stream, error and report events from a greenrobot EventBus and turns them into
 * callbacks on the application handler returned by RtcEngineImpl.getHandler(), usually recording
 * the callback name with StatisticsReport first. Apart from onCustomMessage, each @Subscribe
 * method hands its work to TaskExecutor.execute, so the callback is made by that executor rather
 * than inline in bus delivery. JOIN and leave ChannelControlEvents move the private state between
 * IDLE and IN_ROOM and record the local user and room. Many handlers read these fields to drop
 * events that arrive while idle or for another room, while the static notify and handle methods
 * read no fields and ignore room state. Each path that calls the application handler first checks
 * it for null and skips the callback when it is absent.
 */
package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.StreamInfo2;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.event.engine.ChannelControlEvent;
import com.ss.video.rtc.engine.event.network.NetworkQualityEvent;
import com.ss.video.rtc.engine.event.report.AudioVolumeReportEvent;
import com.ss.video.rtc.engine.event.report.ErrorReportEvent;
import com.ss.video.rtc.engine.event.report.FirstFrameReportEvent;
import com.ss.video.rtc.engine.event.report.ProviderEvent;
import com.ss.video.rtc.engine.event.report.StreamAttributesChangedReportEvent;
import com.ss.video.rtc.engine.event.report.StreamStateChangedReportEvent;
import com.ss.video.rtc.engine.event.report.UploadLogEvent;
import com.ss.video.rtc.engine.event.report.UserStateChangedReportEvent;
import com.ss.video.rtc.engine.event.report.WebSocketReportEvent;
import com.ss.video.rtc.engine.event.signaling.CustomMessageEvent;
import com.ss.video.rtc.engine.event.signaling.OnRoomStateChangedEvent;
import com.ss.video.rtc.engine.event.signaling.OnUserStateChangedEvent;
import com.ss.video.rtc.engine.event.stream.StreamPublishEvent;
import com.ss.video.rtc.engine.event.video.RemoteVideoStateEvent;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.TaskExecutor;

import org.greenrobot.eventbus.Subscribe;

/**
 * One instance holds the room context; its fields are written only by handleChannelControl and
 * setJoinTime and read by the handle methods.
 */
public class EngineEventHandler {
    private static final String TAG = "EngineEventHandler";
    private enum State {
        IDLE,
        IN_ROOM,
    }
    /**
     * Starts IDLE; IN_ROOM is the gate that many handlers check before calling back.
     */
    private State state = State.IDLE;
    /**
     * Taken from the JOIN event; used to recognise the local user in duplicate-login,
     * stream-removal and remote-video-state events.
     */
    private String localUserId;
    /**
     * Room of the current join, compared with event.roomId to discard events from another room;
     * null when idle, so those comparisons then fail.
     */
    private String roomId;
    private String channelName;
    private long joinTime = 0;

    public void setJoinTime(long time){
        joinTime = time;
    }
    /**
     * Not a bus subscriber; routes the event to the duplicate-login check, while bus delivery of
     * the same event type goes to onUserStateChanged instead.
     */
    public void dispatchUserStateChanged(final OnUserStateChangedEvent event) {
        TaskExecutor.execute(() -> handleUserStateChanged(event));
    }

    private void handleUserStateChanged(OnUserStateChangedEvent event) {
        if (state != State.IN_ROOM) {
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }
        // Only a duplicate-login reason about the local user raises an error; the constant is
        // compared first, so a null reason simply fails the test, and all other user-state events
        // are ignored here.
        if ("userDuplicateLogin".equals(event.reason) && event.userId.equals(localUserId)) {
            LogUtil.warn(TAG,"on user duplicate login" + event.toString());
            IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
            if(handler == null){
                return;
            }
            // The duplicate login reaches the application as engine error -1004.
            StatisticsReport.report(0,String.format("errorNum:%d",-1004),"onError");
            handler.onError(-1004);
        }
    }

    @Subscribe
    public void onChangeChannel(ChannelControlEvent event) {
        LogUtil.info(TAG, "channel change : " + event.toString());
        TaskExecutor.execute(()->handleChannelControl(event));
    }

    /**
     * JOIN records channel, local user and room and enters IN_ROOM; any other type counts as
     * leaving and clears all of it, including joinTime.
     */
    private void handleChannelControl(ChannelControlEvent event){
        if(event.type.equals(ChannelControlEvent.EventType.JOIN)){
            // A second JOIN without a leave only warns and overwrites the previous context, so
            // events still tagged with the old room are then dropped.
            if( state != State.IDLE){
                LogUtil.warn(TAG, "join channel when state is NOT IDLE");
            }
            channelName = event.channelName;
            localUserId = event.userId;
            roomId = event.roomId;
            state = State.IN_ROOM;
        } else {
            state = State.IDLE;
            localUserId = null;
            roomId = null;
            channelName = null;
            joinTime = 0;
        }
    }

    @Subscribe
    public void onChannelStateChangedReport(OnRoomStateChangedEvent event) {
        LogUtil.info(TAG, "channel change : " + event.toString());
        TaskExecutor.execute(()->handleRoomStateChanged(event));
    }

    /**
     * Only JOIN_SUCCESS is acted on, and state is not checked; the roomId match stands in for it,
     * since roomId is null when idle and equals then fails.
     */
    private void handleRoomStateChanged(OnRoomStateChangedEvent event){
        if (event.type.equals(OnRoomStateChangedEvent.EventType.JOIN_SUCCESS)) {
            LogUtil.info(TAG,"on join room success." + event.toString());
            if(!event.roomId.equals(roomId)){
                return;
            }
            IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
            if(handler == null){
                return;
            }
            // isRejoin picks the rejoin or first-join callback; elapsed is cast to int for either.
            if(event.isRejoin){
                StatisticsReport.report(0,null,"onRejoinChannelSuccess");
                handler.onRejoinChannelSuccess(event.channelName, event.userId, (int)event.elapsed);
            } else {
                StatisticsReport.report(0,null,"onJoinChannelSuccess");
                handler.onJoinChannelSuccess(event.channelName, event.userId, (int)event.elapsed);
            }
        }
    }


    @Subscribe
    public void onStreamStateChangedReport(StreamStateChangedReportEvent event) {
        LogUtil.info(TAG,"event info : " + event.toString());
        TaskExecutor.execute(()->handleStreamStateChanged(event));
    }

    /**
     * Each type has its own gate: ADD needs IN_ROOM and a matching room, SUBSCRIBED is always
     * delivered, REMOVE needs IN_ROOM and a non-local user, SIZE is passed on unchecked.
     */
    private void handleStreamStateChanged(StreamStateChangedReportEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }
        switch (event.type) {
            case ADD:
                if(state == State.IN_ROOM && event.roomId.equals(roomId)){
                    StatisticsReport.report(0,event.toString(),"onStreamAdd");
                    handler.onStreamAdd(event.stream);
                } else {
                    LogUtil.info(TAG, "recv out of date event:" + event);
                    return;
                }
                break;
            case SUBSCRIBED:
                // A subscribe result outside the current room is still delivered, but with its
                // state overwritten to SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM so the application sees
                // a failure instead of the reported state.
                if(state != State.IN_ROOM || !event.roomId.equals(roomId)){
                    LogUtil.info(TAG, "recv out of date event:" + event);
                    event.subscribeState = SubscribeState.SUBSCRIBE_STATE_FAILED_NOT_IN_ROOM;
                }
                StatisticsReport.report(0,event.toString(),"onStreamSubscribed");
                handler.onStreamSubscribed(event.subscribeState, event.streamId, event.subscribeInfo);
                break;
            case REMOVE:
                // the local user's own stream removals are not reported
                if(state != State.IN_ROOM || (localUserId != null && localUserId.equals(event.userId))){
                    LogUtil.info(TAG, "recv out of date event:" + event);
                    return;
                }
                // REMOVE does not compare room ids; the callback gets a new StreamInfo2 carrying
                // only stream id, screen flag and user id.
                StreamInfo2 info = new StreamInfo2();
                info.streamId = event.streamId;
                info.isScreen  = event.isScreen;
                info.userId = event.userId;
                String message = String.format("streamId:%s, userId:%s, isScreen:%b",
                        event.streamId,event.userId,event.isScreen);
                // Screen and camera removals share one callback but are counted under different
                // statistics names.
                if(event.isScreen){
                    StatisticsReport.report(0,message,"onScreenStreamRemove");
                }
                else {
                    StatisticsReport.report(0,message,"onStreamRemove");
                }
                handler.onStreamRemove(info);
                break;
            case SIZE:
                // Size changes bypass the room gate and go out even while idle.
                StatisticsReport.report(0,event.toString(),"onVideoSizeChanged");
                handler.onVideoSizeChanged(event.userId, event.width, event.height, event.rotation);
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onStreamPublishSucceed(StreamPublishEvent event) {
        if(event == null){
            return;
        }
        // Only the publish_succeed name is forwarded; other names and a null event are dropped
        // before anything is queued.
        if("publish_succeed".equals(event.eventName)) {
            TaskExecutor.execute(()->handleStreamPublish(event));
        }
    }

    /**
     * Static, so publish success is delivered regardless of room state and without a statistics
     * entry.
     */
    private static void handleStreamPublish(StreamPublishEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            handler.onStreamPublishSucceed(event.stream);
        }
    }

    /**
     * The bus gives each WebSocketReportEvent both to this method and to onConnectionStateChanged;
     * this path acts only on CONNECTION_LOST and CONNECTION_INTERRUPT, and only for the current
     * room.
     */
    @Subscribe
    public void onWebSocketReport(WebSocketReportEvent event) {
        LogUtil.info(TAG, "on connection lost event" + event.toString());
        TaskExecutor.execute(()->handleWebSocketReport(event));
    }

    private void handleWebSocketReport(WebSocketReportEvent event){
        if(state != State.IN_ROOM || !event.roomId.equals(roomId)){
            LogUtil.info(TAG, "recv out of date event:" + event);
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }
        switch (event.type){
            case CONNECTION_LOST:
                StatisticsReport.report(0,null,"onConnectionLost");
                handler.onConnectionLost();
                break;
            case CONNECTION_INTERRUPT:
                StatisticsReport.report(0,null,"onConnectionInterrupted");
                handler.onConnectionInterrupted();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onConnectionStateChanged(WebSocketReportEvent event) {
        TaskExecutor.execute(()->notifyConnectionStateChanged(event));
    }

    /**
     * Handles only CONNECTION_STATE_CHANGE from the same events, with no room check, so state
     * changes also arrive before join and after leave; the second callback argument is passed as
     * 0.
     */
    private static void notifyConnectionStateChanged(WebSocketReportEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }
        switch (event.type){
            case CONNECTION_STATE_CHANGE:
                StatisticsReport.report(0,String.format("state:%s",event.state),"onConnectionStateChanged");
                handler.onConnectionStateChanged(event.state,0);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onUserStateChangedReport(UserStateChangedReportEvent event) {
        LogUtil.info(TAG,"on user join event user" + event.toString());
        TaskExecutor.execute(()->handleUserStateChangedReport(event));
    }

    private void handleUserStateChangedReport(UserStateChangedReportEvent event){
        if(state != State.IN_ROOM || !event.roomId.equals(roomId)){
            LogUtil.info(TAG, "recv out of date event:" + event);
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            // JOIN_IN and LEAVE become onUserJoined and onUserOffline, each with a second argument
            // of 0; other types are ignored.
            switch (event.type){
                case JOIN_IN:
                    StatisticsReport.report(0,String.format("user:%s",event.userId),"onUserJoined");
                    handler.onUserJoined(event.userId, 0);
                    break;
                case LEAVE:
                    StatisticsReport.report(0,String.format("user:%s",event.userId),"onUserOffline");
                    handler.onUserOffline(event.userId,0);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.info(TAG,"onUserStateChangedReport while handler is NULL");
        }
    }

    @Subscribe
    public void onErrorReport(ErrorReportEvent event) {
        LogUtil.info(TAG,"ErrorReportEvent : " + event.toString());
        TaskExecutor.execute(()->handleErrorReport(event));
    }

    /**
     * Gating differs by type: undefined errors and warnings go out only while IN_ROOM, while
     * camera, library-load, permission, join-room and setup-video errors go out in any state.
     */
    private void handleErrorReport(ErrorReportEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }
        switch (event.type){
            case ERROR_UNDEFINED:
                if(state == State.IN_ROOM){
                    StatisticsReport.report(0,"errorNum:"+event.errorCode,"onError");
                    handler.onError(event.errorCode);
                }
                break;
            case ERROR_CAMERA_FAILED:
                StatisticsReport.report(0,String.format("errorNum:%d",event.errorCode),"onError");
                handler.onError(event.errorCode);
                break;
            case ERROR_SO_LIB_LOAD:
                StatisticsReport.report(0,String.format("errorNum:%d",event.errorCode),"onError");
                handler.onError(event.errorCode);
                break;
            // Permission problems are counted as onError in statistics but delivered through
            // onWarning.
            case ERROR_PERMISSION:
                StatisticsReport.report(0,String.format("errorNum:%d",event.errorCode),"onError");
                handler.onWarning(event.errorCode);
                break;
            case ERROR_JOIN_ROOM:
                // Statistics record -1001 as the first argument for every join failure, whatever
                // engine code the application receives below.
                StatisticsReport.report(-1001,event.toString(),"onError");
                // codes in [700, 800) get their own engine error codes
                if(event.errorCode < 700 || event.errorCode >= 800){
                    handler.onError(-1001);
                    return;
                }
                // Inside the range, 702 maps to -1006 and any other code, for example 750, to
                // -1000; outside it, for example 650 or 800, the early return above gave -1001.
                if(event.errorCode == 702){
                    handler.onError(-1006);
                } else {
                    handler.onError(-1000);
                }
                break;
            case ERROR_SETUP_VIDEO:
                StatisticsReport.report(0,String.format("userId:%s, errorInfo:%s",event.userId,event.errorInfo),
                        "onSetupVideoError");
                handler.onSetupVideoError(event.userId,event.errorInfo);
                break;
            case WARNING_UNDEFINED:
                if(state == State.IN_ROOM){
                    StatisticsReport.report(0,"warningNum:"+event.errorCode,"onWarning");
                    handler.onWarning(event.errorCode);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onProviderEventReport(ProviderEvent event){
        if(event == null){
            return;
        }
        TaskExecutor.execute(()->handleProviderEvent(event));
    }

    /**
     * Provider events pass straight through, with no statistics entry and no room check; a null
     * event was already filtered before queuing.
     */
    private static void handleProviderEvent(ProviderEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            handler.onProviderEvent(event.eventType,event.eventKey,event.eventValue);
        }
    }



    @Subscribe
    public void onCustomMessage(CustomMessageEvent event) {
        IRtcEngineEventHandler engineEventHandler = RtcEngineImpl.getHandler();
        if(event == null || event.message == null || engineEventHandler == null){
            return;
        }
        engineEventHandler.onCustomMessage(event.message.toString());
    }

    @Subscribe
    public void onStreamAttributesChangedReport(StreamAttributesChangedReportEvent event) {
        LogUtil.info(TAG,"on user enable local stream" + event.toString());
        TaskExecutor.execute(()->handleStreamAttributesChanged(event));
    }

    /**
     * Only state is checked, not the room id; the two mute and two enable-local types map to the
     * matching per-user callback with event.value, and any other type is only logged.
     */
    private void handleStreamAttributesChanged(StreamAttributesChangedReportEvent event) {
        if(state != State.IN_ROOM){
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            switch (event.type){
                case MUTE_AUDIO:
                    StatisticsReport.report(0,String.format("user:%s isMute:%b",event.userId,event.value),
                            "onUserMuteAudio");
                    handler.onUserMuteAudio(event.userId,event.value);
                    break;
                case MUTE_VIDEO:
                    StatisticsReport.report(0,String.format("user:%s isMute:%b",event.userId,event.value),
                            "onUserMuteVideo");
                    handler.onUserMuteVideo(event.userId,event.value);
                    break;
                case ENABLE_LOCAL_AUDIO:
                    StatisticsReport.report(0,String.format("user:%s isEnableLocal:%b",
                            event.userId,event.value),"onUserEnableLocalAudio");
                    handler.onUserEnableLocalAudio(event.userId,event.value);
                    break;
                case ENABLE_LOCAL_VIDEO:
                    StatisticsReport.report(0,String.format("user:%s isEnableLocal:%b",
                            event.userId,event.value),"onUserEnableLocalVideo");
                    handler.onUserEnableLocalVideo(event.userId,event.value);
                    break;
                default:
                    LogUtil.warn(TAG,"on user enable stream error stream type");
                    break;
            }
        } else {
            LogUtil.info(TAG,"onUserEnableLocalStream while handler is NULL");
        }
    }


    @Subscribe
    public void onFirstFrameReport(FirstFrameReportEvent event) {
        LogUtil.info(TAG,"on first video: " + event.toString());
        TaskExecutor.execute(()->handleFirstFrame(event));
    }

    /**
     * Dropped while idle, but no room comparison is made.
     */
    private void handleFirstFrame(FirstFrameReportEvent event){
        if(state != State.IN_ROOM){
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            // Narrowed once and reused for both the statistics text and the callback.
            int elapsed = (int)event.elapsed;
            switch (event.type) {
                case LOCAL_VIDEO:
                    StatisticsReport.report(0,String.format("witdh:%d height:%d elapsed:%d",
                            event.width,event.height, elapsed),"onFirstLocalVideoFrame");
                    handler.onFirstLocalVideoFrame(event.width,event.height, elapsed);
                    break;
                case LOCAL_SCREEN_VIDEO:
                    StatisticsReport.report(0,String.format("user:%s witdh:%d height:%d elapsed:%d",
                            event.userId,event.width,event.height,elapsed),"onFirstLocalScreenFrame");
                    handler.onFirstLocalScreenFrame(event.userId, event.width, event.height, elapsed);
                    break;
                case REMOTE_VIDEO:
                    StatisticsReport.report(0,String.format("user:%s witdh:%d height:%d elapsed:%d",
                            event.userId,event.width,event.height,elapsed),"onFirstRemoteVideoFrame");
                    handler.onFirstRemoteVideoFrame(event.userId, event.width, event.height, elapsed);
                    break;
                case REMOTE_SCREEN_VIDEO:
                    StatisticsReport.report(0,String.format("user:%s witdh:%d height:%d elapsed:%d",
                            event.userId,event.width,event.height,elapsed),"onFirstRemoteScreenFrame");
                    handler.onFirstRemoteScreenFrame(event.userId, event.width, event.height, elapsed);
                    break;
                // Audio first-frame callbacks carry no size, and the local one carries no user id
                // either.
                case LOCAL_AUDIO:
                    StatisticsReport.report(0,String.format("elapsed:%d",elapsed),
                            "onFirstLocalAudioFrame");
                    handler.onFirstLocalAudioFrame(elapsed);
                    break;
                case REMOTE_AUDIO:
                    StatisticsReport.report(0,String.format("user:%s elapsed:%d",event.userId,
                            elapsed),"onFirstRemoteAudioFrame");
                    handler.onFirstRemoteAudioFrame(event.userId, elapsed);
                    break;
                default:
                    LogUtil.warn(TAG,String.format("on first video or audio:%s " +
                            "stream error stream type",event.type));
                    break;
            }
        } else {
            LogUtil.info(TAG,"onFirstVideo while handler is NULL");
        }
    }

    @Subscribe
    public void uploadLogFinished(final UploadLogEvent event) {
        LogUtil.info(TAG, "on upload log finished" + event.toString());
        TaskExecutor.execute(()-> notifyUploadLogFinished(event));
    }

    private static void notifyUploadLogFinished(UploadLogEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            StatisticsReport.report(0,null,"uploadLogFinished");
            handler.uploadLogFinished(event.result);
        }
    }

    @Subscribe
    public void onAudioVolumeIndicationReport(AudioVolumeReportEvent event) {
        LogUtil.info(TAG,"on audio volume indication:" + event.toString());
        TaskExecutor.execute(()->handleAudioVolumeReport(event));
    }

    private void handleAudioVolumeReport(AudioVolumeReportEvent event) {
        if(state != State.IN_ROOM){
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }

        // Only the VOLUME_TOTAL kind is forwarded, with the speakers and total volume; other kinds
        // are ignored even in a room.
        if(event.type.equals(AudioVolumeReportEvent.EventType.VOLUME_TOTAL)){
            IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
            if(handler != null){
                handler.onAudioVolumeIndication(event.speakers,event.totalVolume);
            }
        }
    }

    @Subscribe
    public void onNetworkQuality(final NetworkQualityEvent event){
        TaskExecutor.execute(()->handleNetworkQuality(event));
    }

    /**
     * Per-user txQuality and rxQuality go out only while IN_ROOM, with no room comparison and no
     * statistics entry.
     */
    private void handleNetworkQuality(NetworkQualityEvent event){
        if(state != State.IN_ROOM){
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler != null){
            handler.onNetworkQuality(event.userId,event.txQuality,event.rxQuality);
        }
    }



    /**
     * Bus delivery of OnUserStateChangedEvent goes to the enable-flag path below, separate from
     * the duplicate-login check reached through dispatchUserStateChanged.
     */
    @Subscribe
    public void onUserStateChanged(OnUserStateChangedEvent event) {
        LogUtil.info(TAG,"OnUserStateChangedEvent" + event.toString());
        TaskExecutor.execute(()-> notifyUserEnableChanged(event));
    }

    /**
     * Static, so enable flags are reported regardless of room state.
     */
    private static void notifyUserEnableChanged(OnUserStateChangedEvent event){
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }

        // USER_CONNECT falls through to USER_UPDATE, so both report enable flags the same way.
        switch (event.type) {
            case USER_CONNECT:
            case USER_UPDATE:
                // Each attribute is reported only when present, so an update carrying only
                // enableaudio fires only onUserEnableAudio; a present value is expected to be a
                // Boolean for the cast.
                if(event.attributes.opt("enablevideo")!=null){
                    StatisticsReport.report(0,String.format("userId:%s, isEnableVideo:%b",
                            event.userId,(Boolean)event.attributes.opt("enablevideo")),
                            "onUserEnableVideo");
                    handler.onUserEnableVideo(event.userId,(Boolean)event.attributes.opt("enablevideo"));
                }
                if(event.attributes.opt("enableaudio")!=null) {
                    StatisticsReport.report(0,String.format("userId:%s, isEnableAudio:%b",
                            event.userId,(Boolean)event.attributes.opt("enableaudio")),
                            "onUserEnableAudio");
                    handler.onUserEnableAudio(event.userId, (Boolean) event.attributes.opt("enableaudio"));
                }
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onRemoteVideoStateChanged(RemoteVideoStateEvent event) {
        LogUtil.info(TAG,"onRemoteVideoStateChanged" + event.toString());
        TaskExecutor.execute(()-> handleRemoteVideoState(event));
    }

    private void handleRemoteVideoState(RemoteVideoStateEvent event){
        if(state != State.IN_ROOM){
            LogUtil.info(TAG, "recv out of date event:" + event.toString());
            return;
        }
        IRtcEngineEventHandler handler = RtcEngineImpl.getHandler();
        if(handler == null){
            return;
        }

        // the local user's own video state is not reported
        if(event.userId == localUserId || (event.userId != null && event.userId.equals(localUserId))){
            return;
        }
        handler.onRemoteVideoStateChanged(event.userId,event.state);
    }

}

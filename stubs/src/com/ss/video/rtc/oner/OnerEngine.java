// Stand-in for the in-house Oner RTC SDK (not served): the RTC engine. No media flows: it keeps the
// settings it is given (role, profile, mutes, render views per uid) and reports the channel
// callbacks a real engine gives on the main thread: configureEngine -> onConfigureEngineSuccess,
// joinChannel -> onJoinChannelSuccess(channel, uid), leaveChannel -> onLeaveChannel. Remote users
// join only when the signalling says so; current() returns the live engine so a host can relay
// remote events to its handler (handler()).
package com.ss.video.rtc.oner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OnerEngine {
    private static volatile OnerEngine current;
    private static volatile int environmentMode;
    private static volatile String deviceId;

    private final Context context;
    private final String appId;
    private final OnerEngineHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, OnerVideoCanvas> remoteViews = new ConcurrentHashMap<>();
    private final Set<String> mutedRemoteVideo = ConcurrentHashMap.newKeySet();
    private final Set<String> mutedRemoteAudio = ConcurrentHashMap.newKeySet();
    private OnerDefines.ChannelProfile channelProfile = OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;
    private OnerDefines.ClientRole clientRole = OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
    private OnerVideoProfile.VideoProfile videoProfile = OnerVideoProfile.VideoProfile.VIDEO_PROFILE_DEFAULT;
    private String channelName;
    private String userId;
    private boolean joined;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphone = true;
    private boolean defaultMuteRemoteVideo;
    private boolean defaultMuteRemoteAudio;
    private OnerVideoCanvas localView;

    protected OnerEngine(Context context, String appId, OnerEngineHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized OnerEngine create(Context context, String appId, OnerEngineHandler handler, Object extra) {
        current = new OnerEngine(context, appId, handler);
        return current;
    }

    /** The engine made last, until destroy(); null when there is none. */
    public static OnerEngine current() {
        return current;
    }

    public static synchronized void destroy() {
        current = null;
    }

    public static void setEnvironmentMode(int mode) {
        environmentMode = mode;
    }

    public static int getEnvironmentMode() {
        return environmentMode;
    }

    public static int setDeviceId(String id) {
        deviceId = id;
        return 0;
    }

    public OnerEngineHandler handler() {
        return handler;
    }

    public int configureEngine(String token, String channelName, String userId) {
        this.channelName = channelName;
        this.userId = userId;
        post(handler::onConfigureEngineSuccess);
        return 0;
    }

    public int configureEngine(String token, String channelName, String userId, String subSdk) {
        return configureEngine(token, channelName, userId);
    }

    public int joinChannel(String optionalInfo) {
        if (channelName == null) {
            return -1;
        }
        final boolean rejoin = joined;
        joined = true;
        final String channel = channelName;
        final String uid = userId;
        post(() -> {
            if (rejoin) {
                handler.onRejoinChannelSuccess(channel, uid, 0);
            } else {
                handler.onJoinChannelSuccess(channel, uid, 0);
            }
        });
        return 0;
    }

    public void leaveChannel() {
        if (!joined) {
            return;
        }
        joined = false;
        post(() -> handler.onLeaveChannel(new RtcStats()));
    }

    public boolean isJoined() {
        return joined;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUserId() {
        return userId;
    }

    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        channelProfile = profile;
        return 0;
    }

    public OnerDefines.ChannelProfile getChannelProfile() {
        return channelProfile;
    }

    public int setClientRole(OnerDefines.ClientRole role) {
        clientRole = role;
        return 0;
    }

    public OnerDefines.ClientRole getClientRole() {
        return clientRole;
    }

    public int setVideoProfile(OnerVideoProfile.VideoProfile profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        return 0;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
    }

    public void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return 0;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public int muteRemoteVideoStream(String uid, boolean muted) {
        if (muted) {
            mutedRemoteVideo.add(uid);
        } else {
            mutedRemoteVideo.remove(uid);
        }
        return 0;
    }

    public int muteRemoteAudioStream(String uid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(uid);
        } else {
            mutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public boolean isRemoteVideoMuted(String uid) {
        return mutedRemoteVideo.contains(uid);
    }

    public boolean isRemoteAudioMuted(String uid) {
        return mutedRemoteAudio.contains(uid);
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
        defaultMuteRemoteAudio = muted;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        defaultMuteRemoteVideo = muted;
        return 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        defaultMuteRemoteVideo = muted;
        return 0;
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        defaultMuteRemoteAudio = muted;
    }

    public int setupLocalVideo(OnerVideoCanvas canvas) {
        localView = canvas;
        return 0;
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        remoteViews.put(canvas.uid, canvas);
        return 0;
    }

    /** The canvas bound to a remote uid, or null. */
    public OnerVideoCanvas getRemoteVideo(String uid) {
        return remoteViews.get(uid);
    }

    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        return joined;
    }

    public void setExternalVideoSource(boolean useExtVideoSource, boolean useTexture, boolean push, boolean needRender) {
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean routeToSpeakerphone) {
        speakerphone = routeToSpeakerphone;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enable) {
        speakerphone = enable;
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

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        return 0;
    }

    public void setLogFile(String path) {
    }

    public void setLogFilter(OnerDefines.LogFilter filter) {
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}

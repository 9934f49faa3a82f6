/*
 * Adapts the Agora RtcEngine SDK to the Engine interface. Most public methods log, report a start
 * event and a matching "_ed" event with the SDK result through OnerReport, translate OnerDefines
 * enums and string user accounts into SDK constants and integer uids, and forward to mRtcEngine.
 * SDK callbacks arrive in mRtcEventHandler, which turns integer uids back into user accounts,
 * forwards to the weakly held OnerEngineHandlerProxy, and updates the static
 * OnerStreamStasticsReport tables, mostly on the worker thread. createSubEngine must succeed
 * before any method that dereferences mRtcEngine without a check; joinChannel only proceeds from
 * IDLE, and leaveChannel and destroy return to it. Video is drawn by AgoraRenderTool instances
 * kept in mVideoRenderManager that share one lazily built EglBase, while audio volumes gathered
 * from callbacks are republished on a scheduled executor.
 */
package com.ss.video.rtc.oner.Agora.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.engine.StreamInfo2;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraLocalVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteAudioStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRtcStats;
import com.ss.video.rtc.oner.Agora.utils.AgoraRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraLiveTranscoding;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraVideoProfile;
import com.ss.video.rtc.oner.Agora.video.VideoConfigInfo;
import com.ss.video.rtc.oner.Agora.video.VideoRenderManager;
import com.ss.video.rtc.oner.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.Agora.video.render.OnerAgoraVideoFrame;
import com.ss.video.rtc.oner.Agora.video.render.VideoRenderWrapper;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.engine.Engine;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.report.CpuCollector;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.report.StreamInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IVideoStateManager;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声网 RTC 引擎
 */
@SuppressLint("DefaultLocale")
public class AgoraRtcEngine implements Engine {
    private static final String TAG = "AgoraRtcEngine";

    /**
     * Null until createSubEngine succeeds and again after destroy; only the methods with an
     * explicit null check tolerate that state, the rest dereference it directly.
     */
    private RtcEngine mRtcEngine = null;
    private Context mContext;
    private String mAppId;
    /**
     * Only IDLE and IN_ROOM are assigned in this class; joinChannel uses it as a guard so a second
     * join while in a room is ignored.
     */
    private StateEnum mState = StateEnum.IDLE;
    /**
     * User account given to joinChannel; it keys the local render tool in mVideoRenderManager and
     * the local entry in mAudioVolumeInfoMap, and is the empty string before the first join.
     */
    private String mUserId = "";
    /**
     * Receives frames handed to pushExternalVideoFrame and draws them into the local render tool
     * when the external video source is in use.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    /**
     * Set by setExternalVideoSource and read by setupLocalVideo to choose between drawing pushed
     * frames and registering an SDK local renderer.
     */
    private boolean mUseExtSource = false;
    private boolean mUseTexture = false;
    /**
     * Held weakly, so every callback checks get() for null and drops the event once the proxy has
     * been collected.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    private VideoRenderManager mVideoRenderManager = new VideoRenderManager();
    /**
     * Maps user account to the last reported volume; SDK callbacks write it and
     * mAudioVolumeCollector reads it on the executor thread, so every access synchronizes on the
     * map itself.
     */
    private HashMap<String, Integer> mAudioVolumeInfoMap = new HashMap<>();
    /**
     * Single-thread scheduler running mAudioVolumeCollector; enableAudioVolumeIndication replaces
     * it for a positive interval and destroy shuts it down.
     */
    private ScheduledExecutorService mStreamExecutor;
    /**
     * Holds the value from getMirrorMode: 0 default, 1 open, 2 close; only 1 turns mirroring on
     * for local render tools.
     */
    private int mMirrorMode = 0;
    /**
     * Shared EGL context from the caller; initAgoraRenderTool accepts either an EGL14 or an EGL10
     * context and ignores any other type.
     */
    private Object mEglContext;
    /**
     * Created on first use from mEglContext and shared by every render tool made afterwards;
     * destroy releases it.
     */
    private EglBase mEglBase;
    /**
     * Wall-clock time of the last joinChannel call, handed to render wrappers so they can measure
     * from the join.
     */
    private long mJoinChannelStartTime = 0L;
    /**
     * Weak reference to the most recent local render tool so setLocalVideoMirrorMode can change
     * mirroring on a live view without keeping it alive.
     */
    private WeakReference<AgoraRenderTool> mLocalRenderTool = null;
    /**
     * Tracks whether local audio is currently being sent, as seen by onRtcStats, so
     * onStreamPublishSucceed fires only on a change from not sending to sending.
     */
    private boolean isUserPublishAudio = false;

    /**
     * Only stores its arguments and wires shared state; the SDK engine itself is created later by
     * createSubEngine. The render manager registered with OnerEventDispatcher here is unregistered
     * in destroy, so each instance should be destroyed to balance the registration.
     */
    public AgoraRtcEngine(final Context context, final String appId,
                          final OnerEngineHandlerProxy onerHandlerProxy,
                          final Object sharedEglContext) {
        mContext = context;
        mAppId = appId;
        mOnerHandler = new WeakReference<>(onerHandlerProxy);
        mEglContext = sharedEglContext;
        // Gives the external-source wrapper the same weak handler reference so frame events it
        // raises go to the same proxy.
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        OnerEventDispatcher.register(mVideoRenderManager);
    }

    @Override
    public String getName() {
        return "agora";
    }

    /**
     * Per remote user bookkeeping used to synthesize stream added and removed events from
     * transport bitrate stats. Entries are created on first lookup and stay in the map; leaving
     * only resets their flags.
     */
    private class UserStreamPublishStatistic {
        HashMap<String, UserInfo> userInfoMap = new HashMap<>();

        /**
         * isUserJoined gates fakeOnAddStream, and isUserPublishStream records whether onStreamAdd
         * has been raised without a matching onStreamRemove.
         */
        private class UserInfo {
            private boolean isUserJoined = false;
            private boolean isUserPublishStream = false;

            /**
             * Clears both flags so a user who comes back starts as not publishing and gets a fresh
             * onStreamAdd once bitrate appears.
             */
            void onLeave() {
                isUserJoined = false;
                isUserPublishStream = false;
            }

            void onJoin() {
                isUserJoined = true;
            }

            /**
             * Writes the engine-wide isUserPublishAudio field, not a flag of this UserInfo.
             */
            void setPublishAudio(boolean isPublish) {
                isUserPublishAudio = isPublish;
            }
        }

        /**
         * Never returns null: an unknown account gets a new UserInfo with both flags false, which
         * is stored before being returned.
         */
        public UserInfo getUserInfo(String userID) {
            UserInfo userInfo = userInfoMap.get(userID);
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfoMap.put(userID, userInfo);
            }
            return userInfo;
        }

        /**
         * Resets the flags at once but removes the account from the static user list on the worker
         * thread, keeping that list's changes on one thread.
         */
        public void onUserLeave(String userID) {
            getUserInfo(userID).onLeave();
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.remove(userID));
        }

        public void onUserJoin(String userID) {
            getUserInfo(userID).onJoin();
            // 用户数量
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.add(userID));
        }

        /**
         * Delegates to setPublishAudio, so it changes the engine-wide local publish flag rather
         * than this user's isUserPublishStream.
         */
        public void setPublishStream(String userID, boolean isPublish) {
            getUserInfo(userID).setPublishAudio(isPublish);
        }

        public boolean getUserPublishStream(String userID) {
            return getUserInfo(userID).isUserPublishStream;
        }
    }

    /**
     * One statistic object per engine; its map is read and written from the SDK event handler
     * methods below.
     */
    private UserStreamPublishStatistic mUserStreamPublishStatistic = new UserStreamPublishStatistic();

    @Override
    public boolean isUseTexture() {
        return mUseTexture;
    }

    /**
     * Most recent receive bitrates seen by fakeOnAddStream, one value per media type shared by all
     * remote users rather than stored per user.
     */
    private int lastVideorxKBitRate = 0;
    private int lastAudiorxKBitRate = 0;

    /**
     * Raises onStreamAdd when a joined user's receive bitrate first goes above zero, and
     * onStreamRemove when it drops to zero while the other media type's last recorded rate is also
     * zero. Trace: video stats report 300 for a joined user, so the flag is set and onStreamAdd
     * fires; audio then reports 0 while the last video rate is 300, so nothing happens; video then
     * reports 0 while the last audio rate is 0, so the flag clears and onStreamRemove fires.
     */
    private void fakeOnAddStream(OnerEngineHandlerProxy handlerProxy, String userID, int rxKBitRate, String stream_type) {
        UserStreamPublishStatistic.UserInfo userInfo = mUserStreamPublishStatistic.getUserInfo(userID);
        int lastKBitRate;
        // The comparison value is taken from the other media type before this type's rate is
        // stored for the next call of the other type.
        if (STREAM_TYPE_AUDIO.equals(stream_type)) {
            lastKBitRate = lastVideorxKBitRate;
            lastAudiorxKBitRate = rxKBitRate;
        } else {
            lastKBitRate = lastAudiorxKBitRate;
            lastVideorxKBitRate = rxKBitRate;
        }
        // Stats for accounts not marked joined by onUserJoined only update the last-rate fields
        // and raise no event.
        if (userInfo.isUserJoined) {
            if (rxKBitRate > 0) {
                // Repeated positive rates do nothing once the flag is set, so onStreamAdd is
                // raised once per publish period.
                if (!userInfo.isUserPublishStream) {
                    userInfo.isUserPublishStream = true;
                    StreamInfo2 stream = new StreamInfo2();
                    stream.userId = userID;
                    handlerProxy.onStreamAdd(stream);
                }
            } else {
                // Both conditions are needed: the flag prevents a remove without an earlier add,
                // and the zero check on the other type keeps a stream that is still sending one
                // kind of media.
                if (userInfo.isUserPublishStream && lastKBitRate == 0) {
                    userInfo.isUserPublishStream = false;
                    StreamInfo2 stream = new StreamInfo2();
                    stream.userId = userID;
                    handlerProxy.onStreamRemove(stream);
                }
            }
        }
    }

    /**
     * Must run before the other SDK-backed calls; it passes mRtcEventHandler so every SDK event
     * comes through this class. On an exception it reports error -1 with the message and returns
     * false, leaving mRtcEngine null.
     */
    @Override
    public boolean createSubEngine() {
        try {
            mRtcEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
            return true;
        } catch (Exception e) {
            OnerReport.error(-1, e.getMessage());
        }
        return false;
    }

    /**
     * Tears down in a fixed order: unregister from the dispatcher, destroy the SDK engine, clear
     * local state, stop the volume executor, release the EGL base, and only then run the
     * completion callback so it sees a fully torn down engine. The SDK destroy is called even if
     * createSubEngine never succeeded.
     */
    @Override
    public void destroy() {
        LogUtil.b(TAG, "agora rtc engine destory");
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        OnerEventDispatcher.unregister(mVideoRenderManager);
        RtcEngine.destroy();
        OnerReport.sdkRtcAPICall(0, "", "destroy_ed");
        mRtcEngine = null;
        mState = StateEnum.IDLE;
        if (mStreamExecutor != null) {
            mStreamExecutor.shutdown();
            mStreamExecutor = null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        if (mOnDestroyCompletedCallback != null) {
            mOnDestroyCompletedCallback.run();
        }
    }

    /**
     * Maps the OnerDefines profile to the SDK constant and returns the SDK result; an unrecognized
     * profile only logs and returns -1 without calling the SDK.
     */
    @Override
    public int setChannelProfile(final OnerDefines.ChannelProfile channelProfile) {
        LogUtil.b(TAG, String.format("agora rtc engine setChannelProfile profile:%s", channelProfile));
        OnerReport.sdkRtcAPICall(0, String.format("profile:%s", channelProfile.toString()), "setChannelProfile");
        int result = -1;
        switch (channelProfile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                result = mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                // Web interoperability is turned on before the live broadcasting profile is
                // applied, and only for that profile.
                mRtcEngine.enableWebSdkInteroperability(true);
                result = mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                break;
            case CHANNEL_PROFILE_GAME:
                result = mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_GAME);
                break;
            default:
                LogUtil.c(TAG, "agora rtc engine error channel profile");
        }
        OnerReport.sdkRtcAPICall(result, "", "setChannelProfile_ed");
        return result;
    }

    /**
     * Looks up width, height and frame rate for the named profile and applies them with the SDK
     * standard bitrate. With the swap flag the dimensions are exchanged and orientation is fixed
     * to portrait, otherwise it is fixed to landscape; for a profile of 640x360 the swapped call
     * encodes 360x640 portrait.
     */
    @Override
    public int setVideoProfile(final OnerVideoProfile.VideoProfile videoProfile, final boolean swapWidthAndHeight) {
        LogUtil.b(TAG, String.format("agora rtc engine set video profile videoProfile:%s, swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight));
        OnerReport.sdkRtcAPICall(0, String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile.toString(), swapWidthAndHeight), "setVideoProfile");

        VideoConfigInfo info = OnerAgoraVideoProfile.getVideoConfigInfo(videoProfile);
        int result;
        if (swapWidthAndHeight) {
            result = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(info.getHeight(),
                    info.getWidth(),
                    info.getFrameRate(),
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        } else {
            result = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(info.getWidth(),
                    info.getHeight(),
                    info.getFrameRate(),
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
        }
        OnerReport.sdkRtcAPICall(result, "", "setVideoProfile_ed");
        return result;
    }

    /**
     * Returns the SDK enum for the six supported rates 1, 7, 10, 15, 24 and 30; any other value is
     * first snapped by downward, which returns one of those rates, so the recursion goes one level
     * deep. Example: 20 becomes 15 and 60 becomes 30.
     */
    private VideoEncoderConfiguration.FRAME_RATE getFrameRate(final int frameRate) {
        switch (frameRate) {
            case 1:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
            case 7:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
            case 10:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
            case 15:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
            case 24:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
            case 30:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        }
        return getFrameRate(downward(frameRate));
    }

    /**
     * Clamps below 1 to 1 and above 30 to 30, otherwise returns the largest listed rate not
     * greater than the input. Trace for 12: index 3 holds 15, the first entry above 12, so the
     * entry before it, 10, is returned.
     */
    private int downward(int frameRate) {

        int[] frameRateList = new int[]{1, 7, 10, 15, 24, 30};
        if (frameRate < 1) {
            return 1;
        } else if (frameRate > 30) {
            return 30;
        } else {
            int newRate = 15;
            // Starting at index 1 keeps i - 1 in range; index 0 holds 1, which can never exceed an
            // input already known to be at least 1.
            for (int i = 1; i < frameRateList.length; i++) {
                if (frameRateList[i] > frameRate) {
                    newRate = frameRateList[i - 1];
                    break;
                }
            }
            return newRate;
        }
    }

    /**
     * Width, height and bitrate go to the SDK unchanged, while the frame rate is snapped through
     * getFrameRate, so a request for 20 fps is encoded at 15; orientation follows the input
     * adaptively.
     */
    @Override
    public int setVideoResolution(final int width, final int height, final int frameRate, final int bitRate) {
        LogUtil.b(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitRate));
        OnerReport.sdkRtcAPICall(0, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitRate), "setVideoResolution");
        int result = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(width, height, getFrameRate(frameRate), bitRate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        OnerReport.sdkRtcAPICall(result, "", "setVideoResolution_ed");
        return result;
    }


    /**
     * CLIENT_ROLE_AUDIENCE_SILENT has no separate SDK role and is sent as a plain audience role.
     * An unknown role reports -1, calls nothing in the SDK and returns -1.
     */
    @Override
    public int setClientRole(final OnerDefines.ClientRole clientRole) {
        int result = -1;
        LogUtil.b(TAG, String.format("agora rtc engine set client role:%s ", clientRole));
        switch (clientRole) {
            case CLIENT_ROLE_BROADCASTER:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_BROADCASTER", "setClientRole");
                result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                break;
            case CLIENT_ROLE_AUDIENCE:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_AUDIENCE", "setClientRole");
                result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                break;
            case CLIENT_ROLE_AUDIENCE_SILENT:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_AUDIENCE", "setClientRole");
                result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                break;
            default:
                OnerReport.sdkRtcAPICall(-1, "wrong client role", "setClientRole");
                LogUtil.c(TAG, "agora rtc engine error client role ");
                break;
        }
        OnerReport.sdkRtcAPICall(result, "", "setClientRole_ed");
        return result;
    }

    /**
     * Auto subscribe is not configurable for this engine, so the call has no effect.
     */
    @Override
    public void enableAutoSubscribe(boolean enable) {

    }

    /**
     * Returns 0 without joining when the state is not IDLE. Otherwise it records the join time and
     * local account, seeds statistics and the volume map, maps the account to an SDK uid, joins
     * with the account, and starts the stream and CPU report loops; the returned value is the SDK
     * join result.
     */
    @Override
    public int joinChannel(final String token, final String channelName,
                           final String optionalInfo, final String optionalUid) {
        if (mState != StateEnum.IDLE) {
            LogUtil.b(TAG, "user:" + optionalUid + " join channel:" + channelName + " when state is not idle");
            return 0;
        }
        LogUtil.b(TAG, String.format("agora rtc engine join chnannel channelName:%s ,optionalInfo:%s ,optionalUid:%s", channelName, optionalInfo, optionalUid));
        OnerReport.sdkRtcAPICall(0, String.format("channelName:%s, optionalInfo:%s, optionalUid:%s", channelName, optionalInfo, optionalUid), "joinChannel");
        // Taken before the SDK call so render wrappers measure time from the request rather than
        // from join completion.
        mJoinChannelStartTime = System.currentTimeMillis();
        mUserId = optionalUid;
        OnerStreamStasticsReport.mUserId = optionalUid;
        // The account is added to the shared user list here and checked again on the worker thread
        // below; the contains checks keep it from appearing twice.
        if (!OnerStreamStasticsReport.userList.contains(optionalUid)) {
            OnerStreamStasticsReport.userList.add(optionalUid);
        }

        // Set before the SDK call and kept even when the join returns an error, so a failed join
        // still needs leaveChannel before another joinChannel is accepted.
        mState = StateEnum.IN_ROOM;
        synchronized (mAudioVolumeInfoMap) {
            // Seeding the local account with volume 0 makes the collector report the local user
            // before any volume callback arrives.
            mAudioVolumeInfoMap.put(mUserId, 0);
        }
        mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);
        // Account callbacks are enabled and the local account registered before joining with it,
        // so the SDK holds the account-to-uid mapping that getUserIdFromIntToString and
        // getUserIdFromStringToInt query.
        mRtcEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
        mRtcEngine.registerLocalUserAccount(mAppId, optionalUid);
        final int res = mRtcEngine.joinChannelWithUserAccount(token, channelName, optionalUid);

        OnerReport.sdkRtcAPICall(res, "", "joinChannel_ed");

        OnerStreamStasticsReport.mUserId = optionalUid;
        // The join report runs on the worker with the SDK result captured in res.
        OnerThreadpool.postToWorker(() -> {
            if (!OnerStreamStasticsReport.userList.contains(optionalUid)) {
                OnerStreamStasticsReport.userList.add(optionalUid);
            }
            OnerReport.joinRoom(res);
        });
        // Lets mVideoRenderManager push remote video state changes to the handler through
        // mVideoStateListener; leaveChannel unregisters it.
        mVideoRenderManager.registerListener(mVideoStateListener);
        // The static report flags are switched on and a new reporter instance is started on every
        // accepted join.
        OnerStreamStasticsReport.isReport = true;
        new OnerStreamStasticsReport().reportStreamStats();
        CpuCollector.isReport = true;
        new CpuCollector().reportCpuMonitor();
        return res;
    }

    /**
     * Stops drawing pushed frames first, leaves the SDK channel, then drops the render manager
     * listener and its render tools. The state is reset to IDLE without checking the SDK result,
     * and the local volume entry and shared statistics are cleared, the latter on the worker
     * thread.
     */
    @Override
    public void leaveChannel() {
        LogUtil.b(TAG, "agora rtc engine leave channel");
        OnerReport.sdkRtcAPICall(0, "", "leaveChannel");
        // The wrapper loses its render tool before the tools are released below, so no pushed
        // frame is drawn into a released tool.
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
        final int res = mRtcEngine.leaveChannel();
        mVideoRenderManager.unregister();
        mVideoRenderManager.releaseRenderTool();
        OnerReport.sdkRtcAPICall(res, "", "leaveChannel_ed");
        mState = StateEnum.IDLE;
        synchronized (mAudioVolumeInfoMap) {
            mAudioVolumeInfoMap.remove(mUserId);
        }
        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });
    }

    /**
     * The argument is a directory; the SDK log file name is appended with the platform separator.
     */
    @Override
    public void setLogFile(String filePath) {
        final String path = filePath + File.separator + "agoraSDK.log";
        LogUtil.b(TAG, String.format("agora rtc engine set log file filePath:%s", path));
        OnerReport.sdkRtcAPICall(0, String.format("filePath:%s", path), "setLogFile");
        OnerReport.sdkRtcAPICall(mRtcEngine.setLogFile(path), "", "setLogFile_ed");
    }

    /**
     * The render manager is told video is enabled after the SDK call so its per-user video state
     * matches the engine.
     */
    @Override
    public void enableVideo() {
        LogUtil.b(TAG, "agora rtc engine enable video");
        OnerReport.sdkRtcAPICall(0, "", "enableVideo");
        final int res = mRtcEngine.enableVideo();
        mVideoRenderManager.setEnableVideo(true);
        OnerReport.sdkRtcAPICall(res, "", "enableVideo_ed");
    }

    @Override
    public void disableVideo() {
        LogUtil.b(TAG, "agora rtc engine disable video");
        OnerReport.sdkRtcAPICall(0, "", "disableVideo");
        final int res = mRtcEngine.disableVideo();
        mVideoRenderManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(res, "", "disableVideo_ed");
    }

    /**
     * Always gives the SDK a canvas with no view so it does not draw local video itself, then
     * builds an AgoraRenderTool on the canvas SurfaceView if present, else its TextureView. With
     * an external source the tool is fed by mExtSourceRender and 0 is returned; otherwise it is
     * registered as the SDK local renderer and the SDK result is returned.
     */
    @Override
    public int setupLocalVideo(final OnerVideoCanvas onerVideoCanvas) {
        LogUtil.b(TAG, "agora rtc engine setup local video uid:"
                + onerVideoCanvas.uid + "view:" + onerVideoCanvas.textureView);
        OnerReport.sdkRtcAPICall(0, String.format("onerVideoCanvas:%s", onerVideoCanvas.toString()), "setupLocalVideo");
        VideoCanvas videoCanvas = new VideoCanvas(null);
        mRtcEngine.setupLocalVideo(videoCanvas);
        // Only mirror mode 1, set by OPEN_MIRROR_MODE, mirrors; default and close both render
        // unmirrored.
        boolean isMirror = mMirrorMode == 1;
        int res;
        if (mUseExtSource) {
            AgoraRenderTool videoRender;
            if (onerVideoCanvas.surfaceView != null) {
                videoRender = new AgoraRenderTool(onerVideoCanvas.surfaceView, mUserId, false);
            } else {
                videoRender = new AgoraRenderTool(onerVideoCanvas.textureView, mUserId, false);
            }
            // The previous tool is detached before the new one is configured so the wrapper never
            // draws into a half-initialized view.
            mExtSourceRender.setVideoRender(null);
            // Stored under mUserId, which is the empty string until joinChannel runs, so the key
            // depends on whether setup happens before or after the join.
            mVideoRenderManager.put(mUserId, videoRender);
            // The tool is initialized with the shared EGL base before buffer type, pixel format
            // and mirroring are set, and before it is attached to the wrapper.
            initAgoraRenderTool(videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(isMirror);
            mExtSourceRender.setVideoRender(videoRender);
            // Kept weakly so later mirror changes reach this view without extending its lifetime.
            mLocalRenderTool = new WeakReference<>(videoRender);
            res = 0;
        } else {
            AgoraRenderTool videoRender;
            if (onerVideoCanvas.surfaceView != null) {
                videoRender = new AgoraRenderTool(onerVideoCanvas.surfaceView, mUserId, false);
            } else {
                videoRender = new AgoraRenderTool(onerVideoCanvas.textureView, mUserId, false);
            }
            // The old SDK renderer is removed before the new tool is built and registered.
            mRtcEngine.setLocalVideoRenderer(null);
            mVideoRenderManager.put(mUserId, videoRender);
            initAgoraRenderTool(videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(isMirror);
            // Marks the tool as drawing local video and gives it the join time and handler
            // reference so it can report rendering events.
            videoRender.bind2LocalVideo(true);
            videoRender.setJoinChannelTime(mJoinChannelStartTime);
            videoRender.setOnerHandlerRef(mOnerHandler);
            res = mRtcEngine.setLocalVideoRenderer(videoRender);
            mLocalRenderTool = new WeakReference<>(videoRender);
        }
        OnerReport.sdkRtcAPICall(res, "", "setupLocalVideo_ed");
        return res;
    }

    /**
     * Resolves the account to the SDK uid, clears that uid's renderer, then registers a new
     * AgoraRenderTool on the canvas SurfaceView if present, else its TextureView. Remote video is
     * never mirrored, and the tool is stored under the account string rather than the uid.
     */
    @Override
    public int setupRemoteVideo(final OnerVideoCanvas onerVideoCanvas) {
        LogUtil.b(TAG, "agora rtc engine setup remote video uid:"
                + onerVideoCanvas.uid + "view:" + onerVideoCanvas.textureView);
        OnerReport.sdkRtcAPICall(0, String.format("onerVideoCanvas:%s", onerVideoCanvas.toString()), "setupRemoteVideo");
        int res;
        // The lookup relies on the account mapping kept by the SDK; an account it does not know
        // leaves the uid as a freshly constructed UserInfo holds it.
        int remoteUserId = getUserIdFromStringToInt(onerVideoCanvas.uid);
        mRtcEngine.setRemoteVideoRenderer(remoteUserId, null);

        if (onerVideoCanvas.surfaceView != null) {
            AgoraRenderTool videoRender = new AgoraRenderTool(onerVideoCanvas.surfaceView, onerVideoCanvas.uid, true);
            mVideoRenderManager.put(onerVideoCanvas.uid, videoRender);
            initAgoraRenderTool(videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            res = mRtcEngine.setRemoteVideoRenderer(remoteUserId, videoRender);
        } else {
            AgoraRenderTool videoRender = new AgoraRenderTool(onerVideoCanvas.textureView, onerVideoCanvas.uid, true);
            mVideoRenderManager.put(onerVideoCanvas.uid, videoRender);
            initAgoraRenderTool(videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            // Only the TextureView branch marks the tool as remote with bind2LocalVideo(false);
            // the SurfaceView branch leaves that setting as constructed.
            videoRender.bind2LocalVideo(false);
            res = mRtcEngine.setRemoteVideoRenderer(remoteUserId, videoRender);
        }
        OnerReport.sdkRtcAPICall(res, "", "setupRemoteVideo_ed");
        return res;
    }

    /**
     * Maps the render mode to the SDK constant; an unknown mode reports -1 and returns -1 without
     * touching the SDK.
     */
    @Override
    public int setLocalRenderMode(final OnerDefines.RenderMode localRenderMode) {
        LogUtil.b(TAG, String.format("agora rtc engine set local render mode:%s", localRenderMode));
        int result = -1;
        switch (localRenderMode) {
            case RENDER_MODE_HIDDEN:
                OnerReport.sdkRtcAPICall(0, "RenderMode:RENDER_MODE_HIDDEN", "setLocalRenderMode");
                result = mRtcEngine.setLocalRenderMode(Constants.RENDER_MODE_HIDDEN);
                break;
            case RENDER_MODE_FIT:
                OnerReport.sdkRtcAPICall(0, "RenderMode:RENDER_MODE_FIT", "setLocalRenderMode");
                result = mRtcEngine.setLocalRenderMode(Constants.RENDER_MODE_FIT);
                break;
            case RENDER_MODE_ADAPTIVE:
                OnerReport.sdkRtcAPICall(0, "RenderMode:RENDER_MODE_ADAPTIVE", "setLocalRenderMode");
                result = mRtcEngine.setLocalRenderMode(Constants.RENDER_MODE_ADAPTIVE);
                break;
            default:
                OnerReport.sdkRtcAPICall(-1, "wrong render mode", "setLocalRenderMode");
                LogUtil.c(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(result, "", "setLocalRenderMode_ed");
        return result;
    }

    /**
     * Same mapping as setLocalRenderMode, applied to the SDK uid resolved from the account string.
     */
    @Override
    public int setRemoteRenderMode(final String uid, final OnerDefines.RenderMode remoteRenderMode) {
        LogUtil.b(TAG, String.format(Locale.US, "agora rtc engine set remote render uid:%s mode:%s", uid, remoteRenderMode));
        int i = getUserIdFromStringToInt(uid);
        int result = -1;

        switch (remoteRenderMode) {
            case RENDER_MODE_HIDDEN:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_HIDDEN", uid), "setRemoteRenderMode");
                result = mRtcEngine.setRemoteRenderMode(i, Constants.RENDER_MODE_HIDDEN);
                break;
            case RENDER_MODE_FIT:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_FIT", uid), "setRemoteRenderMode");
                result = mRtcEngine.setRemoteRenderMode(i, Constants.RENDER_MODE_FIT);
                break;
            case RENDER_MODE_ADAPTIVE:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_ADAPTIVE", uid), "setRemoteRenderMode");
                result = mRtcEngine.setRemoteRenderMode(i, Constants.RENDER_MODE_ADAPTIVE);
                break;
            default:
                OnerReport.sdkRtcAPICall(-1, "wrong render mode", "setRemoteRenderMode");
                LogUtil.c(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(result, "", "setRemoteRenderMode_ed");
        return result;
    }

    /**
     * This engine offers no texture render view, so callers always receive null.
     */
    @Override
    public TextureView CreateTextureRenderView(Context context) {
        return null;
    }

    /**
     * The key is only logged and reported; the view always comes from the SDK static factory and
     * does not depend on it.
     */
    @Override
    public SurfaceView CreateRenderView(Context context, String key) {
        LogUtil.b(TAG, String.format("agora rtc engine create render view context:%s renderType:%s", context.hashCode(), key));
        OnerReport.sdkRtcAPICall(0, String.format("context:%s, rendType:%s", context.toString(), key), "CreateRenderView");
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        OnerReport.sdkRtcAPICall(0, "", "CreateRenderView_ed");
        return surfaceView;
    }

    @Override
    public void enableAudio() {
        LogUtil.b(TAG, "agora rtc engine enable audio");
        OnerReport.sdkRtcAPICall(0, "", "enableAudio");
        OnerReport.sdkRtcAPICall(mRtcEngine.enableAudio(), "", "enableAudio_ed");
    }

    @Override
    public void disableAudio() {
        LogUtil.b(TAG, "agora rtc engine disable audio");
        OnerReport.sdkRtcAPICall(0, "", "disableAudio");
        OnerReport.sdkRtcAPICall(mRtcEngine.disableAudio(), "", "disableAudio_ed");
    }

    /**
     * Reports the SDK return value rather than returning it, so callers cannot see failures.
     */
    @Override
    public void enableLocalAudio(final boolean isEnableLocalAudio) {
        LogUtil.b(TAG, String.format("agora rtc engine local audio enableLocalAudio:%b", isEnableLocalAudio));
        OnerReport.sdkRtcAPICall(0, String.format("enableLocalAudio：%b", isEnableLocalAudio), "enableLocalAudio");
        OnerReport.sdkRtcAPICall(mRtcEngine.enableLocalAudio(isEnableLocalAudio), "", "enableLocalAudio_ed");
    }

    @Override
    public void muteLocalAudioStream(final boolean isMuteLocalAudioStream) {
        LogUtil.b(TAG, String.format("agora rtc engine mute local audio stream isMuteLocalAudioStream:%b", isMuteLocalAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("isMuteLocalAudioStream:%b", isMuteLocalAudioStream), "muteLocalAudioStream");
        OnerReport.sdkRtcAPICall(mRtcEngine.muteLocalAudioStream(isMuteLocalAudioStream), "", "muteLocalAudioStream_ed");
    }

    @Override
    public void muteRemoteAudioStream(final String uid, final boolean isMuteRemoteAudioStream) {
        LogUtil.b(TAG, String.format("agora rtc engine mute remote audio stream uid:%s muted:%b", uid, isMuteRemoteAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, isMuteRemoteAudioStream), "muteRemoteAudioStream");
        // The account is resolved to an SDK uid before muting, so an account unknown to the SDK
        // mutes whatever uid the lookup leaves.
        int i = getUserIdFromStringToInt(uid);
        OnerReport.sdkRtcAPICall(mRtcEngine.muteRemoteAudioStream(i, isMuteRemoteAudioStream), "", "muteRemoteAudioStream_ed");
    }

    @Override
    public void muteAllRemoteAudioStreams(final boolean isMuteAllRemoteAudioStreams) {
        LogUtil.b(TAG, String.format("agora rtc engine mute all remote audio streams muted:%b", isMuteAllRemoteAudioStreams));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", isMuteAllRemoteAudioStreams), "muteAllRemoteAudioStreams");
        OnerReport.sdkRtcAPICall(mRtcEngine.muteAllRemoteAudioStreams(isMuteAllRemoteAudioStreams), "", "muteAllRemoteAudioStreams_ed");
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(final boolean isDefaultMuteAllRemoteAudioStreams) {
        LogUtil.b(TAG, String.format("agora rtc engine set default mute all remote audio streams muted:%b", isDefaultMuteAllRemoteAudioStreams));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", isDefaultMuteAllRemoteAudioStreams), "setDefaultMuteAllRemoteAudioStreams");
        // The SDK result is discarded and success is reported unconditionally.
        mRtcEngine.setDefaultMuteAllRemoteAudioStreams(isDefaultMuteAllRemoteAudioStreams);
        OnerReport.sdkRtcAPICall(0, "", "setDefaultMuteAllRemoteAudioStreams_ed");
    }

    /**
     * For a positive interval in milliseconds, any running collector is shut down and a new
     * single-thread executor runs mAudioVolumeCollector after one interval and then every
     * interval; with 200 the first run is at 200 ms, then every 200 ms. Zero or a negative
     * interval leaves any existing collector running, and the values are passed to the SDK either
     * way.
     */
    @Override
    public int enableAudioVolumeIndication(final int interval, final int smooth) {
        if (interval > 0) {
            if (mStreamExecutor != null) {
                // Shutting down the old executor first keeps just one collector delivering volume
                // events.
                mStreamExecutor.shutdown();
            }
            mStreamExecutor = Executors.newScheduledThreadPool(1);
            mStreamExecutor.scheduleAtFixedRate(mAudioVolumeCollector, interval, interval, TimeUnit.MILLISECONDS);
        }
        LogUtil.b(TAG, String.format("agora rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        OnerReport.sdkRtcAPICall(0, String.format("interval:%d, smooth:%d", interval, smooth), "enableAudioVolumeIndication");
        int res = mRtcEngine.enableAudioVolumeIndication(interval, smooth);
        OnerReport.sdkRtcAPICall(res, "", "enableAudioVolumeIndication_ed");
        return res;
    }

    @Override
    public void startPreview() {
        LogUtil.b(TAG, "agora rtc engine start preview");
        OnerReport.sdkRtcAPICall(0, "", "startPreview");
        OnerReport.sdkRtcAPICall(mRtcEngine.startPreview(), "", "startPreview_ed");
    }

    @Override
    public void stopPreview() {
        LogUtil.b(TAG, "agora rtc engine engine stop preview");
        OnerReport.sdkRtcAPICall(0, "", "stopPreview");
        OnerReport.sdkRtcAPICall(mRtcEngine.stopPreview(), "", "stopPreview_ed");
    }

    @Override
    public int enableLocalVideo(final boolean enabled) {
        LogUtil.b(TAG, String.format("agora rtc engine enable local video enabled:%b", enabled));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enabled), "enableLocalVideo");
        int res = mRtcEngine.enableLocalVideo(enabled);
        OnerReport.sdkRtcAPICall(res, "", "enableLocalVideo_ed");
        return res;
    }

    @Override
    public int muteLocalVideoStream(final boolean muted) {
        LogUtil.b(TAG, String.format("agora rtc engine mute local video stream muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteLocalVideoStream");
        int res = mRtcEngine.muteLocalVideoStream(muted);
        OnerReport.sdkRtcAPICall(res, "", "muteLocalVideoStream_ed");
        return res;
    }

    @Override
    public int muteRemoteVideoStream(final String uid, final boolean muted) {
        LogUtil.b(TAG, String.format("agora rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        int i = getUserIdFromStringToInt(uid);
        int res = mRtcEngine.muteRemoteVideoStream(i, muted);
        // The render manager is updated after the SDK call so its per-user mute state drives the
        // rendered video state.
        mVideoRenderManager.setMuteUserVideo(uid, muted);
        OnerReport.sdkRtcAPICall(res, "", "muteRemoteVideoStream_ed");
        return res;
    }

    @Override
    public int muteAllRemoteVideoStreams(final boolean muted) {
        LogUtil.b(TAG, String.format("agora rtc engine mute all remote video streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        int res = mRtcEngine.muteAllRemoteVideoStreams(muted);
        // Also recorded in the render manager so it can report state for every remote view at
        // once.
        mVideoRenderManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(res, "", "muteAllRemoteVideoStreams_ed");
        return res;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(final boolean defaultMuted) {
        LogUtil.b(TAG, String.format("agora rtc engine set default mute all remote video streams muted:%b", defaultMuted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", defaultMuted), "setDefaultMuteAllRemoteVideoStreams");
        int res = mRtcEngine.setDefaultMuteAllRemoteVideoStreams(defaultMuted);
        // The default mute is recorded as a mute of all remote video in the render manager, not
        // only of users who join later.
        mVideoRenderManager.setMuteAllVideo(defaultMuted);
        OnerReport.sdkRtcAPICall(res, "", "setDefaultMuteAllRemoteVideoStreams_ed");
        return res;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(final boolean defaultToSpeaker) {
        LogUtil.b(TAG, String.format("agora rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        OnerReport.sdkRtcAPICall(0, String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        int res = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        OnerReport.sdkRtcAPICall(res, "", "setDefaultAudioRoutetoSpeakerphone_ed");
        return res;
    }

    @Override
    public int setEnableSpeakerphone(final boolean enableSpeakerphone) {
        LogUtil.b(TAG, String.format("agora rtc engine set enable speaker phone enabled:%b", enableSpeakerphone));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enableSpeakerphone), "setEnableSpeakerphone");
        int res = mRtcEngine.setEnableSpeakerphone(enableSpeakerphone);
        OnerReport.sdkRtcAPICall(res, "", "setEnableSpeakerphone_ed");
        return res;
    }

    /**
     * Unlike most methods it checks for a missing engine and returns false then instead of
     * throwing.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        OnerReport.sdkRtcAPICall(0, "", "isSpeakerphoneEnabled");
        boolean res = false;

        if (mRtcEngine != null) {
            res = mRtcEngine.isSpeakerphoneEnabled();
        }
        OnerReport.sdkRtcAPICall(0, "isSpeakerphoneEnabled : " + res, "isSpeakerphoneEnabled_ed");
        return res;
    }

    /**
     * Stores the external-source and texture flags consulted later by setupLocalVideo and
     * isUseTexture, so it must precede setupLocalVideo to take effect there. needRender is only
     * reported.
     */
    @Override
    public void setExternalVideoSource(final boolean enabled,
                                       final boolean useTexture, final boolean pushMode, final boolean needRender) {
        LogUtil.b(TAG, String.format("agora rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enabled, useTexture, pushMode));
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enabled, useTexture, pushMode, needRender), "setExternalVideoSource");
        mUseExtSource = enabled;
        mUseTexture = useTexture;
        mRtcEngine.setExternalVideoSource(enabled, useTexture, pushMode);
        OnerReport.sdkRtcAPICall(0, "", "setExternalVideoSource_ed");
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        OnerReport.sdkRtcAPICall(0, String.format("url:%s, transcodingEnabled:%b", url, transcodingEnabled), "addPublishStreamUrl");
        int res = mRtcEngine.addPublishStreamUrl(url, transcodingEnabled);
        OnerReport.sdkRtcAPICall(res, "", "addPublishStreamUrl_ed");
        return res;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        OnerReport.sdkRtcAPICall(0, String.format("url:%s", url), "removePublishStreamUrl");
        int res = mRtcEngine.removePublishStreamUrl(url);
        OnerReport.sdkRtcAPICall(res, String.format("url:%s", url), "removePublishStreamUrl_ed");
        return res;
    }

    @Override
    public int setLiveTranscoding(final OnerLiveTranscoding transcoding) {
        OnerReport.sdkRtcAPICall(0, "", "setLiveTranscoding");
        // The Oner transcoding description is converted to the SDK type before being applied.
        int res = mRtcEngine.setLiveTranscoding(OnerAgoraLiveTranscoding.getAgoraLiveTranscoding(transcoding));
        OnerReport.sdkRtcAPICall(res, "", "setLiveTranscoding_ed");
        return res;
    }

    @Override
    public int switchCamera() {
        LogUtil.b(TAG, "agora rtc engine switch camera");
        OnerReport.sdkRtcAPICall(0, "", "switchCamera");
        int res = mRtcEngine.switchCamera();
        OnerReport.sdkRtcAPICall(res, "", "switchCamera_ed");
        return res;
    }

    /**
     * Log filtering is not forwarded for this engine; the call does nothing.
     */
    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {

    }

    /**
     * Server endpoints are not configurable here; the call does nothing.
     */
    @Override
    public void setApiServer(String[] endPoints) {

    }

    @Override
    public void setApiServerHost(String[] backupEndPoints, String apiHost) {

    }

    /**
     * Explicit subscription is not supported here; the call does nothing.
     */
    @Override
    public void subscribeStream(String token, SubscribeConfig instance) {

    }

    /**
     * Expects a JSON object with an "agora" array and forwards the string form of each element to
     * the SDK in order, so {"agora":[A,B]} results in setParameters(A) then setParameters(B).
     * Invalid JSON or a missing or non-array key raises JSONException in org.json, which is logged
     * and ends the loop, and ERR_OK is returned whatever the SDK answered.
     */
    @Override
    public int setParameters(String parameters) {
        OnerReport.sdkRtcAPICall(0, "", "setParameters");
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            JSONArray jsonArray = jsonObject.getJSONArray("agora");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String param = jsonArray.get(i).toString();
                    mRtcEngine.setParameters(param);
                }
            }
        } catch (JSONException e) {
            LogUtil.a(TAG, e.toString());
        }
        OnerReport.sdkRtcAPICall(0, "", "setParameters_ed");
        return Constants.ERR_OK;
    }

    @Override
    public void setVideoEncoderMode(boolean shareMaster) {

    }

    /**
     * Draws the frame locally through mExtSourceRender first, then pushes it to the SDK. Local
     * drawing happens even when the engine is null, in which case false is returned; otherwise the
     * SDK push result is returned. The frame is converted separately for each of the two uses.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        mExtSourceRender.renderVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
        return mRtcEngine != null
                && mRtcEngine.pushExternalVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        OnerReport.sdkRtcAPICall(0, String.format("enbaled:%b", enabled), "enableInEarMonitoring");
        int res = mRtcEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(res, "", "enableInEarMonitoring_ed");
        return res;
    }

    /**
     * Run once at the end of destroy after all resources are released; null means no callback.
     */
    private Runnable mOnDestroyCompletedCallback = null;

    @Override
    public void setOnDestroyCompletedCallback(Runnable completedCallback) {
        this.mOnDestroyCompletedCallback = completedCallback;
    }

    /**
     * Returns -1 when the engine is missing, after the start report but without an "_ed" report;
     * the same pattern holds for the next two methods.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        OnerReport.sdkRtcAPICall(0, String.format("file:%s, lookback:%b, replace:%b, cycle:%d", filePath, loopback, replace, cycle), "startAudioMixing");
        if (mRtcEngine == null) {
            return -1;
        }
        int res = mRtcEngine.startAudioMixing(filePath, loopback, replace, cycle);
        OnerReport.sdkRtcAPICall(res, "", "startAudioMixing_ed");
        return res;
    }

    @Override
    public int stopAudioMixing() {
        OnerReport.sdkRtcAPICall(0, "", "stopAudioMixing");
        if (mRtcEngine == null) {
            return -1;
        }
        int res = mRtcEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(res, "", "stopAudioMixing_ed");
        return res;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        OnerReport.sdkRtcAPICall(0, "volume : " + volume, "adjustRecordingSignalVolume");
        if (mRtcEngine == null) {
            return -1;
        }
        int res = mRtcEngine.adjustRecordingSignalVolume(volume);
        OnerReport.sdkRtcAPICall(res, "", "adjustRecordingSignalVolume_ed");
        return res;
    }

    /**
     * Stores the mode so later setupLocalVideo calls apply it, and updates the current local tool
     * if it is still reachable. It returns 0 in both cases; a missing tool shows only as -1 in the
     * report.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        OnerReport.sdkRtcAPICall(0, String.format("mode:%s", mirrorMode), "setLocalVideoMirrorMode");
        LogUtil.b(TAG, String.format("agora rtc engine set Local Video Mirror Mode mode:%s", mirrorMode.toString()));
        mMirrorMode = getMirrorMode(mirrorMode);
        AgoraRenderTool localRenderTool = mLocalRenderTool != null ? mLocalRenderTool.get() : null;
        if (localRenderTool != null) {
            boolean isMirror = mMirrorMode == 1;
            localRenderTool.setMirror(isMirror);
            OnerReport.sdkRtcAPICall(0, "", "setLocalVideoMirrorMode_ed");
        } else {
            OnerReport.sdkRtcAPICall(-1, "local render tool is null", "setLocalVideoMirrorMode_ed");
        }
        return 0;
    }

    /**
     * OPEN_MIRROR_MODE gives 1, CLOSE_MIRROR_MODE gives 2, anything else 0.
     */
    private int getMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        int mode = 0;
        switch (mirrorMode) {
            case OPEN_MIRROR_MODE:
                mode = 1;
                break;
            case CLOSE_MIRROR_MODE:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        return mode;
    }

    /**
     * Copies the volume map under its lock so the handler is called without holding it, then sends
     * one entry per account plus their sum. With {a:10, b:30} the handler receives two entries and
     * a total of 40. An empty map or a collected handler delivers nothing.
     */
    private Runnable mAudioVolumeCollector = new Runnable() {
        @Override
        public void run() {
            HashMap<String, Integer> volumes;
            synchronized (mAudioVolumeInfoMap) {
                volumes = new HashMap<>(mAudioVolumeInfoMap);
            }
            if (volumes.size() > 0) {
                List<AudioVolumeInfo> audioVolumeInfos = new ArrayList<>(2);
                int totalVolume = 0;
                for (Map.Entry<String, Integer> volumeInfo : volumes.entrySet()) {
                    totalVolume += volumeInfo.getValue();
                    AudioVolumeInfo info = new AudioVolumeInfo(volumeInfo.getKey(), volumeInfo.getValue());
                    audioVolumeInfos.add(info);
                }
                AudioVolumeInfo[] infos = audioVolumeInfos.toArray(new AudioVolumeInfo[0]);
                if (mOnerHandler.get() != null) {
                    mOnerHandler.get().onAudioVolumeIndication(infos, totalVolume);
                }
            }
        }
    };

    /**
     * Bridges state changes from mVideoRenderManager to the handler as remote video state events,
     * also reporting them as SDK callbacks.
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        @Override
        public void onVideoStateChanged(String uid, int status) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, uid + " : " + status, "onRemoteVideoStateChanged");
                mOnerHandler.get().onRemoteVideoStateChanged(uid, status);
            }
        }
    };

    /**
     * Receives every SDK event. Uids are converted to accounts through the SDK mapping before
     * anything is forwarded, and statistics tables are updated after the handler call, mostly via
     * the worker thread.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // Left empty; remote video state reaches the handler through mVideoStateListener instead.
        @Override
        public void onRemoteVideoStateChanged(int uid, int state) {
        }

        // The uid here is the local user's, converted to its account. The render manager is marked
        // as networking, and the join success report is sent once per local account present in
        // joinSuccessList.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            String remoteUid = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, remoteUid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, remoteUid, elapsed), "onJoinChannelSuccess");
                mOnerHandler.get().onJoinChannelSuccess(channel, String.valueOf(remoteUid), elapsed);
            }
            mVideoRenderManager.setNetWorking(true);
            OnerThreadpool.postToWorker(() -> {
                // The check and insertion run together on the worker so a repeated callback for
                // the same account does not produce a second success report.
                if (!OnerStreamStasticsReport.joinSuccessList.contains(OnerStreamStasticsReport.mUserId)) {
                    OnerReport.joinRoomSuccess(0, elapsed);
                    OnerStreamStasticsReport.joinSuccessList.add(OnerStreamStasticsReport.mUserId);
                }
            });
        }

        // Marks networking as restored like a first join but sends no join success report.
        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            String remoteUid = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, remoteUid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, remoteUid, elapsed), "onRejoinChannelSuccess");
                mOnerHandler.get().onRejoinChannelSuccess(channel, String.valueOf(remoteUid), elapsed);
            }
            mVideoRenderManager.setNetWorking(true);
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.b(TAG, String.format("agora rtc engine on warning warn:%d", warn));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("warn:%d", warn), "onWarning");
                mOnerHandler.get().onWarning(warn);
            }
        }

        // The handler receives the converted error code while OnerReport records the raw SDK code.
        @Override
        public void onError(int err) {
            int errorCode = AgoraRtcErrorCodeUtils.convertErrorCode(err);
            LogUtil.b(TAG, String.format("agora rtc engine on error error:%d", errorCode));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("err:%d", err), "onError");
                mOnerHandler.get().onError(errorCode);
            }
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {

            String remoteUid = getUserIdFromIntToString(uid);
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, quality:%d, delay:%d, short:%d", remoteUid, quality, delay, lost), "onAudioQuality");
                mOnerHandler.get().onAudioQuality(String.valueOf(remoteUid), quality, delay, lost);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            LogUtil.b(TAG, "agora rtc engine on leave channel callback");
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onLeaveChannel");
                mOnerHandler.get().onLeaveChannel(OnerAgoraRtcStats.getRtcStats(stats));
            }
        }

        // Forwards converted stats, then detects local audio publishing from the send bitrate.
        // Sequence 0, 32, 32, 0, 16 gives onStreamPublishSucceed at 32 and again at 16, since the
        // flag resets when the rate returns to 0. Publish detection only runs while the handler is
        // alive; the local StreamInfo audio bitrate is updated on the worker in every case,
        // creating the entry if needed.
        @Override
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerAgoraRtcStats.getRtcStats(stats));
                if (stats.txAudioKBitRate > 0 && !isUserPublishAudio) {
                    isUserPublishAudio = true;
                    mOnerHandler.get().onStreamPublishSucceed("unknown");
                }
                if (stats.txAudioKBitRate == 0 && isUserPublishAudio) {
                    isUserPublishAudio = false;
                }
            }
            OnerThreadpool.postToWorker(() -> {
                // The converted stats object is stored for the periodic reporter started in
                // joinChannel.
                OnerStreamStasticsReport.stats = OnerAgoraRtcStats.getRtcStats(stats);
                if (OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).audio_kbitrate = stats.txAudioKBitRate;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.audio_kbitrate = stats.txAudioKBitRate;
                    streamInfo.stream_user_id = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        // Records each speaker's volume for mAudioVolumeCollector and mirrors it into
        // StreamInfoMap, creating entries as needed. Unlike the other statistics updates these
        // writes run on the callback thread, not the worker.
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                LogUtil.b(TAG, String.format(" uid:%s Volume:%d", info.uid, info.volume));
                String userId = getUserIdFromIntToString(info.uid);
                synchronized (mAudioVolumeInfoMap) {
                    mAudioVolumeInfoMap.put(userId, info.volume);
                }

                // Written once per speaker with the same value, so it ends as the callback's
                // total.
                OnerStreamStasticsReport.deviceOtherInfo.total_volume = totalVolume;

                if (OnerStreamStasticsReport.StreamInfoMap.get(userId) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(userId).volume = info.volume;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.stream_user_id = userId;
                    streamInfo.volume = info.volume;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, streamInfo);
                }
            }
        }

        // Every quality event is forwarded under the local account in mUserId, whatever uid the
        // SDK passed.
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(mUserId, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        // Marks the user as joined so fakeOnAddStream starts reacting to that user's bitrate, then
        // notifies the handler and records a join report. The zero volume entry is added only
        // while the handler is alive.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            mUserStreamPublishStatistic.onUserJoin(userId);
            LogUtil.b(TAG, String.format("agora rtc engine on user joined uid:%s elapsed:%d", userId, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d", userId, elapsed), "onUserJoined");
                mOnerHandler.get().onUserJoined(userId, elapsed);
                synchronized (mAudioVolumeInfoMap) {
                    mAudioVolumeInfoMap.put(userId, 0);
                }
            }
            OnerReport.userJoin(0, userId, elapsed);
        }

        // If a synthesized stream is still considered published, onStreamRemove is sent first so
        // the handler sees the stream go before the user. The user's render tool, publish flags,
        // first-frame markers and, while the handler lives, volume entry are then cleared, so a
        // rejoin reports first frames again.
        @Override
        public void onUserOffline(int uid, int reason) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on user off line uid:%s reason:%d", userId, reason));
            if (mUserStreamPublishStatistic.getUserInfo(userId).isUserPublishStream) {
                StreamInfo2 stream = new StreamInfo2();
                stream.userId = userId;
                // Skipped when the handler has been collected.
                OnerEngineHandlerProxy handlerProxy = mOnerHandler.get();
                if (handlerProxy != null) {
                    handlerProxy.onStreamRemove(stream);
                }
            }
            mVideoRenderManager.remove(userId);
            mUserStreamPublishStatistic.onUserLeave(userId);

            OnerReport.userLeave(0, userId, reason);
            OnerReport.firstVideoUserList.remove(userId);
            OnerReport.firstAudioUserList.remove(userId);

            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, reason:%d", userId, reason), "onUserOffline");
                mOnerHandler.get().onUserOffline(userId, reason);
                synchronized (mAudioVolumeInfoMap) {
                    mAudioVolumeInfoMap.remove(userId);
                }
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on user mute audio uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b", userId, muted), "onUserMuteAudio");
                mOnerHandler.get().onUserMuteAudio(userId, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on user mute video uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, muted:%b", userId, muted), "onUserMuteVideo");
                mOnerHandler.get().onUserMuteVideo(userId, muted);
            }
            // Updated after forwarding so the render manager's view state follows the remote
            // user's own mute.
            mVideoRenderManager.setUserMuteSelfVideo(userId, muted);
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on user enable video uid:%s enabled:%b", userId, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", userId, enabled), "onUserEnableVideo");
                mOnerHandler.get().onUserEnableVideo(userId, enabled);
            }
            // The render manager tracks video enable separately from mute so it can compute the
            // remote view state.
            mVideoRenderManager.setUserEnableVideo(userId, enabled);
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on user enable local video uid:%s enabled:%b", userId, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, enabled:%b", userId, enabled), "onUserEnableLocalVideo");
                mOnerHandler.get().onUserEnableLocalVideo(userId, enabled);
            }
            // Local-video enable is tracked apart from the enable flag above; both feed the render
            // manager.
            mVideoRenderManager.setUserEnableLocalVideo(userId, enabled);
        }

        // Returns early when the handler is gone, which also skips stream synthesis and
        // statistics. Otherwise it forwards the stats, feeds the video bitrate to fakeOnAddStream,
        // and stores loss as a fraction (5 becomes 0.05) and delay in the user's StreamInfo on the
        // worker.
        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            String remoteUid = getUserIdFromIntToString(uid);
            OnerEngineHandlerProxy handlerProxy = mOnerHandler.get();
            if (handlerProxy == null) {
                return;
            }
            handlerProxy.onRemoteVideoTransportStats(remoteUid, delay, lost, rxKBitRate);
            fakeOnAddStream(handlerProxy, remoteUid, rxKBitRate, STREAM_TYPE_VIDEO);
            OnerThreadpool.postToWorker(() -> {
                if (OnerStreamStasticsReport.StreamInfoMap.get(remoteUid) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).video_lost = lost / 100.f;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).stream_user_id = remoteUid;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).video_network_elapse = delay;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.video_lost = lost / (float) 100;
                    streamInfo.stream_user_id = remoteUid;
                    streamInfo.video_network_elapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(remoteUid, streamInfo);
                }
            });


        }

        // Same flow as the video variant, feeding the audio bitrate to fakeOnAddStream and also
        // storing it as the user's received audio bitrate.
        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            String remoteUid = getUserIdFromIntToString(uid);
            OnerEngineHandlerProxy handlerProxy = mOnerHandler.get();
            if (handlerProxy == null) {
                return;
            }

            handlerProxy.onRemoteAudioTransportStats(remoteUid, delay, lost, rxKBitRate);
            fakeOnAddStream(handlerProxy, remoteUid, rxKBitRate, STREAM_TYPE_AUDIO);
            OnerThreadpool.postToWorker(() -> {
                if (OnerStreamStasticsReport.StreamInfoMap.get(remoteUid) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).audio_kbitrate = rxKBitRate;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).stream_user_id = remoteUid;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).audio_lost = lost / 100.f;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).audio_network_elapse = delay;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.stream_user_id = remoteUid;
                    streamInfo.audio_kbitrate = rxKBitRate;
                    streamInfo.audio_lost = lost / (float) 100;
                    streamInfo.audio_network_elapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(remoteUid, streamInfo);
                }
            });
        }

        // Forwards converted stats and stores decoder frame rate, received bitrate and size in the
        // user's StreamInfo on the worker, creating the entry if absent.
        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            String remoteUid = getUserIdFromIntToString(remoteVideoStats.uid);
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onRemoteVideoStats");
                mOnerHandler.get().onRemoteVideoStats(OnerAgoraRemoteVideoStats.getRemoteVideoStats(remoteUid, remoteVideoStats));
            }
            OnerThreadpool.postToWorker(() -> {
                if (OnerStreamStasticsReport.StreamInfoMap.get(remoteUid) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).video_frame = remoteVideoStats.decoderOutputFrameRate;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).stream_user_id = remoteUid;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).video_kbitrate = remoteVideoStats.receivedBitrate;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).width = remoteVideoStats.width;
                    OnerStreamStasticsReport.StreamInfoMap.get(remoteUid).height = remoteVideoStats.height;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.video_frame = remoteVideoStats.decoderOutputFrameRate;
                    streamInfo.stream_user_id = remoteUid;
                    streamInfo.video_kbitrate = remoteVideoStats.receivedBitrate;
                    streamInfo.width = remoteVideoStats.width;
                    streamInfo.height = remoteVideoStats.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(remoteUid, streamInfo);
                }
            });
        }

        // The local entry takes width and height from the values saved by onFirstLocalVideoFrame,
        // not from these stats; they stay at the report's defaults until that callback has run.
        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onLocalVideoStats");
                mOnerHandler.get().onLocalVideoStats(OnerAgoraLocalVideoStats.getLocalVideoStats(localVideoStats));
            }

            OnerThreadpool.postToWorker(() -> {
                if (OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId) != null) {
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).video_frame = localVideoStats.sentFrameRate;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).stream_user_id = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).video_kbitrate = localVideoStats.sentBitrate;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).width = OnerStreamStasticsReport.width;
                    OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId).height = OnerStreamStasticsReport.height;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.video_frame = localVideoStats.sentFrameRate;
                    streamInfo.stream_user_id = OnerStreamStasticsReport.mUserId;
                    streamInfo.video_kbitrate = localVideoStats.sentBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        // Saves the first local frame size on the worker for onLocalVideoStats to put into the
        // local StreamInfo.
        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtil.b(TAG, String.format("agora rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("width:%d, height:%d elapsed:%d", width, height, elapsed), "onFirstLocalVideoFrame");
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on first remote audio decoded uid:%s, elapsed:%d", userId, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d", userId, elapsed), "onFirstRemoteAudioDecoded");
                mOnerHandler.get().onFirstRemoteAudioDecoded(userId, elapsed);
            }
        }

        // Sends both decoded and first-frame events to the handler from this one SDK event; the
        // SDK's own first-frame callback below only feeds the report.
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on first remote uid:%s video decoded frame witdh:%d heighit:%d elapsed:%d", userId, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d elapsed:%d", userId, width, height, elapsed), "onFirstRemoteVideoDecoded");
                mOnerHandler.get().onFirstRemoteVideoDecoded(userId, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(userId, width, height, elapsed);
            }
        }

        // The SDK uses uid 0 here for the local user, so it is mapped to mUserId instead of going
        // through the account lookup.
        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            String userId;
            if (uid == 0) {
                userId = mUserId;
            } else {
                userId = getUserIdFromIntToString(uid);
            }
            LogUtil.b(TAG, String.format("agora rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", userId, width, height, rotation));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, width:%d, height:%d rotation:%d", userId, width, height, rotation), "onVideoSizeChanged");
                mOnerHandler.get().onVideoSizeChanged(userId, width, height, rotation);
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            LogUtil.b(TAG, String.format("agora rtc engine on network type changed type:%d", type));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("Network Type:%d", type), "onNetworkTypeChanged");
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtil.b(TAG, String.format("agora rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionLost");
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            LogUtil.b(TAG, String.format("agora rtc engine on connection interrupted"));
            mVideoRenderManager.setNetWorking(false);
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionInterrupted");
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            LogUtil.b(TAG, String.format("agora rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onConnectionBanned");
                mOnerHandler.get().onConnectionBanned();
            }
        }

        // Forwards the raw payload with the sender's account; only the uid and stream id are
        // reported.
        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on stream message uid:%s streamId:%d data",
                    userId, streamId, data == null ? "null" : data.toString()));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, streamId:%d", userId, streamId), "onStreamMessage");
                mOnerHandler.get().onStreamMessage(userId, streamId, data);
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streanId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streanId, error, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onAudioMixingFinished() {
            LogUtil.b(TAG, String.format("agora rtc engine on Audio Mixing Finished"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, "", "onAudioMixingFinished");
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.b(TAG, String.format("agora rtc engine on audio route changed routing:%d", routing));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("routing:%d", routing), "onAudioRouteChanged");
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            LogUtil.b(TAG, String.format("agora rtc engine on first local audio frame elapse:%d", elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("elapsed:%d", elapsed), "onFirstLocalAudioFrame");
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            LogUtil.b(TAG, String.format("agora rtc engine on first remote audio frame uid:%s elapsed:%d", userId, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("uid:%s, elapsed:%d", userId, elapsed), "onFirstRemoteAudioFrame");
                mOnerHandler.get().onFirstRemoteAudioFrame(userId, elapsed);
            }

            // The first-audio report is sent once per account; onUserOffline removes the account
            // so a returning user is reported again.
            if (!OnerReport.firstAudioUserList.contains(userId)) {
                OnerReport.firstAudioFrame(0, userId, elapsed);
                OnerReport.firstAudioUserList.add(userId);
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onUserInfoUpdated(int uid, io.agora.rtc.models.UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {
            String userId = getUserIdFromIntToString(remoteAudioStats.uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(OnerAgoraRemoteAudioStats.getRemoteAudioStats(userId, remoteAudioStats));
            }
        }

        // Only records the first video frame report, once per account until the user goes offline;
        // the handler event comes from onFirstRemoteVideoDecoded.
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            if (!OnerReport.firstVideoUserList.contains(userId)) {
                OnerReport.firstVideoFrame(0, userId, elapsed);
                OnerReport.firstVideoUserList.add(userId);
            }
        }
    };

    /**
     * Asks the SDK for the account registered for this uid. With no engine or no mapping, the
     * result is the account field of a freshly constructed UserInfo.
     */
    private String getUserIdFromIntToString(int uid) {
        io.agora.rtc.models.UserInfo agUserinfo = new io.agora.rtc.models.UserInfo();
        if (mRtcEngine != null) {
            mRtcEngine.getUserInfoByUid(uid, agUserinfo);
        }
        return agUserinfo.userAccount;
    }

    /**
     * Reverse lookup from account to SDK uid, with the same fallback to a freshly constructed
     * UserInfo when there is no engine or mapping.
     */
    private int getUserIdFromStringToInt(String uid) {
        io.agora.rtc.models.UserInfo agUserinfo = new io.agora.rtc.models.UserInfo();
        if (mRtcEngine != null) {
            mRtcEngine.getUserInfoByUserAccount(uid, agUserinfo);
        }
        return agUserinfo.uid;
    }

    private static final String STREAM_TYPE_AUDIO = "audio";
    private static final String STREAM_TYPE_VIDEO = "video";

    /**
     * Initializes a render tool with the shared EGL base, creating that base on first need from
     * mEglContext. An EGL14 context is used only on API level 17 and above, while an EGL10 context
     * works at any level; a context of neither type leaves the tool uninitialized here.
     */
    private void initAgoraRenderTool(AgoraRenderTool tool) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mEglContext instanceof android.opengl.EGLContext) {
                // Built once and reused, so every tool shares the context created from the first
                // call; later changes to mEglContext have no effect until destroy releases it.
                if (mEglBase == null) {
                    mEglBase = EglBase.createEgl14((android.opengl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
                }
                tool.init(mEglBase.getEglBaseContext());
            }
        }

        if (mEglContext instanceof javax.microedition.khronos.egl.EGLContext) {
            if (mEglBase == null) {
                mEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
            tool.init(mEglBase.getEglBaseContext());
        }
    }
}

/*
 * Drives one video player view. It fetches stream info for a video id on a background
 * PlayUrlThread, picks a stream, feeds its URL to a MediaPlayerWrapper, and keeps the
 * MediaPlayLayout controls, progress bar, VideoStatistics and VideoStatusDispatcher in step with
 * player events. Every asynchronous result reaches handleMsg as a Message on the single
 * WeakHandler: URL loader replies, player events, and the timed retry and progress runnables.
 * Starting a stream needs a display surface, so that work goes through runWhenReady and waits
 * until onSurfaceCreated attaches the surface. Playback is gated by a mobile-data check, retried
 * on backup URLs until the player is prepared, and ended by releaseInternal, which reports the
 * session and resets every per-video field so startPlay can begin again. Most methods first pass
 * their arguments to PatchProxy.proxy and, when the result reports isSupported, return that result
 * instead of running their own body.
 */
package com.ss.android.ex.component.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.ExAppData;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.legacy.common.app.AbsActivity;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.base.legacy.common.utils.PlayerConfig;
import com.ss.android.ex.base.legacy.common.utils.PlayerUtils;
import com.ss.android.ex.base.legacy.common.utils.WeakRefUtils;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.tracking.EventBuilder;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.component.videoplayer.api.PlayUrlThread;
import com.ss.android.ex.component.videoplayer.api.StreamSelector;
import com.ss.android.ex.component.videoplayer.assistant.PlayDnsManager;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.network.NetworkMonitor;
import com.ss.android.ex.toolkit.ReceiverUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoController implements WeakHandler.IHandler, VideoPlayerListener, PlaybackProgress {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Start offset handed to mediaPlayer.startPlayback. startPlay sets it to 0, and startVideo and
     * releaseInternal set it to -1 once it has been used or the video is dropped.
     */
    private long seekPosition;
    WeakReference<Context> contextRef;
    /**
     * Shared message and timer channel. The player wrapper and the URL loader are both built with
     * it, and retryTask and progressTask are posted on it, so their results all come back through
     * handleMsg.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * Set by EVENT_VIDEO_ON_ERROR and read on EVENT_VIDEO_ON_COMPLETE to choose between a normal
     * finish and the backup-URL fallback or error toast.
     */
    private boolean errorOccurred;
    /**
     * True once the player reports prepared. It stops retryTask from retrying, disables backup-URL
     * fallback, and is what isPlaying returns.
     */
    boolean playbackStarted;
    MediaPlayLayout playerControls;
    String videoId;
    VideoDetail videoItems;
    /**
     * Total length reported by EVENT_VIDEO_ON_CHECK_PAUSE. It is -1 while a new play is pending
     * and 0 after release, so callers test 0 < duration before dividing by it.
     */
    long duration;
    long currentPosition;
    private VideoInfoParser videoResponse;
    VideoStatistics statistics;
    /**
     * Guards progressTask: once stopUpdateTimeTask clears it, a tick that is already running
     * returns without rescheduling itself.
     */
    boolean progressUpdating;
    MediaPlayerWrapper mediaPlayer;
    private VideoStatusDispatcher statusDispatcher;
    private PlayUrlThread videoLoader;
    /**
     * Set when the completion event arrives. startPlay uses it to replay the finished video from
     * its cached streams instead of fetching again.
     */
    boolean completed;
    private boolean isApi17;
    /**
     * Position in the backup-URL sequence used by retryTask: 0 uses backupUrl1, 1 uses backupUrl2
     * and 2 uses backupUrl3. It is reset on prepared, on giving up and on release.
     */
    int retryCount;
    /**
     * Makes only the first buffering update after a play or a seek call
     * statistics.stopIfUnsupported.
     */
    private boolean progressReported;
    /**
     * Accumulated watch time. Each stop point (pause, buffering start, seek, error, completion,
     * release) adds now minus pauseStart to it.
     */
    long playedTime;
    /**
     * Time from System.currentTimeMillis() at which watch-time counting last began, or 0 while
     * counting is stopped.
     */
    private long pauseStart;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set by forceRelease. While true, continuePlay skips the start and onSurfaceCreated pauses
     * instead of running queued tasks.
     */
    private boolean needReset;
    private String sessionId;
    /**
     * The layout has reported a surface and it has not been destroyed since; runWhenReady needs
     * this before it runs a task immediately.
     */
    private boolean surfaceReady;
    /**
     * The current surface has been handed to the player. It stops onSurfaceCreated from attaching
     * it twice and is cleared whenever a fresh surface is expected.
     */
    private boolean surfaceAttached;
    private boolean receiverRegistered;
    /**
     * Position computed from the seek bar in onProgressChanged and applied by onStopTrackingTouch.
     */
    private long seekTarget;
    private long lastSeekTarget;
    /**
     * Counts switches to a backup URL after a player error. getBackupUrl and findBackupUrl allow
     * only one, since both require fallbackCount < 1.
     */
    private int fallbackCount;
    private String definition;
    /**
     * Set after the traffic tip blocks playback. Later checks then pass until the tip is shown
     * again, and releaseInternal clears it.
     */
    private boolean waitingForWifi;
    /**
     * Gate for showToast, showTrafficTip and showPlayerToast. All three return without showing
     * anything while it is false, which is its initial value.
     */
    private boolean toastEnabled;
    /**
     * When true, shouldBlockForMobileData never blocks and no traffic tip is shown.
     */
    private boolean noAutoPlay;

    /**
     * Held weakly so the controller does not keep the listener reachable. releaseInternal drops
     * it.
     */
    private WeakReference<VideoControllerListener> listenerRef;
    /**
     * Checked together with errorOccurred on completion; releaseInternal resets it to false.
     */
    private boolean retried = false;
    /**
     * Error code from the last EVENT_VIDEO_ON_ERROR. The completion handler compares it with
     * -10000 to pick the suffix of the error toast.
     */
    private int lastPlayerError;

    /**
     * Optional observer. onReady fires when playback completes without an error, onFocusChanged
     * mirrors setLocked, and isActive decides whether completion exits full screen and shows the
     * finish layout.
     */
    public interface VideoControllerListener {
        void onReady();

        void onFocusChanged(boolean locked);

        boolean isActive();
    }

    /**
     * initComponents runs before contextRef is assigned and does not read it. The layout is then
     * given this object as both its callback and its controller, which is how view events reach
     * the override methods below.
     */
    public VideoController(Context context, MediaPlayLayout playerControls) {
        errorOccurred = false;
        playbackStarted = false;
        isApi17 = false;
        retryCount = 0;
        progressReported = false;
        playedTime = 0;
        pauseStart = 0;
        videoWidth = 0;
        videoHeight = 0;
        needReset = false;
        sessionId = "";
        surfaceReady = false;
        surfaceAttached = false;
        receiverRegistered = false;
        lastSeekTarget = 0L;
        fallbackCount = 0;
        definition = "";
        waitingForWifi = false;
        toastEnabled = false;
        noAutoPlay = false;

        initComponents();

        contextRef = new WeakReference<Context>(context);

        this.playerControls = playerControls;
        this.playerControls.setCallback((VideoPlayerListener) this);
        this.playerControls.setPlayerController(this);
    }

    /**
     * Fluent setter, so it can be chained right after the constructor.
     */
    public VideoController setNoAutoPlay(boolean b) {
        noAutoPlay = b;
        return this;
    }

    /**
     * The player wrapper receives this controller's handler, which is how its events reach
     * handleMsg. isApi17 chooses whether the first-frame info event (API 17 and up) or the
     * prepared event starts watch-time counting and the progress timer.
     */
    private void initComponents() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23382).isSupported) {
            return;
        }
        this.isApi17 = Build.VERSION.SDK_INT >= 17;

        mediaPlayer = new MediaPlayerWrapper(handler);

        statusDispatcher = new VideoStatusDispatcher();
    }

    /**
     * Returns true when playback must wait because of metered data, showing the traffic tip as a
     * side effect. Returns false when nothing should block, including when playback is allowed on
     * mobile data, in which case only a size toast is attempted.
     */
    boolean shouldBlockForMobileData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23383);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        Context context = WeakRefUtils.getReferent(contextRef);
        // Missing state means there is nothing to block: the context is gone, or the player,
        // streams, parsed response, layout or video info is absent, or the video has already
        // completed.
        if (null == contextRef || context == null || null == mediaPlayer || completed || null == videoItems || null == videoResponse
                || null == playerControls || videoInfo == null) {
            return false;
        } else if (noAutoPlay) {
            // if no autoplay , never show traffic tips.
            return false;
        } else if (playerControls.isTrafficTipShown()) {
            return true;
        } else if (waitingForWifi) {
            return false;
        }

        VideoStream videoItem = getCurrentVideoItem();
        if (videoItem == null) {
            return false;
        }
        // a local file path plays without mobile data
        if (!TextUtils.isEmpty(videoItem.mainUrl) && videoItem.mainUrl.charAt(0) == '/') {
            return false;
        }

        NetworkUtils.NetworkType networkType = NetworkUtils.f(context);

        // Any network type other than WIFI or NONE counts as metered here, so with no connection
        // at all this check does not block.
        boolean shouldShowTips = (networkType != NetworkUtils.NetworkType.WIFI
                && networkType != NetworkUtils.NetworkType.NONE);

        if (shouldShowTips) {
            // If the app setting forbids mobile playback, the tip is shown and playback is
            // blocked. Otherwise playback goes on, and the toast uses the size of the stream at
            // index 2 of the list.
            if (!ExAppData.getInstance().isMobilePlayAllowed()) {
                playerControls.showTrafficTip(contextRef, videoItems, 0L);
                waitingForWifi = true;
                return true;
            } else {
                VideoStream item = (VideoStream) videoItems.getStreams().get(2);
                if (item != null) {
                    showTrafficTip(context, item.size);
                }
            }
        }
        return false;
    }

    /**
     * Registers on the Application context rather than the possibly short-lived view context. The
     * flag keeps a second startPlay from registering twice, and any registration exception is
     * swallowed.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23384).isSupported) {
            return;
        }
        if (receiverRegistered) {
            return;
        }

        Application context = AppInfo.getInstance().getApplication();
        receiverRegistered = true;
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            ReceiverUtils.registerReceiverSafely(context, connectivityReceiver, iFilter);
        } catch (Exception e) {
        }
    }

    /**
     * The flag is cleared before unregistering, and any exception from unregisterReceiver is
     * ignored, so a second call is a no-op.
     */
    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23385).isSupported) {
            return;
        }
        if (!receiverRegistered) {
            return;
        }

        Context context = AppInfo.getInstance().getApplication();
        receiverRegistered = false;
        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * On a connectivity change it re-runs the mobile-data check and pauses, without marking a user
     * pause, when the check blocks. A switch from WIFI to mobile data therefore stops playback
     * behind the tip.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 23448).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                pauseVideo(false);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (shouldBlockForMobileData()) {
                    pauseVideo(false);
                }
            }
        }
    };

    /**
     * Begins playback of the given video and returns false only when the context is gone or the id
     * is empty. A new video runs tryPlay to fetch streams through handleMsg. A finished video
     * replays through continuePlay. Both paths register the connectivity receiver.
     */
    public boolean startPlay(ExVideoInfo videoInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoInfo}, this, patchRedirect, false, 23388);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // This local shadows the field, so this.videoId still holds the previous video until
        // tryPlay stores the new one.
        String videoId = (null != videoInfo) ? videoInfo.mId : "";

        showPlayerToast();

        logState("play detail");

        if (!isContextAlive()) {
            return false;
        }

        if (StringUtils.isEmpty(videoId)) {
            Logger.e("VideoController", "No video info");
            return false;
        }

        // A different id than the one currently held first fully releases the old video. needReset
        // is left false because releaseInternal is called directly and the flag is cleared just
        // below.
        if (!StringUtils.isEmpty(this.videoId) && !this.videoId.equals(videoId)) {
            releaseInternal(true);
        }
        // Start from the beginning; startVideo sets this back to -1 after the player has used it.
        seekPosition = 0;

        updateSessionId();

        needReset = false;

        this.videoInfo = videoInfo;

        errorOccurred = false;
        playerControls.showMediaPlayer();
        // -1 marks the duration as unknown until the player reports it, which also makes
        // progressTask ask for it.
        duration = -1;

        fallbackCount = 0;

        // Replaying a finished video reuses its streams. continuePlay restarts the player from
        // the start once the surface is back, and no new fetch or statistics are started.
        if (completed) {
            playerControls.setVideoSize(videoWidth, videoHeight);
            continuePlay(false);
            registerNetworkReceiver();
            return true;
        }
        // Only a fresh play resets watch time; a replay keeps counting on top of the earlier span.
        playedTime = 0;
        if (null != videoInfo) {
            tryPlay(videoId);
        }

        // Each fresh play gets its own statistics object, tagged with the session id created
        // above.
        statistics = new VideoStatistics(AppInfo.getInstance().getApplication(), videoId);
        MediaPlayerWrapper mediaPlayerWrapper = mediaPlayer;
        if (null != mediaPlayerWrapper) {
            statistics.putPlayerVersion(mediaPlayerWrapper.getPlayerType(), false, mediaPlayerWrapper.getPlayerVersion());
        }

        statistics.onStart(sessionId);

        registerNetworkReceiver();

        return true;
    }


    /**
     * Same path as the layout's onPause callback.
     */
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23389).isSupported) {
            return;
        }
        onPause();
    }

    private ExVideoInfo videoInfo;


    /**
     * Joins the current time in milliseconds and the server device id with an underscore. For
     * example, 5000 and "abc" give "5000_abc".
     */
    private void updateSessionId() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23390).isSupported) {
            return;
        }

        sessionId = System.currentTimeMillis() + "_" + AppLog.getServerDeviceId();
    }

    /**
     * Layout callback. When the duration is known it snaps the progress display to 0, tells the
     * layout the video view was destroyed, and then goes through handleOnContinue, which restarts
     * the progress timer and starts the player unless mobile data blocks it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23391).isSupported) {
            return;
        }

        if (null != statusDispatcher) {
            statusDispatcher.dispatchClickReplay();
        }
        if (0 < duration) {
            updateProgress(0, duration);
        }
        playerControls.onVideoDestroyed();
        handleOnContinue();
    }

    /**
     * Returns null once the referenced context has been collected.
     */
    public Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23392);
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }

        if (!isContextAlive()) {
            return null;
        }

        return contextRef.get();
    }

    /**
     * Restarts the player on the existing data source once a surface is available. The restart
     * argument does not change what it does.
     */
    public void continuePlay(boolean restart) {
        if (PatchProxy.proxy(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 23393).isSupported) {
            return;
        }
        logState("continuePlay");
        // Clearing both flags makes runWhenReady queue the start below until onSurfaceCreated
        // reports a surface again.
        surfaceAttached = false;
        surfaceReady = false;
        playerControls.showMediaPlayer();
        playerControls.setSurfaceVisible(View.GONE);
        playerControls.setSurfaceVisible(View.VISIBLE);
        playerControls.hideControls();
        playerControls.dismissLoading();

        // After forceRelease the start is skipped once and the flag is consumed, so the next call
        // starts normally.
        if (!needReset) {
            ExLog.log("continuePlay startVideo");
            runWhenReady(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23449).isSupported) {
                        return;
                    }

                    startVideo(false);
                    startUpdateTimeTask();
                }
            });
        } else {
            ExLog.log("continuePlay mNeedReset false");
            needReset = false;
        }
    }


    /**
     * Leaves other controller state alone; only the wrapper is reset.
     */
    public void resetMediaPlayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23425).isSupported) {
            return;
        }

        if (null != mediaPlayer) {
            mediaPlayer.reset();
        }
    }

    /**
     * True only while the weakly held context is still reachable. Most entry points check it first
     * so nothing touches a collected context.
     */
    boolean isContextAlive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23396);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return null != contextRef && null != contextRef.get();
    }

    /**
     * Play request from the layout. It hides the traffic tip and records the selected stream's
     * definition. A paused player is resumed through continuePlay; otherwise the layout is sized
     * to the stream and its main URL is loaded from scratch with playVideo.
     */
    @Override
    public void onPlay() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23397).isSupported) {
            return;
        }

        if (!isContextAlive()) {
            return;
        }

        if (null == playerControls || null == videoItems) {
            return;
        }

        playerControls.hideTrafficTip();

        VideoStream videoItem = getCurrentVideoItem();
        if (null == videoItem || null == videoItems) {
            return;
        }

        definition = videoItem.definition;

        String url = PlayerUtils.resolveUrl(videoItem.mainUrl);

        // isReady means the player is paused, so there is already a data source to resume.
        if (isReady()) {
            ExLog.log("video_control: continuePlay");
            continuePlay(false);
        } else {
            VideoStream item = getCurrentVideoItem();
            if (null != item) {
                definition = item.definition;

                playerControls.setVideoSize(item.width, item.height);
            }
            ExLog.log("video_control: playVideo: " + url);
            playVideo(url);
        }
    }

    /**
     * Pauses the player, stops watch-time counting, shows the play icon and controls, and records
     * whether the user asked for it.
     */
    public void pauseVideo(boolean userPause) {
        if (PatchProxy.proxy(new Object[]{new Byte(userPause ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 23400).isSupported) {
            return;
        }

        // isReady reports a paused player, so a second pause does nothing and does not overwrite
        // userPaused.
        if (isReady()) {
            return;
        }
        logState("pauseVideo");

        // Example: counting began at 10000 and the pause comes at 25000, so playedTime grows by
        // 15000 and counting stops.
        if (pauseStart > 0) {
            playedTime += System.currentTimeMillis() - pauseStart;
            pauseStart = 0;
        }

        if (null != mediaPlayer) {
            mediaPlayer.pause();
        }

        if (null != statusDispatcher) {
            statusDispatcher.dispatchVideoPause();
        }

        playerControls.setPlayIcon(true);
        playerControls.showControls();

        // A true value later makes resumeVideo refuse to restart.
        this.userPaused = userPause;
    }

    /**
     * Asks the player itself, unlike isPlaying, which returns whether the player has ever been
     * prepared.
     */
    public boolean isPlaying2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23402);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // False when no player exists.
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23403);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return null != mediaPlayer && mediaPlayer.isPaused();
    }

    /**
     * Resumes only after a surface is ready. It does nothing if the player is already playing,
     * mobile data blocks it, or the user paused it. Otherwise it restarts the progress timer and
     * starts without a new data source.
     */
    public void resumeVideo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23404).isSupported) {
            return;
        }

        logState("resumeVideo");

        runWhenReady(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23450).isSupported) {
                    return;
                }

                if (null == mediaPlayer) {
                    return;
                }

                if (!mediaPlayer.isPlaying() && null != playerControls) {
                    if (shouldBlockForMobileData()) {
                        return;
                    }

                    if (isUserPaused()) {
                        return;
                    }

                    Logger.d("VideoController", "resumeVideo");

                    stopUpdateTimeTask();
                    startUpdateTimeTask();

                    startVideo(false);
                }
            }
        });
    }

    private boolean userPaused = false;

    /**
     * Lets callers clear a user pause so that resumeVideo can restart playback.
     */
    public void setUserPaused(boolean b) {
        userPaused = b;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    /**
     * Play-button handling, as the log label says: a playing player is paused as a user pause,
     * anything else goes through handleOnContinue.
     */
    @Override
    public void onViewAttached(VideoPlayerView controller, View button) {
        if (PatchProxy.proxy(new Object[]{controller, button}, this, patchRedirect, false, 23405).isSupported) {
            return;
        }
        logState("handlePlayClick");
        if (null != mediaPlayer && isContextAlive()) {
            if (mediaPlayer.isPlaying()) {
                pauseVideo(true);
            } else {
                handleOnContinue();
            }
        }
    }


    /**
     * The progress timer is restarted even when the mobile-data check blocks the start, so ticks
     * keep running behind the traffic tip.
     */
    private void handleOnContinue() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23406).isSupported) {
            return;
        }

        logState("handleOnContinue");

        stopUpdateTimeTask();
        startUpdateTimeTask();
        if (!shouldBlockForMobileData()) {
            startVideo(false);
        }
    }

    /**
     * isPlayVideo is true when a new data source has just been set and false when resuming an
     * existing one. It shows the pause icon, starts the player at seekPosition, and for a new
     * source arms retryTask.
     */
    void startVideo(boolean isPlayVideo) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlayVideo ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 23407).isSupported) {
            return;
        }

        logState("startVideo");

        playerControls.setPlayIcon(false);

        if (null != mediaPlayer) {
            startMediaPlayer(isPlayVideo);

            // The stored offset is used only by this start; later resumes continue from wherever
            // the player is.
            seekPosition = -1;
        }
        completed = false;
        // For a new source, counting starts later, on buffering end, the first frame or prepared.
        // A resume starts counting now unless it is already running.
        if (!isPlayVideo && pauseStart <= 0) {
            pauseStart = System.currentTimeMillis();
        }
        if (isPlayVideo) {
            // Arms the watchdog that tries backup URLs if prepared does not arrive in time. For
            // example, with policy 2 and interval 5, retryTask runs after 5000 ms unless
            // EVENT_VIDEO_ON_PREPARED removes it first.
            if (ExAppData.getInstance().getVideoPlayRetryPolicy() > 0) {
                handler.removeCallbacks(retryTask);
                handler.postDelayed(retryTask, ExAppData.getInstance().getVideoPlayRetryInterval() * 1000);
            }
        }
    }

    /**
     * Callers check mediaPlayer for null first; this method reads it without a check.
     */
    void startMediaPlayer(boolean isPlaybackFully) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaybackFully ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 23408).isSupported) {
            return;
        }

        logState("startMediaPlayer");
        mediaPlayer.startPlayback(isPlaybackFully, seekPosition);
        if (null != statusDispatcher) {
            statusDispatcher.dispatchVideoResume();
        }
    }

    /**
     * Forwards the position unchanged, without clamping, and tells status listeners that a seek
     * started. The matching seek-end notice is sent from EVENT_VIDEO_ON_SEEK_COMPLETED.
     */
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, patchRedirect, false, 23409).isSupported) {
            return;
        }

        if (null == mediaPlayer) {
            return;
        }

        mediaPlayer.seekTo(position);
        if (null != statusDispatcher) {
            statusDispatcher.dispatchSeekToStart(position);
        }
    }

    /**
     * Asks the layout whether the seek-bar progress lies past the buffered part, which means the
     * seek has to wait for data.
     */
    private boolean isSeekAllowed(int progressPercent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(progressPercent)}, this,
                patchRedirect, false, 23411);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return playerControls.isProgressBeyondBuffer(progressPercent);
    }

    /**
     * Applies the drag. Ticks are stopped while the seek is issued and then restarted. If the
     * target lies past the buffer, it shows loading, stops watch-time counting, lets the next
     * buffering update be reported again, and tells statistics the source is switching.
     */
    @Override
    public void onStopTrackingTouch(VideoPlayerView controller, SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{controller, seekBar}, this, patchRedirect, false, 23412).isSupported) {
            return;
        }

        stopUpdateTimeTask();

        seekTo(seekTarget);

        startUpdateTimeTask();

        if (isSeekAllowed(seekBar.getProgress())) {

            playerControls.showLoading();
            if (null != statusDispatcher) {
                statusDispatcher.dispatchVideoPause();
            }

            if (pauseStart > 0) {
                playedTime += System.currentTimeMillis() - pauseStart;
                pauseStart = 0;
            }

            progressReported = false;

            if (null != statistics) {
                statistics.switchVideo(videoId, currentUrl);
            }
        }
    }

    /**
     * Stops position ticks so player updates do not move the thumb while the user drags.
     */
    @Override
    public void onStartTrackingTouch(VideoPlayerView controller, SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{controller, seekBar}, this, patchRedirect, false, 23413).isSupported) {
            return;
        }
        stopUpdateTimeTask();
        lastSeekTarget = seekTarget;
    }

    /**
     * Converts seek-bar progress to a position and previews it in the time label.
     */
    @Override
    public void onProgressChanged(VideoPlayerView controller, SeekBar seekBar, int progress, boolean fromUser) {
        if (PatchProxy.proxy(
                new Object[]{controller, seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, 23414).isSupported) {
            return;
        }

        if (!isContextAlive()) {
            return;
        }

        Context context = contextRef.get();
        if (0 < duration) {
            // Scales by the layout's progress maximum. Example: with a maximum of 1000, progress
            // 250 and duration 120000 give seekTarget 30000. An unknown duration gives 0.
            seekTarget = (int) (progress * duration * 1.0f / context.getResources().getInteger(R.integer.video_progress_max));
        } else {
            seekTarget = 0;
        }

        // Only a target that is above 0 and not beyond the duration updates the label.
        if (null != playerControls && 0 < seekTarget && seekTarget <= duration) {
            playerControls.updateTime(seekTarget);
        }
    }

    /**
     * Enters full screen, passing whether the player is playing now. Only an Activity context can
     * do this; other contexts are logged and ignored.
     */
    @Override
    public void onExtraInfoUpdated(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 23415).isSupported) {
            return;
        }
        if (!isContextAlive()) {
            return;
        }

        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            Logger.d("VideoController", "context is not activity, not support this function.");
            return;
        }

        playerControls.enterFullScreen(isPlaying2());
    }

    /**
     * Leaves full screen under the same Activity-context rule as onExtraInfoUpdated.
     */
    @Override
    public void onEventLogged(JSONObject event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 23416).isSupported) {
            return;
        }
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            Logger.d("VideoController", "context is not activity, not support this function.");
            return;
        }

        playerControls.exitFullScreen();
    }

    /**
     * Retry path, as the log label shows: starts a new statistics record under the current session
     * id and fetches the stream info again for the stored video id.
     */
    @Override
    public void onViewDetached(VideoPlayerView controller, View v) {
        if (PatchProxy.proxy(new Object[]{controller, v}, this, patchRedirect, false, 23417).isSupported) {
            return;
        }

        logState("handleRetryClick");
        statistics = new VideoStatistics(AppInfo.getInstance().getApplication(), videoId);
        statistics.onStart(sessionId);
        tryPlay(videoId);
    }

    /**
     * Reports whether the player has been prepared at least once for this video, not whether it is
     * playing right now; isPlaying2 asks the player.
     */
    @Override
    public boolean isPlaying() {
        return playbackStarted;
    }

    /**
     * When true, releaseInternal skips sending the videoOver event.
     */
    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean status) {
        suspended = status;
    }

    private boolean suspended;

    /**
     * Attaches the first surface the layout reports, then either pauses (after forceRelease) or
     * runs the starts that runWhenReady queued while no surface was ready.
     */
    @Override
    public void onSurfaceCreated(VideoPlayerView controller, final Surface surface) {
        if (PatchProxy.proxy(new Object[]{controller, surface}, this, patchRedirect, false, 23418).isSupported) {
            return;
        }

        logState("textureViewCreated");

        Logger.d("VideoController", "textureViewCreated");
        // Set before the attached check, so runWhenReady may run tasks directly from now on, even
        // if this surface is not attached again below.
        surfaceReady = true;
        if (surfaceAttached) {
            return;
        }

        if (null != mediaPlayer && isContextAlive()) {
            mediaPlayer.setDisplaySurface(surface);
            surfaceAttached = true;
            // needReset is not cleared here; continuePlay consumes it.
            if (needReset) {
                pauseVideo(false);
            } else {
                runPendingTasks();
            }
        }

    }

    /**
     * Clearing both flags makes the next start queue until a new surface arrives, and makes that
     * surface get attached to the player.
     */
    @Override
    public void onSurfaceDestroyed(VideoPlayerView controller, Surface surface) {
        if (PatchProxy.proxy(new Object[]{controller, surface}, this, patchRedirect, false, 23419).isSupported) {
            return;
        }

        logState("textureViewDestroyed");
        surfaceReady = false;
        surfaceAttached = false;
    }

    /**
     * Returns -1 unless the player is playing or paused, so a stopped or released player never
     * reports a stale position.
     */
    @Override
    public long getCurrentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23420);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }

        return isPlaying2() || isReady() ? currentPosition : -1;
    }

    /**
     * PlayerUtils computes the ratio of currentPosition to duration.
     */
    public float getProgressPercent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23421);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }

        return PlayerUtils.getPercentFloat(currentPosition, duration);
    }

    @Override
    public long getDuration() {

        return duration;
    }

    /**
     * Normal teardown: clears needReset so a later continuePlay starts playback.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23422).isSupported) {
            return;
        }
        logState("releaseMedia");

        needReset = false;
        releaseInternal(false);
    }


    /**
     * Teardown that sets needReset, so the next continuePlay skips its start and the next surface
     * pauses the player instead of running queued tasks.
     */
    public void forceRelease() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23423).isSupported) {
            return;
        }
        logState("releaseMedia");

        needReset = true;
        releaseInternal(true);
    }

    /**
     * Reports the session, stops the loader, player, timers and receiver, and resets all per-video
     * fields. Nothing happens without a live context, layout, player and non-empty videoId, so
     * calling it twice is harmless.
     */
    private void releaseInternal(boolean forceRelease) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceRelease ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23424).isSupported) {
            return;
        }

        logState("releaseMedia forceRelease: " + forceRelease);

        // videoId is nulled at the end, which is what makes a repeated release return here.
        if (!isContextAlive() || null == playerControls || null == mediaPlayer || StringUtils.isEmpty(videoId)) {
            return;
        }

        // The videoOver event is sent only when the controller is not suspended, extra info exists
        // and playback had a position above 0. Teacher id and type are added only when set.
        if (!isSuspended()) {
            if (videoInfo != null) {
                if (videoInfo.getExVideoExtraInfo() != null) {
                    if (getCurrentPosition() > 0) {
                        EventBuilder builder = EventTracker.videoOver()
                                .setGroupId(videoId)
                                .setCategoryName(videoInfo.getExVideoExtraInfo().category_name)
                                .setDuration(getCurrentPosition())
                                .setPercent(getProgressPercent());
                        if (videoInfo.getExVideoExtraInfo().teacherId > 0) {
                            builder.setTeacherId(videoInfo.getExVideoExtraInfo().teacherId);
                        }
                        if (!TextUtils.isEmpty(videoInfo.getExVideoExtraInfo().type)) {
                            builder.setType(videoInfo.getExVideoExtraInfo().type);
                        }
                        builder.report();
                    }

                }
            }

        }

        Logger.d("VideoController", "releaseMedia");

        // The loader is cancelled before the player is released, so a late stream reply does not
        // restart a released player.
        if (null != videoLoader) {
            videoLoader.cancel();
        }

        if (null != mediaPlayer) {
            mediaPlayer.release();
        }

        if (null != statusDispatcher) {
            statusDispatcher.dispatchVideoRelease();
        }

        playerControls.hideTrafficTip();

        playerControls.releaseMediaPlayer();

        stopUpdateTimeTask();

        // Removing retryTask keeps a pending retry from setting a new data source on the released
        // player.
        handler.removeCallbacks(retryTask);
        // Closes the statistics record with the finish state, then restarts it keyed by the
        // player's value, as the completion and error paths also do.
        if (null != statistics && !StringUtils.isEmpty(videoId)) {
            statistics.onPlayStateChange(completed);
            statistics.putVideoPlayStartTime(0L);
            statistics.onStart(String.valueOf(mediaPlayer.getTTPlayerValue()));
        }
        JSONObject event = new JSONObject();
        try {
            // Flushes any running watch-time span before the fields below zero it.
            if (pauseStart > 0) {
                playedTime += System.currentTimeMillis() - pauseStart;
                pauseStart = 0;
            }
            event.put("duration", playedTime);
            event.put("percent", completed ? 100 : PlayerUtils.getPercent(currentPosition, duration));
        } catch (Exception e) {
        }

        // Every per-video field goes back to its initial value, so the next startPlay behaves like
        // a first play.
        videoItems = null;
        playedTime = 0;
        pauseStart = 0;
        currentPosition = 0;
        duration = 0;
        completed = false;
        playbackStarted = false;
        definition = "";
        errorOccurred = false;
        seekTarget = 0;
        currentUrl = null;
        retryCount = 0;
        progressReported = false;
        seekPosition = -1;
        videoHeight = 0;
        videoWidth = 0;
        videoId = null;
        videoInfo = null;
        retried = false;
        listenerRef = null;
        fallbackCount = 0;
        unregisterNetworkReceiver();
        // Queued starts belong to the old video and are dropped with it.
        clearPendingTasks();
        clearPlayerView();
        waitingForWifi = false;
    }

    private void clearPlayerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23426).isSupported) {
            return;
        }
        if (null != playerControls) {
            playerControls.clearView();
        }
    }

    private String currentUrl;

    /**
     * Returns a backup URL only before the player has been prepared and while no fallback has been
     * used yet; otherwise null.
     */
    private String getBackupUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23427);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!playbackStarted && fallbackCount < 1) {
            return findBackupUrl();
        }

        return null;
    }

    /**
     * Stores the id, shows loading and starts a PlayUrlThread with this controller's handler, so
     * its replies arrive in handleMsg as the stream-response and failure cases.
     */
    private void tryPlay(String videoId) {
        if (PatchProxy.proxy(new Object[]{videoId}, this, patchRedirect, false, 23428).isSupported) {
            return;
        }

        logState("tryPlay");

        this.videoId = videoId;

        playerControls.showLoading();

        videoLoader = new PlayUrlThread(handler, videoId, 0L, 1, true);

        videoLoader.start();
    }

    /**
     * Sets the URL as the player's data source and starts it with isPlayVideo true. It starts at
     * once if a surface is ready, otherwise queues the start until onSurfaceCreated.
     */
    private void playVideo(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, patchRedirect, false, 23429).isSupported) {
            return;
        }
        logState("playVideo");

        if (!isContextAlive()) {
            return;
        }
        currentUrl = videoUrl;
        if (!TextUtils.isEmpty(currentUrl)) {
            // The playback config marks whether this is a retry (retryCount above 0) and whether
            // the URL points at a local proxy on 127.0.0.1.
            PlayDnsManager.getInstance().createPlayConfig(currentUrl, retryCount > 0, currentUrl.startsWith("http://127.0.0.1"));
        }
        if (null != mediaPlayer) {
            logState("playVideo setDataSource: " + currentUrl);
            mediaPlayer.setDataSource(currentUrl);
        }
        VideoStatusDispatcher dispatcher = statusDispatcher;
        playerControls.hideControls();

        if (!StringUtils.isEmpty(videoUrl)) {
            Logger.d("VideoController", "Get Video Source: " + currentUrl);

            playerControls.setPlayIcon(false);
            // With a surface ready it is marked attached and started directly. Otherwise both
            // flags are cleared so the queued start waits for a fresh surface.
            if (surfaceReady) {
                surfaceAttached = true;
                playerControls.setSurfaceVisible(View.GONE);
                playerControls.setSurfaceVisible(View.VISIBLE);
                startVideo(true);
            } else {
                surfaceAttached = false;
                surfaceReady = false;
                playerControls.setSurfaceVisible(View.GONE);
                playerControls.setSurfaceVisible(View.VISIBLE);
                runWhenReady(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23452).isSupported) {
                            return;
                        }

                        startVideo(true);
                    }
                });
            }
        }

        // -1 clears the bitrate bounds; the stream-response handler puts the real values in before
        // it calls this method.
        if (null != statistics) {
            statistics.putVideoMinBitrate(-1);
            statistics.putVideoMaxBitrate(-1);
        }
    }

    /**
     * Watchdog armed by startVideo(true). Until prepared, each run either moves to the next backup
     * URL of stream 2 or gives up and shows the retry button.
     */
    private Runnable retryTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23451).isSupported) {
                return;
            }

            // Prepared already arrived, so no retry is needed.
            if (playbackStarted) {
                return;
            }

            if (null == videoItems || null == videoItems.getStream(2)) {
                return;
            }

            logState("RetryTask");
            // Gives up after three attempts or once the policy count is used. Example with policy
            // 2: run one tries backupUrl1 (count becomes 1), run two tries backupUrl2 (count
            // becomes 2), and run three sees 2 + 1 > 2 and shows retry.
            if (retryCount >= 3 || retryCount + 1 > ExAppData.getInstance().getVideoPlayRetryPolicy()) {
                retryCount = 0;
                playerControls.dismissLoading();
                playerControls.showRetry();
                if (null != statistics) {
                    statistics.onNetworkTimeout();
                    statistics.recordEndTime();
                    statistics.onPlayStateChange(completed);
                    if (null != mediaPlayer) {
                        mediaPlayer.release();
                    }
                }
                return;
            } else {
                VideoStream videoItem = videoItems.getStream(2);
                String videoUrl = videoItem.backupUrl1;
                if (retryCount == 1) {
                    videoUrl = videoItem.backupUrl2;
                } else if (retryCount == 2) {
                    videoUrl = videoItem.backupUrl3;
                }

                String source = PlayerUtils.resolveUrl(videoUrl);
                // An empty backup URL is skipped without touching the player, and the next run
                // happens at once.
                if (!StringUtils.isEmpty(source)) {
                    Logger.d("VideoController", "retry backup video url");
                    mediaPlayer.reset();
                    MediaPlayerWrapper.recordError();
                    if (null != statistics) {
                        statistics.onNetworkTimeout();
                        statistics.onRetry(videoId, source);
                    }
                    mediaPlayer.setDataSource(source);
                    startMediaPlayer(true);
                }

                retryCount++;

                // The delay is 0 when this URL was empty, otherwise the configured interval in
                // seconds converted to milliseconds.
                handler.postDelayed(this, StringUtils.isEmpty(source) ? 0 : ExAppData.getInstance().getVideoPlayRetryInterval() * 1000);
            }
        }
    };

    /**
     * Repeats every 600 ms while progressUpdating is set. It asks the player for its duration
     * while that is unknown and for its position while playing; the answers come back as the
     * duration and position events in handleMsg.
     */
    private Runnable progressTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23453).isSupported) {
                return;
            }

            if (!progressUpdating) {
                return;
            }

            if (null != mediaPlayer) {
                if (0 >= duration) {
                    mediaPlayer.pauseRequestedCheck();
                }

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.requestPositionCheck();
                }
            }
            handler.postDelayed(this, 600);
        }
    };

    /**
     * Stopping first keeps exactly one progressTask chain on the handler. The first tick comes 800
     * ms after the call, and later ticks every 600 ms.
     */
    void startUpdateTimeTask() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23430).isSupported) {
            return;
        }
        logState("startUpdateTimeTask");

        stopUpdateTimeTask();
        progressUpdating = true;
        handler.postDelayed(progressTask, 800);
    }

    /**
     * Records the reported URL together with an alternate in statistics. The alternate is
     * backupUrl1 when the reported URL is the current stream's main URL, otherwise the main URL.
     * Without a current stream the alternate is an empty object, and JSON errors, such as a
     * missing "url" key, are swallowed.
     */
    private void reportUrlState(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 23431).isSupported) {
            return;
        }

        if (null == msg || null == statistics || !(msg.obj instanceof JSONObject)) {
            return;
        }
        JSONObject item = (JSONObject) msg.obj;
        JSONObject bkItem = new JSONObject();
        try {
            String url = item.getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (null != videoResponse && null != videoResponse.videoDetail) {
                VideoStream videoItem = getCurrentVideoItem();

                if (null != videoItem) {
                    if (url.equals(videoItem.mainUrl)) {
                        bkItem.put("url", PlayerUtils.resolveUrl(videoItem.backupUrl1));
                    } else {
                        bkItem.put("url", PlayerUtils.resolveUrl(videoItem.mainUrl));
                    }
                }
            }

            JSONArray urls = new JSONArray();
            urls.put(item);
            urls.put(bkItem);
            statistics.putVideoUrls(urls);
        } catch (Exception e) {
        }
    }

    /**
     * StreamSelector chooses from all streams; if it returns null, the stream at index 2 is used.
     * The result is null only when no streams are loaded or neither choice exists.
     */
    private VideoStream getCurrentVideoItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23432);
        if (proxy.isSupported) {
            return (VideoStream) proxy.result;
        }

        VideoStream videoItem = null;
        if (null != videoItems) {
            videoItem = StreamSelector.selectStream(videoItems.getStreams());
            if (videoItem == null) {
                videoItem = videoItems.getStream(2);
            }
        }

        return videoItem;
    }

    /**
     * Only tells status listeners whether to show the toolbar; the layout handles the screen mode
     * itself.
     */
    @Override
    public void setFullScreen(boolean full) {
        if (PatchProxy.proxy(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23433).isSupported) {
            return;
        }

        if (null != statusDispatcher) {
            statusDispatcher.dispatchShowToolBar(full);
        }
    }

    /**
     * Passes the flag to status listeners as a full-screen change and to the listener as
     * onFocusChanged.
     */
    @Override
    public void setLocked(boolean full) {
        if (PatchProxy.proxy(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23434).isSupported) {
            return;
        }
        if (null != statusDispatcher) {
            statusDispatcher.dispatchFullScreen(full);
        }
        VideoControllerListener listener = WeakRefUtils.getReferent(listenerRef);
        if (null != listener) {
            listener.onFocusChanged(full);
        }
    }

    /**
     * Uses stream 2 of the parsed response. It returns backupUrl1, or backupUrl2 when only that
     * one is set; for example, an empty backupUrl1 with backupUrl2 "b" gives "b". It returns null
     * when both are empty or when fallback is no longer allowed.
     */
    private String findBackupUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23435);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!playbackStarted && fallbackCount < 1 && null != videoResponse && null != videoResponse.videoDetail && null != videoResponse.videoDetail.getStream(2)) {
            VideoStream videoItem = videoResponse.videoDetail.getStream(2);
            if (StringUtils.isEmpty(videoItem.backupUrl1) && StringUtils.isEmpty(videoItem.backupUrl2)) {
                return null;
            }

            String backupUrl = videoItem.backupUrl1;

            if (StringUtils.isEmpty(videoItem.backupUrl1) && !StringUtils.isEmpty(videoItem.backupUrl2)) {
                backupUrl = videoItem.backupUrl2;
            }

            return backupUrl;
        }

        return null;
    }

    /**
     * Removing the callback drops a tick that is still queued; clearing the flag stops one that is
     * already running.
     */
    void stopUpdateTimeTask() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23436).isSupported) {
            return;
        }

        progressUpdating = false;
        handler.removeCallbacks(progressTask);
    }

    /**
     * Updates both the time text and the seek bar; PlayerUtils turns the position and duration
     * into the bar's percent.
     */
    private void updateProgress(long currentPosition, long totalDuration) {
        if (PatchProxy.proxy(new Object[]{new Long(currentPosition), new Long(totalDuration)}, this,
                patchRedirect, false, 23437).isSupported) {
            return;
        }

        playerControls.updateProgress(currentPosition, totalDuration);
        int percent = PlayerUtils.getPercent(currentPosition, totalDuration);
        playerControls.setProgress(percent);
    }

    /**
     * Every loader and player event passes through here. Messages are dropped unless the context
     * is a live AbsActivity that is not destroyed and the layout exists.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 23438).isSupported) {
            return;
        }

        if (!isContextAlive()) {
            return;
        }

        Context context = contextRef.get();
        if (!(context instanceof AbsActivity) || null == playerControls || null == msg) return;

        AbsActivity absActivity = (AbsActivity) context;

        if (absActivity.isActivityDestroyed()) {
            return;
        }

        ExLog.log(" handle_message:" + msg.what);

        switch (msg.what) {
            // play url response
            case 10: {
                Bundle data = msg.getData();
                if (!StringUtils.isEmpty(data.getString("video_id"))) {
                    if (null != statistics) {
                        statistics.recordAutoTime();
                    }
                    if (msg.obj instanceof VideoInfoParser) {
                        videoResponse = (VideoInfoParser) msg.obj;
                        if (null != videoResponse.videoDetail) {
                            videoItems = videoResponse.videoDetail;

                            if (!shouldBlockForMobileData()) {
                                VideoStream item = getCurrentVideoItem();
                                if (null != item) {
                                    definition = item.definition;

                                    playerControls.setVideoSize(item.width, item.height);

                                    definition = item.definition;
                                    videoWidth = item.width;
                                    videoHeight = item.height;

                                    if (null != statistics) {
                                        statistics.putDnsFrom(item.definition);
                                        statistics.putVideoSize(item.size);
                                        statistics.putVideoDuration(item.duration);
                                        statistics.putVideoMinBitrate(item.playLoadMinStep);
                                        statistics.putVideoMaxBitrate(item.playLoadMaxStep);
                                    }

                                    playVideo(PlayerUtils.resolveUrl(item.mainUrl));
                                }
                            }
                        }
                    }
                }

                // The API error fields are recorded on every stream response, including successful
                // ones.
                String errorCode = data.getString("error1");
                String dataErrorCode = data.getString("data_error1");
                String requestUrl = data.getString("url");
                if (null != statistics) {
                    statistics.putApiError(requestUrl, errorCode, "", dataErrorCode, "");
                }
                break;
            }

            // play url request failed
            case 11: {
                Bundle errorData = msg.getData();
                String errorCode1 = errorData.getString("error1");
                String errorCode2 = errorData.getString("error2");
                String dataErrorCode1 = errorData.getString("data_error1");
                String dataErrorCode2 = errorData.getString("data_error2");
                if ("time out".equals(errorCode1) || "time out".equals(errorCode2)) {
                    showToast(context, context.getString(R.string.video_fetch_url_fail) + "-981");
                } else if ("api fail".equals(errorCode1) || "api fail".equals(errorCode2)) {
                    showToast(context, context.getString(R.string.video_fetch_url_fail) + "-980");
                } else if ("empty response".equals(errorCode1) || "empty response".equals(errorCode2)) {
                    showToast(context, context.getString(R.string.video_fetch_url_fail) + "-979");
                } else {
                    showToast(context, context.getString(R.string.video_fetch_url_fail) + "-978");
                }
                String requestUrl = errorData.getString("url");
                playerControls.dismissLoading();
                playerControls.showRetry();
                if (null != statistics) {
                    statistics.putApiError(requestUrl, errorCode1, errorCode2, dataErrorCode1, dataErrorCode2);
                    statistics.recordEndTime();
                }
                break;
            }

            // duration update
            case MediaPlayerWrapper.EVENT_VIDEO_ON_CHECK_PAUSE:
                // Reply to the duration request from progressTask. Once the duration is positive,
                // progressTask stops asking for it.
                if (msg.obj instanceof Long) {
                    duration = ((Long) msg.obj).longValue();
                    updateProgress(currentPosition, duration);
                }
                break;

            // position update
            case MediaPlayerWrapper.EVENT_VIDEO_ON_CHECK_POSITION:
                // Reply to the position request. A position arriving means frames are moving, so
                // any loading indicator is dismissed.
                if (msg.obj instanceof Long) {
                    long position = ((Long) msg.obj).longValue();
                    currentPosition = position;
                    updateProgress(position, duration);

                    if (null != statusDispatcher) {
                        statusDispatcher.dispatchProgress(position, duration);
                    }

                    if (null != playerControls) {
                        playerControls.dismissLoading();
                    }
                }
                break;

            case MediaPlayerWrapper.EVENT_VIDEO_FALLBACK_IP_STRATEGY:
                reportUrlState(msg);
                break;

            case 321:
                // Only switches the button back to the play icon.
                playerControls.setPlayIcon(true);
                break;

            // buffering percent
            case MediaPlayerWrapper.EVENT_VIDEO_ON_BUFFERING_UPDATE:
                // The first buffering update after a play or seek lets statistics stop if
                // unsupported; progressReported keeps it to once.
                if (!progressReported) {
                    if (null != statistics) {
                        progressReported = true;
                        statistics.stopIfUnsupported();
                    }
                }
                if (msg.obj instanceof Integer) {
                    int secondaryPercent = ((Integer) msg.obj).intValue();
                    if (null != statistics) {
                        // Reaching 90 percent buffered records the buffer time in statistics.
                        if (secondaryPercent >= 90) {
                            statistics.putBufferFirstTime();
                        }
                    }
                    playerControls.setSecondaryProgress(secondaryPercent);
                }

                break;

            // playback completed
            case MediaPlayerWrapper.EVENT_VIDEO_ON_COMPLETE: {
                // Full screen is left and the finish layout is shown only when no listener reports
                // itself active.
                VideoControllerListener listener = WeakRefUtils.getReferent(listenerRef);
                boolean active = null != listener && listener.isActive();
                if (playerControls.isFullScreen() && !active) {
                    playerControls.exitFullScreen();
                }
                stopUpdateTimeTask();
                playerControls.setPlayIcon(true);
                playerControls.setProgress(100);
                playerControls.updateProgress(duration, duration);
                playerControls.dismissLoading();
                // onReady is called only for a finish without an error.
                if (!errorOccurred) {
                    listener = WeakRefUtils.getReferent(listenerRef);
                    if (null != listener) {
                        listener.onReady();
                    }
                }

                if (null != statusDispatcher) {
                    statusDispatcher.dispatchProgress(duration, duration);
                    statusDispatcher.dispatchPlayComplete();
                }

                if (!active) {
                    playerControls.hideControls();
                    playerControls.showFinishLayout();
                }

                completed = true;
                if (null != statistics) {
                    // Marks an early end when the last known position stops more than 2000 short
                    // of the duration. Example: duration 60000 and position 57000 leave 3000, so
                    // the flag is set.
                    if (duration - currentPosition > 2000) {
                        statistics.setBreakFlag();
                    }
                    statistics.finish(errorOccurred);
                    statistics.putVideoPlayStartTime(0L);
                    statistics.onStart(String.valueOf(mediaPlayer.getTTPlayerValue()));
                }

                // After an error, the first backup URL is tried once before giving up. Without
                // one, an error toast is shown and the video is released, which also resets
                // completed.
                if (errorOccurred && !retried) {
                    String backupUrl = getBackupUrl();
                    if (!StringUtils.isEmpty(backupUrl)) {
                        fallbackCount++;
                        mediaPlayer.reset();
                        errorOccurred = false;
                        playVideo(PlayerUtils.resolveUrl(backupUrl));
                        return;
                    }
                    String errorInfo;
                    if (!NetworkMonitor.isNetworkAvailable()) {
                        // The suffix depends on whether the network is available and whether the
                        // last player error was -10000.
                        errorInfo = context.getString(R.string.video_mobile_codec_error) + "-977";
                    } else if (lastPlayerError == -10000) {
                        errorInfo = context.getString(R.string.video_mobile_codec_error) + "-976";
                    } else {
                        errorInfo = context.getString(R.string.video_mobile_codec_error) + "-975";
                    }
                    showToast(context, errorInfo);
                    releaseInternal(false);
                }

                JSONObject event = new JSONObject();
                try {
                    // Flushes the running watch-time span before playedTime is reset for a
                    // possible replay.
                    if (pauseStart > 0) {
                        playedTime += System.currentTimeMillis() - pauseStart;
                        pauseStart = 0;
                    }
                    event.put("duration", playedTime);
                    event.put("percent", !completed ? PlayerUtils.getPercent(currentPosition, duration) : 100);
                } catch (Exception e) {
                }
                playedTime = 0;
                break;
            }

            // player error
            case MediaPlayerWrapper.EVENT_VIDEO_ON_ERROR: {
                // Only records the error and stops the loading indicator; the fallback or error
                // toast is decided when completion arrives.
                errorOccurred = true;
                int error = msg.arg1;
                int extra = msg.arg2;
                lastPlayerError = error;
                Logger.e("VideoController", "ERROR: (" + error + "," + extra + ")");
                if (null != statistics) {
                    statistics.putPlayerError("video_error_what", error);
                    statistics.putPlayerError("video_error_extra", extra);
                    statistics.onPlayerError(error);
                    statistics.putVideoPlayStartTime(0L);
                    statistics.onStart(String.valueOf(mediaPlayer.getTTPlayerValue()));
                }

                playerControls.dismissLoading();
                if (null != statusDispatcher) {
                    statusDispatcher.dispatchVideoRelease();
                }

                JSONObject errorEvent = new JSONObject();
                try {
                    // The running watch-time span is flushed here and then cleared below.
                    if (pauseStart > 0) {
                        playedTime += System.currentTimeMillis() - pauseStart;
                        pauseStart = 0;
                    }
                    errorEvent.put("duration", playedTime);
                    errorEvent.put("percent", !completed ? PlayerUtils.getPercent(currentPosition, duration) : 100);
                } catch (JSONException e) {
                }

                try {
                    errorEvent.put("position", "detail");
                } catch (JSONException e) {
                }
                playedTime = 0;
                break;
            }

            // player info: 701 buffering start, 702 buffering end, 3 first frame rendered
            case MediaPlayerWrapper.EVENT_VIDEO_ON_INFO: {
                int innerError = msg.arg1;
                int extra = msg.arg2;

                // Buffering start stops watch-time counting and shows loading, as a pause would.
                if (innerError == 701) {
                    if (pauseStart > 0) {
                        playedTime += System.currentTimeMillis() - pauseStart;
                        pauseStart = 0;
                    }

                    playerControls.showLoading();
                    if (null != statusDispatcher) {
                        statusDispatcher.dispatchVideoPause();
                    }
                } else if (innerError == 702) {
                    if (pauseStart <= 0) {
                        pauseStart = System.currentTimeMillis();
                    }
                    playerControls.dismissLoading();
                    startUpdateTimeTask();
                    if (null != statusDispatcher && mediaPlayer.isPlaying()) {
                        statusDispatcher.dispatchVideoResume();
                    }
                } else if (isApi17 && innerError == 3) {
                    if (pauseStart <= 0) {
                        pauseStart = System.currentTimeMillis();
                    }
                    playerControls.dismissLoading();
                    startUpdateTimeTask();
                    if (null != statusDispatcher && mediaPlayer.isPlaying()) {
                        statusDispatcher.dispatchVideoResume();
                    }
                }

                if (null != statistics) {
                    statistics.onPlayerInfo(innerError, extra);
                }
                break;
            }

            // prepared
            case MediaPlayerWrapper.EVENT_VIDEO_ON_PREPARED:
                // Prepared ends the retry watchdog and resets the backup-URL position.
                playbackStarted = true;
                if (null != handler) {
                    handler.removeCallbacks(retryTask);
                    retryCount = 0;

                    // Below API 17 there is no first-frame event, so counting and the progress
                    // timer start here, and loading is dismissed 1000 ms later.
                    if (!isApi17) {
                        if (pauseStart <= 0) {
                            pauseStart = System.currentTimeMillis();
                        }
                        startUpdateTimeTask();

                        handler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23454).isSupported) {
                                    return;
                                }
                                if (null != playerControls) {
                                    playerControls.dismissLoading();
                                }
                            }
                        }, 1000);
                    }
                }

                if (null != statusDispatcher) {
                    statusDispatcher.dispatchVideoPrepared();
                }
                break;

            // seek complete
            case MediaPlayerWrapper.EVENT_VIDEO_ON_SEEK_COMPLETED:
                // Status listeners hear of a resume only when the player is not paused, then the
                // seek end is always sent.
                if (null != playerControls) {
                    playerControls.dismissLoading();
                    playerControls.showControls();
                }
                if (null != statusDispatcher) {
                    if (!isReady()) {
                        statusDispatcher.dispatchVideoResume();
                    }
                    statusDispatcher.dispatchSeekToEnd();
                }
                break;

            case MediaPlayerWrapper.EVENT_VIDEO_ON_STATE_ERROR:
                // The Integer payload is recorded as the player's error time in statistics.
                if (msg.obj instanceof Integer && null != statistics) {
                    int playerLoadingDuration = (Integer) msg.obj;
                    statistics.putPlayerErrorTime(playerLoadingDuration);
                }
                break;

            case MediaPlayerWrapper.EVENT_VIDEO_ON_RELEASED:
                // The wrapper finished releasing, so its own queued work can now run.
                if (null != mediaPlayer) {
                    mediaPlayer.runPendingTasks();
                }
                break;

            case MediaPlayerWrapper.EVENT_VIDEO_ON_EXCEPTION:
                if (msg.obj instanceof Integer && null != statistics) {
                    int what = (Integer) msg.obj;
                    statistics.onEvent(what);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the estimated download size in megabytes, rounded up. Example: 5500000 bytes is about
     * 5.25 MiB, shown as 6. Nothing is shown unless toastEnabled is set and a context is given.
     */
    private void showTrafficTip(Context context, long bytes) {
        if (PatchProxy.proxy(new Object[]{context, new Long(bytes)}, this, patchRedirect, false, 23445).isSupported) {
            return;
        }
        if (!toastEnabled) {
            return;
        }
        if (null == context) {
            return;
        }
        int bytesize = (int) Math.ceil(bytes * (1.0) / (1024 * 1024));
        ToastUtils.showLongToast(context, context.getString(R.string.video_traffic_without_wifi_tips) + context.getString(R.string.video_traffic_bytesize_approximately) + bytesize + context.getString(R.string.video_traffic_bytesize_M));
    }

    /**
     * Only on debug builds with the player-toast config key on. Player types 0, 1 and 2 map to
     * fixed labels; any other type gives an empty message.
     */
    private void showPlayerToast() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23446).isSupported) {
            return;
        }
        if (!toastEnabled) {
            return;
        }
        if (DeviceUtils.isDebug()) {
            if (PlayerConfig.getInstance().getBoolean("key_video_player_toast", false)) {
                int playerType = mediaPlayer.getPlayerType();
                String toastMsg = "";
                switch (playerType) {
                    case 0:
                        toastMsg = "IJK播放器";
                        break;
                    case 1:
                        toastMsg = "系统默认播放器";
                        break;
                    case 2:
                        toastMsg = "自研播放器";
                        break;
                    default:
                        break;
                }

                ToastUtils.showLongToast(getContext(), toastMsg);
            }
        }
    }

    /**
     * The single gate for error toasts, so toastEnabled controls all of them.
     */
    private void showToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, patchRedirect, false, 23447).isSupported) {
            return;
        }

        if (!toastEnabled || null == context) {
            return;
        }
        ToastUtils.showLongToast(context, msg);
    }

    /**
     * Starts that are waiting for a surface; the list is created on first use.
     */
    private boolean runningPending;
    private ArrayList<Runnable> pendingTasks;

    private void queuePendingTask(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, 23440).isSupported) {
            return;
        }

        if (null == pendingTasks) {
            pendingTasks = new ArrayList<Runnable>();
        }
        pendingTasks.add(r);
    }

    /**
     * Runs queued tasks in order over a copy of the list, so a task that queues another does not
     * change the list being iterated. The flag stops a task from running the queue again from
     * inside it. The queue is emptied afterwards.
     */
    private void runPendingTasks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23441).isSupported) {
            return;
        }

        if (runningPending) {
            return;
        }

        if (null == pendingTasks || pendingTasks.isEmpty()) {
            return;
        }
        runningPending = true;
        for (Runnable r : new ArrayList<Runnable>(pendingTasks)) {
            r.run();
        }
        pendingTasks.clear();
        runningPending = false;
    }

    /**
     * Used on release so queued starts from an old video never run against a new one.
     */
    private void clearPendingTasks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23442).isSupported) {
            return;
        }

        if (null == pendingTasks || pendingTasks.isEmpty()) {
            return;
        }
        pendingTasks.clear();
    }

    // runs the task now if the surface is ready, otherwise queues it until the surface is created
    private void runWhenReady(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, 23443).isSupported) {
            return;
        }

        if (null == r) {
            return;
        }
        // Needs both the layout's surface availability and surfaceReady. continuePlay, playVideo
        // and onSurfaceDestroyed clear surfaceReady to force queuing until the next
        // onSurfaceCreated.
        if (playerControls.isSurfaceAvailable() && surfaceReady) {
            r.run();
        } else {
            queuePendingTask(r);
        }
    }

    /**
     * Debug trace under the "VideoPlay" tag; many state changes pass a label through here.
     */
    void logState(String msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 23444).isSupported) {
            return;
        }

        Logger.d("VideoPlay", "Video " + "VideoController " + msg);
    }
}

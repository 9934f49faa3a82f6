/*
 * Full-screen activity that plays one ExVideoInfo passed in the intent under "extra_video_info".
 * onCreate reads that info and the flag that turns off auto play, then hides the navigation bar.
 * If the info's extra tag is "Loggable", it also builds a video-over tracking event. initViews
 * wraps the layout in a MediaPlayLayout whose hooks call back into the activity, then starts a
 * VideoController; if there is no info, the activity finishes instead. Lifecycle callbacks resume,
 * pause and release the controller. When the activity finishes, the position is saved in the
 * ExMemCache video history, and when loading ends a stored position for the same id is read back
 * and sought to.
 */
package com.ss.android.ex.component.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.mvp.view.ExSuperActivity;
import com.ss.android.ex.base.tracking.EventBuilder;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.utils.ExMemCache;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.toolkit.utils.DensityUtils;
import com.ss.android.ex.toolkit.utils.ScreenUtils;

import java.io.Serializable;

public class VideoActivity extends ExSuperActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing when the context or the info is null. The info is cast to Serializable for the
     * intent extra.
     */
    public static void start(Context context, ExVideoInfo exVideoInfo) {
        if (PatchProxy.proxy(new Object[]{context, exVideoInfo}, null, changeQuickRedirect, true, 23366).isSupported) {
            return;
        }
        if (context == null || exVideoInfo == null) {
            return;
        }
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("extra_video_info", (Serializable) exVideoInfo);
        context.startActivity(intent);
    }

    /**
     * Returning false leaves bar handling to onResume, which hides both bars through ImmersionBar.
     */
    @Override
    public boolean useImmersionBar() {
        return false;
    }

    private MediaPlayLayout playerHolder;
    private ExVideoInfo videoInfo;
    private VideoController playbackController;

    private Handler mainHandler;
    private View mediaPlayContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23367).isSupported) {
            return;
        }
        setPage(ExPage.VIDEO);
        super.onCreate(savedInstanceState);
        // This is null when the extra is missing. isLoggable tolerates that, and initViews then
        // finishes the activity.
        videoInfo = (ExVideoInfo) getIntent().getSerializableExtra("extra_video_info");
        // Defaults to false and is handed to the controller's setNoAutoPlay in initViews.
        disableTrafficCover = getIntent().getBooleanExtra("extra_disable_traffic_cover",false);

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Lays content out as if the navigation bar were absent and hides that bar, so the
            // video can use the full screen.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        setContentView(R.layout.ex_custom_video_item_view);

        // The tracker is only created for loggable videos. Otherwise it stays null and
        // reportWatchProgress sends nothing.
        if (isLoggable()) {
            tracker = EventTracker.videoOver().setGroupId(videoInfo.mId)
                    .setCategoryName(videoInfo.getExVideoExtraInfo().category_name);
            // Teacher id is attached only when it is positive, and type only when it is non-empty.
            if (videoInfo.getExVideoExtraInfo().teacherId > 0) {
                tracker.setTeacherId(videoInfo.getExVideoExtraInfo().teacherId);
            }
            if (!TextUtils.isEmpty(videoInfo.getExVideoExtraInfo().type)) {
                tracker.setType(videoInfo.getExVideoExtraInfo().type);
            }
        }
    }

    private EventBuilder tracker;

    /**
     * Is true only when the info and its extra info both exist and the extra tag equals "Loggable"
     * exactly.
     */
    private boolean isLoggable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23368);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return videoInfo != null && videoInfo.getExVideoExtraInfo() != null
                && "Loggable".equals(videoInfo.getExVideoExtraInfo().exTag);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23369).isSupported) {
            return;
        }
        super.initViews();
        mediaPlayContent = findView(R.id.media_play_content);

        // Without video info there is nothing to play, so the activity closes.
        if (videoInfo != null) {
            playerHolder = new MediaPlayLayout(this, mediaPlayContent, true) {
                @Override
                public void dismissLoading() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23377).isSupported) {
                        return;
                    }
                    super.dismissLoading();
                    onFirstFrame();
                    // Reading the position also removes it from the cache, so a saved position is
                    // applied at most once.
                    Long historyPosition = ExMemCache.getInstance().getAndRemoveVideoHistory(videoInfo.mId);
                    if (historyPosition > 0) {
                        // The handler is created on first need and bound to the main looper. The
                        // seek then runs on the UI thread 10 ms after loading ends.
                        if (mainHandler == null) {
                            mainHandler = new Handler(Looper.getMainLooper());
                        }
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23381).isSupported) {
                                    return;
                                }
                                if (historyPosition > 0) {
                                    playbackController.seekTo(historyPosition);
                                }
                            }
                        }, 10);
                    }
                }

                @Override
                public void onCloseClicked() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23378).isSupported) {
                        return;
                    }
                    finish();
                }

                @Override
                public void showFinishLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23379).isSupported) {
                        return;
                    }
                    super.showFinishLayout();
                    showFinishInfo();
                }

                @Override
                public void onVideoDestroyed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23380).isSupported) {
                        return;
                    }
                    super.onVideoDestroyed();
                    // The end-of-life hook is sent on to onReplayClick, which here only writes a
                    // log line.
                    onReplayClick();

                }
            };

            // Pushes the top bar 5 dp down from the top edge.
            ViewUtils.setTopMargin(playerHolder.getViewHolder().topViewGroup, DensityUtils.dpToPx(getActivity(), 5.0F));

            // Move the top and bottom bars away from the left screen edge
            int leftMargin = ScreenUtils.getStatusBarHeight((Context) getActivity()) + 10;

            // For example, a 72 px status bar gives an 82 px left margin on the top bar. At
            // density 3 the 10 dp step is 30 px, so the bottom bar gets 52 px of padding on each
            // side. That padding is skipped if the result is not positive.
            if (leftMargin > 0) {
                ViewUtils.setLeftMargin(playerHolder.getViewHolder().topViewGroup, leftMargin);
                leftMargin -= DensityUtils.dpToPx(getActivity(), 10.0f);
                if (leftMargin > 0) {
                    ViewUtils.setHorizontalPadding(playerHolder.getViewHolder().bottomLayout, leftMargin, leftMargin);
                }
            }
            // The controller is created only when info exists. A null controller therefore means
            // no playback, and the lifecycle methods check for it.
            playbackController = new VideoController(this, playerHolder).setNoAutoPlay(disableTrafficCover);
            playbackController.startPlay(videoInfo);

        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23370).isSupported) {
            return;
        }
        super.onResume();
        if (playbackController != null) {
            playbackController.resumeVideo();
        }
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).b();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23371).isSupported) {
            return;
        }
        super.onPause();
        // The history is saved only when the activity is really finishing, not on every pause. The
        // position is read before release because it comes from the controller. It is stored only
        // when positive, and a positive position implies a controller and so a non-null videoInfo.
        if (isFinishing()) {
            long position = playbackController != null ? playbackController.getCurrentPosition() : 0;
            if (position > 0) {
                ExMemCache.getInstance().saveVideoHistory(videoInfo.mId, position);
            }

            if (playbackController != null) {
                playbackController.release();
            }
            // Sets the orientation back to portrait on exit if it was changed.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23372).isSupported) {
            return;
        }
        super.onStop();
        if (playbackController != null) {
            playbackController.pauseVideo(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this,changeQuickRedirect, false, 23373).isSupported) {
            return;
        }
        super.onDestroy();
        // Progress and percent are read from the controller before it is released, then reported.
        if (playbackController != null) {
            long progress = playbackController.getCurrentPosition();
            float percent = playbackController.getProgressPercent();
            reportWatchProgress(progress, percent);
            playbackController.release();
        }
        ImmersionBar.with(this).c();
    }

    /**
     * Empty hook called from dismissLoading when the first frame is ready; subclasses can override
     * it.
     */
    public void onFirstFrame() {

    }

    private boolean disableTrafficCover;

    /**
     * Returns the controller as its timing view. This is null before initViews and when no info
     * was given.
     */
    public PlaybackProgress getPlaybackProgress() {
        return this.playbackController;
    }

    /**
     * Called when playback finishes. It reports the full duration with a percent of 100 rather
     * than the live position.
     */
    public void showFinishInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23374).isSupported) {
            return;
        }
        ExLog.logVideoPlayer("kid showFinishInfo");
        if (playbackController != null) {
            float percent = 100;
            long progress = playbackController.getDuration();
            reportWatchProgress(progress, percent);
        }
    }

    /**
     * Hook run when the player view is destroyed; by default it only logs.
     */
    public void onReplayClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, 23375).isSupported) {
            return;
        }
        ExLog.logVideoPlayer("kid onReplayClickAction");
    }

    private void reportWatchProgress(long progress, float percent) {
        if (PatchProxy.proxy(new Object[] {new Long(progress), new Float(percent)}, this, changeQuickRedirect, false, 23376).isSupported) {
            return;
        }
        // A zero progress, for example from a video that never started, is not reported. Untracked
        // videos are skipped through isLoggable and the null tracker.
        if (isLoggable() && tracker != null && progress > 0) {
            tracker.setDuration(progress).setPercent(percent).report();
        }
    }
}

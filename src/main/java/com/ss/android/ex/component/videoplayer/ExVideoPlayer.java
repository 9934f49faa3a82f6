/*
 * Shows a poster card (cover, duration, play count, title) and, once the play button or poster is
 * tapped, hides it and plays the video through a VideoController driving the MediaPlayLayout built
 * at construction. setVideoInfo fills the card, the shared click listener creates the controller
 * lazily and starts or resumes playback, and MediaPlayLayout callbacks feed back video size,
 * control visibility and completion. The pendingReport event is armed when playback starts and
 * sent at most once by reportProgress, from pause or from the finish layout. As an activity
 * lifecycle listener it resumes, pauses and releases the controller, with the ended flag set by
 * showReplay blocking auto-resume, and playerMode decides fullscreen versus item behaviour.
 */
package com.ss.android.ex.component.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.base.tracking.EventBuilder;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.event.ExEventBus;
import com.ss.android.ex.base.event.ExEvents;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.services.ApiWorkService;
import com.ss.android.ex.base.services.ServiceData;
import com.ss.android.ex.base.services.ServiceType;
import com.ss.android.ex.base.utils.ExMemCache;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.component.videoplayer.views.ExVideoPlayerPosterView;
import com.ss.android.ex.framework.storage.opcache.images.ImageCacheManager;
import com.ss.android.ex.toolkit.blur.BlurImageManager;
import com.ss.android.ex.toolkit.blur.GaussianBlur;
import com.ss.android.ex.toolkit.callback.SingleClickListener;
import com.ss.android.image.ExImageLoader;
import com.ss.android.image.ImageCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ExVideoPlayer extends FrameLayout implements Application.ActivityLifecycleCallbacks {
    /**
     * Stays null until setPlayerMode is called, and isFullscreen treats null like ITEM_VIEW.
     */
    public ExVideoPlayerMode playerMode;
    /**
     * Created on the first click on the play button or poster; the lifecycle callbacks, seekTo,
     * resume and pause do nothing to playback while it is null.
     */
    public VideoController controller;
    /**
     * Built in initView, so it is non-null once any constructor returns.
     */
    public MediaPlayLayout playerUi;
    public FrameLayout fullscreenContainer;
    private TextView durationView;
    private TextView seeView;
    private TextView titleView;
    private ImageView playButton;
    private ImageView fullScreenButton;
    /**
     * Set by showReplay and cleared only by a click in fullscreen mode; while true,
     * onActivityResumed does not resume the video.
     */
    private boolean ended = false;
    /**
     * Video-over event prepared when playback starts; reportProgress sends it at most once and
     * then clears it, and pause drops it unsent at position 0.
     */
    private EventBuilder pendingReport;

    private WeakReference<Object> coverRef;
    public ExVideoInfo videoInfo;
    private ExVideoPlayerPosterView posterView;
    private LinearLayout bottomLayout;

    /**
     * Told when the player controls are shown or hidden; may be null, in which case nothing is
     * notified.
     */
    private VisibilityListener interaction;

    /**
     * Every constructor ends in initView, so all child views and playerUi exist after
     * construction.
     */
    public ExVideoPlayer(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ExVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ExVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ExVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Inflates the layout with this view as parent, looks up the children by id, puts one click
     * listener on both the play button and the poster, and builds the player UI last; findViewById
     * returns null for any id missing from the layout.
     */
    public void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ex_video_player_item_view, this, true);
        fullscreenContainer = findViewById(R.id.fl_video_player_item);
        playButton = findViewById(R.id.iv_video_play);
        posterView = findViewById(R.id.iv_post);
        fullScreenButton = findViewById(R.id.iv_full_screen);
        durationView = findViewById(R.id.tv_video_duration);
        seeView = findViewById(R.id.tv_see);
        titleView = findViewById(R.id.tv_video_title);
        bottomLayout = findViewById(R.id.video_bottom_layout);

        SingleClickListener singleClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hiding the poster makes media_play_content visible, and resetting the icon
                // replaces the replay icon that showReplay may have set.
                setPostVisibility(false);
                playButton.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ex_video_player_play_x);
                // The controller is created once and put into the suspended state straight after
                // construction.
                if (controller == null) {
                    initController();
                    controller.setSuspended(true);
                }
                if (isFullscreen()) {
                    // In fullscreen, a click clears the ended flag and starts playback, whether or
                    // not the video had ended.
                    ended = false;
                    controller.startPlay(videoInfo);
                } else {
                    // Outside fullscreen a user-paused video is resumed in place, so no second
                    // play count or play event is sent; otherwise playback starts fresh.
                    ExEventBus.postEvent(ExEvents.ON_TEACHER_VIDEO_PLAY, videoInfo.mId);
                    if (controller.isUserPaused()) {
                        controller.setUserPaused(false);
                        controller.resumeVideo();
                    } else {
                        controller.startPlay(videoInfo);
                        // Asks the service to add a play count for this video.
                        ApiWorkService.start(getContext(), new ServiceData()
                                .setServiceType(ServiceType.ADD_COUNT)
                                .setVideoId(videoInfo != null ? videoInfo.mId : ""));
                        // Both events need the extra info; without it nothing is reported and
                        // pendingReport keeps whatever value it had.
                        if (videoInfo.getExVideoExtraInfo() != null) {
                            EventTracker.videoPlay()
                                    .setGroupId(videoInfo.mId)
                                    .setCategoryName(videoInfo.getExVideoExtraInfo().category_name)
                                    .setTeacherId(videoInfo.getExVideoExtraInfo().teacherId)
                                    .report();
                            // Built but not sent here; reportProgress later adds the watched
                            // duration and percent and sends it.
                            pendingReport = EventTracker.videoOver()
                                    .setGroupId(videoInfo.mId)
                                    .setCategoryName(videoInfo.getExVideoExtraInfo().category_name)
                                    .setTeacherId(videoInfo.getExVideoExtraInfo().teacherId);
                        }
                    }
                }
            }
        };

        // Both views share one listener, so tapping the poster behaves exactly like tapping the
        // play button.
        playButton.setOnClickListener(singleClickListener);
        posterView.setOnClickListener(singleClickListener);

        initPlayerUi(findViewById(R.id.media_play_content));
    }

    private void initPlayerUi(View container) {
        // Anonymous subclass that hooks the player UI callbacks into this view.
        playerUi = new MediaPlayLayout(getContext(), container, true) {
            @Override
            public void onCloseClicked() {
                super.onCloseClicked();
            }

            @Override
            public void showControls() {
                // Control visibility changes are passed on to the listener after the base
                // behaviour.
                super.showControls();
                if (interaction != null) {
                    interaction.onVisibilityChanged(true);
                }
            }

            @Override
            public void hideControls() {
                super.hideControls();
                if (interaction != null) {
                    interaction.onVisibilityChanged(false);
                }
            }

            @Override
            public void setVideoSize(int width, int height) {
                // Does not call super, so the texture view is sized only by adjustVideoSize.
                adjustVideoSize(width, height);
            }

            @Override
            public void showLoading() {
                super.showLoading();
            }

            @Override
            public void dismissLoading() {
                super.dismissLoading();
            }

            @Override
            public void showFinishLayout() {
                // Sends the pending event with mDuration times 1000 and 100 percent; for an
                // mDuration of 90 it sends 90000. If pause already sent or dropped the event,
                // nothing is sent here.
                super.showFinishLayout();
                if (videoInfo != null) {
                    reportProgress(videoInfo.mDuration * 1000, 100);
                }
            }

            @Override
            public void onVideoDestroyed() {
                // Sends the play event again and re-arms pendingReport in the same way as a fresh
                // start, so a later finish layout reports once more.
                if (videoInfo.getExVideoExtraInfo() != null) {
                    EventTracker.videoPlay()
                            .setGroupId(videoInfo.mId)
                            .setCategoryName(videoInfo.getExVideoExtraInfo().category_name)
                            .setTeacherId(videoInfo.getExVideoExtraInfo().teacherId)
                            .report();
                    pendingReport = EventTracker.videoOver()
                            .setGroupId(videoInfo.mId)
                            .setCategoryName(videoInfo.getExVideoExtraInfo().category_name)
                            .setTeacherId(videoInfo.getExVideoExtraInfo().teacherId);
                }
            }
        };
    }

    private void initController() {
        // The controller is bound to playerUi, which must already exist.
        controller = new VideoController(getContext(), playerUi);
    }

    private void setPostVisibility(boolean visible) {
        // Shown labels become INVISIBLE rather than GONE when their data is missing, keeping their
        // space; hiding the poster uses GONE for all labels and shows media_play_content, so only
        // one of the poster and the player area is visible.
        if (visible) {
            posterView.setVisibility(View.VISIBLE);
            if (videoInfo != null) {
                durationView.setVisibility(videoInfo.mDuration > 0 ? View.VISIBLE : View.INVISIBLE);
                seeView.setVisibility(videoInfo.play_times > 0 ? View.VISIBLE : View.INVISIBLE);
                titleView.setVisibility(TextUtils.isEmpty(videoInfo.title) ? View.INVISIBLE : View.VISIBLE);
            } else {
                durationView.setVisibility(View.INVISIBLE);
                seeView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.media_play_content).setVisibility(View.GONE);
        } else {
            posterView.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            seeView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            findViewById(R.id.media_play_content).setVisibility(View.VISIBLE);
        }
    }

    public void setPlayerMode(ExVideoPlayerMode playerMode) {
        this.playerMode = playerMode;
        // Refreshing right away hides the close button whenever the new mode is not fullscreen.
        refreshUi();
    }

    /**
     * videoInfo must not be null. cover is held only weakly, so this view does not keep it alive.
     */
    public ExVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(ExVideoInfo videoInfo, Object cover) {
        // Dereferences videoInfo at once; labels without data become GONE here, unlike in
        // setPostVisibility, and the title is mirrored into the player top bar, which is hidden
        // when the title is empty.
        coverRef = new WeakReference<>(cover);
        this.videoInfo = videoInfo;
        posterView.setUrl(videoInfo.getCoverUrl());
        if (videoInfo.mDuration > 0) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(videoInfo.getDurationShow());
        } else {
            durationView.setVisibility(View.GONE);
        }
        if (videoInfo.play_times > 0) {
            seeView.setVisibility(View.VISIBLE);
            seeView.setText(videoInfo.getPlayTimeShow());
        } else {
            seeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(videoInfo.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(videoInfo.title);
            playerUi.getViewHolder().setTopViewVisible(true);
            playerUi.getViewHolder().setTitle(videoInfo.title);
        } else {
            titleView.setVisibility(View.GONE);
            playerUi.getViewHolder().setTopViewVisible(false);
        }
    }

    public void updateBlurBackground() {
        // Does nothing until setVideoInfo has run; the cast requires backgroundImage to be a
        // SimpleDraweeView.
        if (videoInfo == null) {
            return;
        }
        String blurUrl = videoInfo.getBlurBackgroundUrl();
        ExImageLoader.loadInto((SimpleDraweeView) posterView.backgroundImage, blurUrl);
    }

    /**
     * Loads the bitmap, blurs it asynchronously with a task registered in BlurImageManager under
     * the URL, and applies the result only if the view still carries this URL as its tag.
     */
    private void setBlurImage(String url) {
        final String finalUrl = url;
        ExImageLoader.loadBitmap(url, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String loadedUrl) {
                if (finalUrl.equals(loadedUrl)) {
                    // Tagging before the blur starts lets the callback tell whether the view was
                    // retagged by a later request meanwhile.
                    posterView.backgroundImage.setTag(finalUrl);
                    GaussianBlur.BlurTask task = GaussianBlur.create(getContext()).blurAsync(bitmap, posterView.backgroundImage,
                            (view, blurred) -> applyBlurredImage(finalUrl, view, blurred));
                    task.setKey(finalUrl);
                    BlurImageManager.getInstance().add(task);
                } else {
                    ExLog.logVideoList("blur_image_error: url not match" + finalUrl);
                }
            }

            private void applyBlurredImage(String finalUrl, ImageView view, Bitmap bitmap) {
                if (bitmap != null) {
                    // A stale blur for an older URL is dropped; an applied bitmap is also cached
                    // under its URL.
                    if (finalUrl.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                        ImageCacheManager.peekInstance().put(finalUrl, bitmap);
                    }
                }
            }

            @Override
            public void onError(int code) {
                ExLog.logVideoList("blur_image_error:" + finalUrl);
            }
        });
    }

    public void refreshUi() {
        // In fullscreen the close button is left as it is.
        if (!isFullscreen()) {
            playerUi.setShowCloseButton(false);
        }
    }

    public void setSupportFullscreen(boolean supportFullscreen) {
        // Passing false hides the button but keeps any listener attached by an earlier true call.
        if (supportFullscreen) {
            fullScreenButton.setVisibility(VISIBLE);
            fullScreenButton.setOnClickListener(this::openFullscreen);
        } else {
            fullScreenButton.setVisibility(GONE);
        }

    }

    private void openFullscreen(View view) {
        // Records whether the video is playing and its current position under the video id, so the
        // fullscreen page can continue from there, then passes the video info as a Serializable
        // extra.
        videoInfo.isContinuePlay = controller.isPlaying2();
        ExMemCache.getInstance().saveVideoHistory(videoInfo.mId, controller.getCurrentPosition());
        PageRouter.buildRoute(getContext(), "//video/fullscreen_video")
                .withParam("extra_video_info", (Serializable) videoInfo)
                .open();
    }

    public void setPosterImageScaleType(ScalingUtils.ScaleType scaleType) {
        posterView.setPosterImageScaleType(scaleType);
    }

    public void setBottomLayoutPaddingBottom(int padding) {
        if (null != bottomLayout) {
            ViewUtils.setPaddingBottom(bottomLayout, padding);
        }
    }

    public void setDurationViewMarginBottom(int marginBottom) {
        if (durationView != null) {
            // The cast resolves to FrameLayout.LayoutParams, so durationView's parent must be a
            // FrameLayout.
            LayoutParams params = (LayoutParams) durationView.getLayoutParams();
            params.bottomMargin = marginBottom;
            durationView.setLayoutParams(params);
        }
    }

    public void setDurationView(boolean showDuration) {
        if (durationView != null) {
            durationView.setVisibility(showDuration? VISIBLE: GONE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A video that reached its end is not restarted on resume.
        if (controller != null && !ended) {
            controller.resumeVideo();
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (controller != null) {
            controller.pauseVideo(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Releases the controller but keeps the reference, so later calls still reach it.
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Does nothing without a controller or when isReady is true; if the video is playing it is
     * paused with true.
     */
    public void resume() {
        if (controller == null) {
            return;
        }
        if (controller.isReady()) {
            return;
        }
        if (controller.isPlaying2()) {
            controller.pauseVideo(true);
            return;
        } else {
            if (coverRef != null) {
                coverRef.get();
            }
        }
    }

    public void seekTo(long startPosition) {
        // Ignored before the first click because no controller exists yet.
        if (controller != null) {
            controller.seekTo(startPosition);
        }
    }

    /**
     * Setting ended blocks auto-resume on activity resume and makes the next fullscreen click start
     * playback again. The replay icon is used only in fullscreen.
     */
    public void showReplay() {
        ended = true;
        setPostVisibility(true);
        if (isFullscreen()) {
            playButton.setImageResource(R.drawable.ex_video_player_replay_x);
        } else {
            playButton.setImageResource(R.drawable.ex_video_player_play_x);
        }
        playButton.setVisibility(View.VISIBLE);
    }


    /**
     * Clearing after sending makes later calls no-ops; pause at 30000 with 0.4 sends those values,
     * and the showFinishLayout that pause then triggers sends nothing.
     */
    private void reportProgress(long duration, float percent) {
        if (pendingReport != null) {
            pendingReport.setDuration(duration)
                    .setPercent(percent)
                    .report();
            pendingReport = null;
        }
    }

    public void setGone(View child) {
        ViewUtils.setGone(child);
    }

    private boolean isFullscreen() {
        // Any mode other than FULLSCREEN, including null, counts as item view.
        return playerMode == ExVideoPlayerMode.FULLSCREEN;
    }

    /**
     * Reports progress, resets and force-releases the controller, then always shows the finish
     * layout, even without a controller.
     */
    public void pause() {
        if (controller != null) {
            long progress = controller.getCurrentPosition();
            float percent = controller.getProgressPercent();
            // At position 0 nothing is reported here, and the pending event is dropped so that
            // showFinishLayout below does not send it with the full duration and 100 percent.
            if (progress > 0 ){
                reportProgress(progress, percent);
            } else {
                pendingReport = null;
            }
            // The controller stays non-null, so the next click reuses it through startPlay or
            // resumeVideo.
            controller.resetMediaPlayer();
            controller.forceRelease();
        }
        playerUi.showFinishLayout();
    }

    /**
     * Fits the video into this view's size while keeping its aspect ratio. For a 1080x1920 view
     * and a 1920x1080 video, 1920/1080*1920 is about 3413, more than 1080, so width is 1080 and
     * height is 607; for a 1080x600 view and a 640x480 video, 640/480*600 is 800, so height is 600
     * and width is 800.
     */
    private void adjustVideoSize(int videoWidth, int videoHeight) {
        // A zero video dimension would divide by zero, so the size is left unchanged in that case.
        if (videoHeight > 0 && videoWidth > 0 && playerUi != null && playerUi.getViewHolder() != null) {
            TextureView textureView = playerUi.getViewHolder().textureView;
            // These are this view's own dimensions, which are 0 before layout and then give a 0x0
            // texture.
            int screenWidth = getWidth();
            int screenHeight = getHeight();

            int width;
            int height;

            // 按实际视频比例显示，可能会有上下或左右的黑边。
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    textureView.getLayoutParams();
            if (1.0 * videoWidth / videoHeight * screenHeight > screenWidth) {
                width = screenWidth;
                height = (int) (1.0 * videoHeight / videoWidth * width);
            } else {
                height = screenHeight;
                width = (int)(1.0 * videoWidth / videoHeight * height);
            }
            marginLayoutParams.width = width;
            marginLayoutParams.height = height;
            textureView.setLayoutParams(marginLayoutParams);
        }
    }

    public void setInteraction(VisibilityListener interaction) {
        this.interaction = interaction;
    }

    public VisibilityListener getInteraction() {
        return interaction;
    }
}

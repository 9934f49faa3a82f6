/*
 * Drives the controls of a video player drawn on a TextureView. It binds the layout's views into a
 * ViewHolder kept in the root view's tag and forwards taps, seek bar drags, retry, replay and the
 * mobile-data "continue" button to a VideoPlayerListener. It also lets the player side show
 * loading, retry, finish and traffic-warning states and push progress and time. TextureView
 * surface events go to the listener as new Surface objects and are tracked in isSurfaceAvailable.
 * Controls hide themselves through WeakHandler message 100, posted 3000 ms ahead, and most input
 * is dropped until setCallback has been called.
 */
package com.ss.android.ex.component.videoplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExAppData;
import com.ss.android.ex.component.widget.keepjava.DisplayUtils;
import com.ss.android.ex.base.legacy.theme.ColorResolver;
import com.ss.android.ex.base.utils.DinTypeface;
import com.ss.android.ex.toolkit.json.JsonBuilder;
import com.ss.android.ex.toolkit.utils.WindowUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 播放界面
 */

@SuppressLint("SetTextI18n")
public class MediaPlayLayout implements TextureView.SurfaceTextureListener, WeakHandler.IHandler, VideoPlayerView {
    /**
     * Every PatchProxy.proxy call in this class passes this static field. When the proxy reports
     * the call as supported, the method returns at once (with the proxied result where it has one)
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the looked-up child views so that findViewById runs once per root view. The instance
     * is stored as the root view's tag and reused from there.
     */
    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup mediaContent;
        /**
         * 关闭按钮
         */
        public View closeButton;
        /**
         * 播放区
         */
        public TextureView textureView;
        /**
         * 底部控制区
         */

        public View bottomLayout;

        public View topViewGroup;
        private TextView titleText;

        public ImageView playButton;
        /**
         * 控制播放进度的滑动条
         */
        public SeekBar seekBar;
        /**
         * 总时长Text
         */
        public TextView leftTimeText;

        /**
         * 播放时长Text
         */
        public TextView playTimeText;

        public View loadingRetryLayout;

        public ProgressBar loadingBar;

        public View retryView;

        public View retryBackground;

        public TextView retryText;

        public TextView  retryDesText;

        public View backgroundView;

        /**
         * 播放完成区
         */
        View finishInfoLayout;
        /**
         * 重播按钮
         */
        View replayButton;
        /**
         * 流量提示布局
         */
        View trafficTipLayout;
        /**
         * 流量提示文字
         */
        TextView trafficTipText;
        /**
         * 继续播放按钮
         */
        View trafficContinueButton;

        /**
         * The dialog, progress-bar, icon and text fields from here down are not set anywhere in
         * this class. clearView only sets them back to null.
         */
        Dialog wifiDialog;

        ProgressBar wifiProgressBar;

        Dialog retryDialog;

        ProgressBar retryProgressBar;


        ImageView statusIcon;

        TextView subtitleText;

        TextView durationText;


        /**
         * A null title is turned into an empty string first, so the text view shows nothing and is
         * hidden (GONE) rather than shown empty. When the layout has no title view, the call does
         * nothing.
         */
        public void setTitle(String title) {
            if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 23302).isSupported) {
                return;
            }
            if (titleText != null) {
                if (title == null) {
                    title = "";
                }
                titleText.setText(title);
                titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        }

        public void setTopViewVisible(boolean visible) {
            if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23303).isSupported) {
                return;
            }
            if (topViewGroup != null) {
                topViewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Receives every user action and every surface event. Until setCallback supplies it, the
     * hasCallback checks make those events no-ops.
     */
    VideoPlayerListener callback;
    /**
     * Starts as true, so dismissLoading does not show the controls until exitFullScreen has
     * cleared this flag.
     */
    boolean isFullScreen = true;
    Context context;
    View rootView;
    /**
     * The smaller of the display's two pixel sizes, read once in the constructor. setVideoSize
     * uses it as the texture height.
     */
    int minScreenSize = 0;
    /**
     * Only message what = 100 is handled; handleMsg hides the controls when it arrives. Both
     * showControls and setPlayIcon cancel any pending 100 before they may post a new one, so at
     * most one delayed hide is queued.
     */
    private WeakHandler handler = new WeakHandler(this);
    private ViewHolder viewHolder;

    /**
     * Chooses which replay button id bindViews looks up. It must be set before bindViews runs,
     * which is why the constructor assigns it first.
     */
    private boolean useNewReplayLayout = false;

    /**
     * setPlayIcon shows this resource when it is told the player is playing; setPlayIconSize can
     * replace it with any positive resource id.
     */
    private int playIconRes = R.drawable.ex_video_player_play_x;
    private int pauseIconRes = R.drawable.ex_video_player_pause_x;

    /**
     * Set by showControls and hideControls. The background tap reads it to decide whether to hide
     * or show the controls.
     */
    private boolean isControlsShown = false;

    /**
     * Three states: null (never set) and true both let updateCloseButton follow its argument, and
     * false keeps the close button hidden.
     */
    private Boolean showCloseButton = null;

    /**
     * Set to true in onSurfaceTextureAvailable and back to false in onSurfaceTextureDestroyed.
     * Callers read it to know whether a surface can be handed to the player yet.
     */
    private boolean isSurfaceAvailable;

    /**
     * Separate from the callback. It is consulted only to ask whether playback is running, which
     * gates the background tap toggle and the auto-hide in showControls.
     */
    private VideoController playerController;

    public MediaPlayLayout setPlayerController(final VideoController controller) {
        playerController = controller;
        return this;
    }

    /*
     * Public APIs
     *
     */
    public MediaPlayLayout(Context context, View view, boolean useNewReplayLayout) {
        // The fields must be set before bindViews and setupListeners run, since bindViews reads
        // useNewReplayLayout and setupListeners reads context.
        this.useNewReplayLayout = useNewReplayLayout;
        this.context = context;
        rootView = view;

        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        // Example: on a 1080 x 2340 display minScreenSize is 1080, in either orientation.
        minScreenSize = Math.min(dm.heightPixels, dm.widthPixels);

        // bindViews has to run before setupListeners, because setupListeners attaches listeners to
        // the ViewHolder fields that bindViews fills.
        bindViews(rootView);
        setupListeners();
    }

    private void bindViews(final View contentView) {

        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 23256).isSupported) {
            return;
        }

        // The tag must be null or a ViewHolder; any other tag type fails the cast below. On a
        // reused root view the existing holder is taken as is and the texture listener is not
        // registered again, so surface events stay with whichever instance registered first.
        final Object object = contentView.getTag();
        if (object == null) {
            viewHolder = new ViewHolder();
            viewHolder.closeButton = contentView.findViewById(R.id.ex_video_player_close);
            viewHolder.textureView = contentView.findViewById(R.id.texture_video);
            viewHolder.textureView.setSurfaceTextureListener(this);
            viewHolder.mediaContent = contentView.findViewById(R.id.media_play_content);
            viewHolder.bottomLayout = contentView.findViewById(R.id.video_bottom_layout);
            viewHolder.topViewGroup = contentView.findViewById(R.id.video_top_view_group);
            if (viewHolder.topViewGroup != null) {
                viewHolder.titleText = viewHolder.topViewGroup.findViewById(R.id.tv_video_top_title);
            }

            viewHolder.playButton = contentView.findViewById(R.id.video_play);
            viewHolder.seekBar = contentView.findViewById(R.id.video_seekbar);
            viewHolder.leftTimeText = contentView.findViewById(R.id.video_time_left_time);
            viewHolder.playTimeText = contentView.findViewById(R.id.video_time_play);

            viewHolder.loadingRetryLayout = contentView.findViewById(R.id.video_loading_retry_layout);
            viewHolder.loadingBar = contentView.findViewById(R.id.loading);
            viewHolder.retryView = contentView.findViewById(R.id.video_loading_retry);
            viewHolder.retryBackground = contentView.findViewById(R.id.video_loading_retry_bg);
            viewHolder.retryText = contentView.findViewById(R.id.video_retry);
            viewHolder.retryDesText = contentView.findViewById(R.id.video_retry_des);
            viewHolder.backgroundView = contentView.findViewById(R.id.video_background);
            viewHolder.finishInfoLayout = contentView.findViewById(R.id.finish_info_layout);

            // Only one of the two replay button ids is looked up, and that view is forced visible.
            // Its parent finish layout decides whether it is actually seen.
            if (useNewReplayLayout) {
                viewHolder.replayButton = contentView.findViewById(R.id.video_follow_complete_replay_new);
            } else {
                viewHolder.replayButton = contentView.findViewById(R.id.video_follow_complete_replay);
            }
            viewHolder.replayButton.setVisibility(View.VISIBLE);

            viewHolder.trafficTipLayout = contentView.findViewById(R.id.video_traffic_tip_layout);
            viewHolder.trafficTipText = contentView.findViewById(R.id.video_traffic_tip_tv);
            viewHolder.trafficContinueButton = contentView.findViewById(R.id.video_traffic_continue_play_btn);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) object;
        }
    }

    // Requires external set
    public void setCallback(final VideoPlayerListener callback) {
        this.callback = callback;
    }

    /**
     * Returns false and logs an error when no callback is set. This is the guard used before most
     * callback calls in this class.
     */
    boolean hasCallback() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23257);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (callback == null) {
            Logger.e("MediaPlayLayout", "callback is null");
            return false;
        }
        return true;
    }

    private void setupListeners() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23258).isSupported) {
            return;
        }

        // A tap on the media area does not change isFullScreen here. It only sends the listener a
        // JSON of the tap type and position: "exit_full_type" through onEventLogged when full
        // screen, otherwise "enter_full_type" through onExtraInfoUpdated.
        viewHolder.mediaContent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23292).isSupported) {
                    return;
                }

                ClickAgent.onClick(v);
                if (callback != null) {
                    if (isFullScreen) {
                        JSONObject extraObj = JsonBuilder.fromPairs("exit_full_type", "click", "position", "detail");
                        callback.onEventLogged(extraObj);
                    } else {
                        JSONObject extraObj = JsonBuilder.fromPairs("enter_full_type", "click", "position", "detail");
                        callback.onExtraInfoUpdated(extraObj);
                    }


                }
            }
        });


        viewHolder.backgroundView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23293).isSupported) {
                    return;
                }

                ClickAgent.onClick(v);
                // Taps on the background only toggle the controls while the VideoController
                // reports playing. With no controller set, the tap is ignored.
                if (playerController != null && playerController.isPlaying()) {
                    if (isControlsShown) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            }
        });

        // Making the bottom bar clickable keeps taps on it from reaching the views behind it.
        viewHolder.bottomLayout.setClickable(true);

        viewHolder.playButton.setOnClickListener(new ScaleClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23294).isSupported) {
                    return;
                }
                super.onClick(v);
                // The play button hands both this layout and the tapped view to
                // callback.onViewAttached. Any play or pause decision is left to the listener.
                if (hasCallback()) {
                    callback.onViewAttached(MediaPlayLayout.this, v);
                }
            }
        });

        viewHolder.closeButton.setOnClickListener((new ScaleClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23295).isSupported) {
                    return;
                }
                super.onClick(v);
                onCloseClicked();
            }
        }));

        viewHolder.retryView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23296).isSupported) {
                    return;
                }

                ClickAgent.onClick(v);
                // The order matters here. The play icon is reset and the retry panel hidden before
                // showLoading, so the spinner is already showing when the listener starts its
                // retry. setPlayIcon(false) also queues a controls hide 3000 ms later.
                setPlayIcon(false);
                dismissRetry();
                showLoading();
                if (hasCallback()) {
                    callback.onViewDetached(MediaPlayLayout.this, v);
                }
            }
        });

        WindowUtils.setTouchAlphaListener(viewHolder.retryText);

        viewHolder.replayButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23297).isSupported) {
                    return;
                }

                ClickAgent.onClick(v);
                // Hides the finish panel and the close button before the listener is told, through
                // callback.onPause, that a replay was tapped.
                UIUtils.setViewVisibility(viewHolder.finishInfoLayout, View.GONE);
                updateCloseButton(false);
                if (hasCallback()) {
                    callback.onPause();
                }
            }
        });

        viewHolder.trafficContinueButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23298).isSupported) {
                    return;
                }

                ClickAgent.onClick(v);
                // The mobile-data permission is saved in the user settings before the listener's
                // onPlay, so a later check of that setting during playback already sees true.
                ExAppData.getUserSettingsResult().setAllowMobileTraffic(true);
                if (hasCallback()) {
                    callback.onPlay();
                }
            }
        });

        // All three seek bar events are forwarded unchanged, together with this layout. Nothing in
        // this class moves the player's position itself.
        viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (PatchProxy.proxy(new Object[]{seekBar, progress, fromUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23301).isSupported) {
                    return;
                }

                if (hasCallback()) {
                    callback.onProgressChanged(MediaPlayLayout.this, seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 23300).isSupported) {
                    return;
                }

                if (hasCallback()) {
                    callback.onStartTrackingTouch(MediaPlayLayout.this, seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 23299).isSupported) {
                    return;
                }

                if (hasCallback()) {
                    callback.onStopTrackingTouch(MediaPlayLayout.this, seekBar);
                }
            }
        });

        WindowUtils.setTouchAlphaListener(viewHolder.playButton);
        WindowUtils.setTouchAlphaListener(viewHolder.replayButton);

        // Both time labels get the theme-resolved white color and the same typeface. retryDesText
        // gets its color below from the video time color resource.
        viewHolder.playTimeText.setTextColor(context.getResources()
                .getColor(ColorResolver.resolveThemeId(R.color.white)));
        viewHolder.playTimeText.setTypeface(DinTypeface.getDinAlternateTypeface());
        viewHolder.leftTimeText.setTextColor(context.getResources()
                .getColor(ColorResolver.resolveThemeId(R.color.white)));
        viewHolder.leftTimeText.setTypeface(DinTypeface.getDinAlternateTypeface());

        viewHolder.retryDesText.setTextColor(context.getResources()
                .getColor(ColorResolver.resolveThemeId(R.color.video_time_color)));


    }

    /**
     * The root view is always made visible, even when the texture itself is being hidden with GONE
     * or INVISIBLE.
     */
    public void setSurfaceVisible(final int visibility) {

        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 23259).isSupported) {
            return;
        }

        logState("setSurfaceViewVisible: " + visibility);
        rootView.setVisibility(View.VISIBLE);
        if (viewHolder.textureView != null) {
            viewHolder.textureView.setVisibility(visibility);
        }
    }

    /**
     * When playing, the view shows playIconRes and any pending auto-hide is cancelled. When not
     * playing, it shows pauseIconRes and queues message 100, which hides the controls 3000 ms
     * later. Either way the finish panel is hidden.
     */
    public void setPlayIcon(boolean isPlaying) {

        if (PatchProxy.proxy(new Object[]{isPlaying ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23260).isSupported) {
            return;
        }

        logState("setPlayIcon");
        UIUtils.setViewVisibility(viewHolder.finishInfoLayout, View.GONE);
        handler.removeMessages(100);

        if (isPlaying) {
            viewHolder.playButton.setImageResource(playIconRes);
        } else {
            viewHolder.playButton.setImageResource(pauseIconRes);
            handler.sendEmptyMessageDelayed(100, 3000);
        }
    }

    public void showFinishLayout() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23261).isSupported) {
            return;
        }

        // Turning keep-screen-on off lets the device sleep once playback has ended;
        // onSurfaceTextureAvailable turns it on again. The close button is shown through
        // updateCloseButton(true), subject to showCloseButton.
        UIUtils.setViewVisibility(viewHolder.finishInfoLayout, View.VISIBLE);
        if (viewHolder.textureView != null) {
            viewHolder.textureView.setKeepScreenOn(false);
        }
        DisplayUtils.updateLayoutMargin((View) viewHolder.replayButton.getParent(),
                -3, 0, -3, -3);
        updateCloseButton(true);
    }

    public void setVideoSize(int width, int height) {

        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 23262).isSupported) {
            return;
        }

        // A zero width or height would divide by zero or size the view to nothing, so such calls
        // leave the layout as it was.
        if (width == 0 || height == 0) {
            return;
        }

        ViewGroup.LayoutParams params = viewHolder.textureView.getLayoutParams();
        // The width is scaled from the video's aspect ratio and the height is fixed at
        // minScreenSize. Example: with minScreenSize 1080, a 640 x 480 video gives 1080 * 1.333 =
        // 1440 x 1080, and a 1920 x 1080 video gives 1920 x 1080.
        params.width = (int) (minScreenSize * ((float) width / height));
        params.height = minScreenSize;
        viewHolder.textureView.setLayoutParams(params);
    }

    public void setProgress(int progress) {

        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 23263).isSupported) {
            return;
        }

        if (viewHolder.seekBar != null) {
            viewHolder.seekBar.setProgress(progress);
        }
    }

    public void setSecondaryProgress(int progress) {

        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 23264).isSupported) {
            return;
        }

        if (viewHolder.seekBar != null) {
            viewHolder.seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Sets the total time into leftTimeText and the current time into playTimeText, then sets the
     * seek bar to a 0 to 100 percentage from calculateProgress.
     */
    public void updateProgress(long currentMs, long totalMs) {

        if (PatchProxy.proxy(new Object[]{currentMs, totalMs}, this, changeQuickRedirect, false, 23265).isSupported) {
            return;
        }

        viewHolder.leftTimeText.setText(TimeFormatter.formatMillis(totalMs));
        viewHolder.playTimeText.setText(TimeFormatter.formatMillis(currentMs));
        int progress = calculateProgress(currentMs, totalMs);
        viewHolder.seekBar.setProgress(progress);
    }

    public void updateTime(long currentMs) {

        if (PatchProxy.proxy(new Object[]{currentMs}, this, changeQuickRedirect, false, 23266).isSupported) {
            return;
        }

        if (viewHolder.playTimeText != null) {
            viewHolder.playTimeText.setText(TimeFormatter.formatMillis(currentMs));
        }
    }

    public void showMediaPlayer() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23267).isSupported) {
            return;
        }

        logState("showMediaPlayer");
        UIUtils.setViewVisibility(viewHolder.finishInfoLayout, View.GONE);
    }

    /**
     * Shows the spinner and hides the retry views within the shared loading/retry container. The
     * controls are hidden as well while the listener reports it is not ready.
     */
    public void showLoading() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23268).isSupported) {
            return;
        }

        logState("showLoading");
        viewHolder.loadingRetryLayout.setVisibility(View.VISIBLE);
        viewHolder.loadingBar.setVisibility(View.VISIBLE);
        viewHolder.retryView.setVisibility(View.GONE);
        viewHolder.retryBackground.setVisibility(View.GONE);

        if (callback != null && !callback.isReady()) {
            hideControls();
        }
    }

    /**
     * After the spinner goes away the controls come back, but only when not in full screen.
     */
    public void dismissLoading() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23269).isSupported) {
            return;
        }

        logState("dismissLoading");
        viewHolder.loadingRetryLayout.setVisibility(View.GONE);
        viewHolder.loadingBar.setVisibility(View.GONE);

        if (!isFullScreen()) {
            showControls();
        }
    }

    /**
     * Uses the same container as loading, but shows the retry views and hides the spinner. These
     * two states never show together through these methods.
     */
    public void showRetry() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23270).isSupported) {
            return;
        }

        logState("showRetry");
        viewHolder.loadingRetryLayout.setVisibility(View.VISIBLE);
        viewHolder.retryView.setVisibility(View.VISIBLE);
        viewHolder.retryBackground.setVisibility(View.VISIBLE);
        viewHolder.loadingBar.setVisibility(View.GONE);
    }

    public void dismissRetry() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23271).isSupported) {
            return;
        }

        logState("dismissRetry");
        viewHolder.loadingRetryLayout.setVisibility(View.GONE);
        viewHolder.retryView.setVisibility(View.GONE);
        viewHolder.retryBackground.setVisibility(View.GONE);
    }

    /**
     * Returns the view to its idle state: both progress bars at 0, the texture and all controls
     * hidden, and both time labels at "00:00".
     */
    public void releaseMediaPlayer() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23272).isSupported) {
            return;
        }

        logState("releaseMediaPlayer");
        viewHolder.seekBar.setProgress(0);
        viewHolder.seekBar.setSecondaryProgress(0);
        viewHolder.textureView.setVisibility(View.GONE);
        UIUtils.setViewVisibility(viewHolder.bottomLayout, View.GONE);
        viewHolder.setTopViewVisible(false);
        UIUtils.setViewVisibility(viewHolder.finishInfoLayout, View.GONE);
        viewHolder.leftTimeText.setText("00:00");
        viewHolder.playTimeText.setText("00:00");
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Does nothing unless the root view has margin layout params. In that case isFullScreen and
     * the listener's lock state stay as they were.
     */
    public void enterFullScreen(boolean showPlayIcon) {

        if (PatchProxy.proxy(new Object[]{showPlayIcon ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23273).isSupported) {
            return;
        }

        logState("enterFullScreen");

        if (rootView == null || !(rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        isFullScreen = true;

        if (callback != null) {
            callback.setLocked(true);
        }

        // With showPlayIcon set, the paused-state icon is shown. That also queues a hide, which is
        // harmless because hideControls follows immediately.
        if (showPlayIcon) {
            setPlayIcon(false);
        }

        hideControls();
    }

    /**
     * Has the same margin-params guard as enterFullScreen. When the guard passes, the controls are
     * shown before the listener is unlocked.
     */
    public void exitFullScreen() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23274).isSupported) {
            return;
        }

        logState("exitFullScreen");

        if (rootView == null || !(rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        isFullScreen = false;

        showControls();

        if (callback != null) {
            callback.setLocked(false);
        }
    }

    public void showControls() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23275).isSupported) {
            return;
        }

        // Any hide already queued is cancelled first, so showing the controls always restarts the
        // 3000 ms window.
        handler.removeMessages(100);

        if (callback != null) {
            callback.setFullScreen(true);
        }

        // The compact case applies while the listener reports not playing and the spinner is
        // visible. The bottom bar, title and play button stay hidden so they do not cover the
        // loading state, and only the seek bar, times and background below are shown.
        boolean isCompactScreen = (callback != null && !callback.isPlaying()) && viewHolder.loadingBar.getVisibility() == View.VISIBLE;

        if (isCompactScreen) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.setTopViewVisible(false);
            viewHolder.playButton.setVisibility(View.GONE);
            updateCloseButton(false);
        } else {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.setTopViewVisible(true);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            updateCloseButton(true);
        }

        viewHolder.backgroundView.setVisibility(View.VISIBLE);
        viewHolder.seekBar.setVisibility(View.VISIBLE);
        viewHolder.leftTimeText.setVisibility(View.VISIBLE);
        viewHolder.playTimeText.setVisibility(View.VISIBLE);
        // The auto-hide is queued only while the VideoController reports playing. When paused, the
        // controls stay on screen until they are hidden.
        if (playerController != null && playerController.isPlaying()) {
            handler.sendEmptyMessageDelayed(100, 3000);
        }
        isControlsShown = true;
    }

    /**
     * Hides the background, bottom bar, title, play button and close button. The seek bar and time
     * labels keep their own visibility, though they normally sit inside hidden parents.
     */
    public void hideControls() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23276).isSupported) {
            return;
        }

        if (callback != null) {
            callback.setFullScreen(false);
        }
        viewHolder.backgroundView.setVisibility(View.GONE);
        viewHolder.bottomLayout.setVisibility(View.GONE);
        viewHolder.setTopViewVisible(false);
        viewHolder.playButton.setVisibility(View.GONE);
        updateCloseButton(false);
        isControlsShown = false;
    }

    public void setShowCloseButton(boolean showCloseButton) {

        if (PatchProxy.proxy(new Object[]{showCloseButton ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23277).isSupported) {
            return;
        }

        this.showCloseButton = showCloseButton;
    }

    /**
     * The argument is the wanted visibility: true shows the button, false hides it.
     * showCloseButton == false overrides it to always hidden, while null and true give the same
     * result.
     */
    private void updateCloseButton(boolean autoHide) {

        if (PatchProxy.proxy(new Object[]{autoHide ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23278).isSupported) {
            return;
        }

        if (showCloseButton == null) {
            viewHolder.closeButton.setVisibility(autoHide ? View.VISIBLE : View.GONE);
        } else if (showCloseButton) {
            viewHolder.closeButton.setVisibility(autoHide ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.closeButton.setVisibility(View.GONE);
        }
    }

    public boolean isProgressBeyondBuffer(int progress) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 23279);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Compares against the seek bar's secondary (buffered) progress. Example: with 40
        // buffered, progress 55 gives true, while 40 or below gives false. Without a seek bar the
        // answer is false.
        if (viewHolder.seekBar == null || progress <= viewHolder.seekBar.getSecondaryProgress()) {
            return false;
        }
        return true;
    }

    public boolean isSurfaceAvailable() {
        return isSurfaceAvailable;
    }

    /**
     * 显示非wifi流量提示
     */
    public void showTrafficTip(final WeakReference<Context> weakCtxRef, final VideoDetail videoDetail, final long currentPos) {

        if (PatchProxy.proxy(new Object[]{weakCtxRef, videoDetail, new Long(currentPos)}, this, changeQuickRedirect, false, 23280).isSupported) {
            return;
        }

        // 展示非wifi提示
        if (videoDetail == null
                || videoDetail.getStreams().get(2) == null
                || viewHolder.trafficTipLayout == null) {
            return;
        }
        // While the tip is already visible, calling again neither rebuilds the text nor hides the
        // controls.
        if (viewHolder.trafficTipLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        hideControls();

        // Turns bytes into megabytes, rounding up. Example: 10,500,000 bytes / 1,048,576 = 10.01,
        // which shows as 11 MB.
        int videoSize = (int) Math.ceil(
                ((VideoStream) videoDetail.getStreams().get(2)).size * 1.0 / (1024 * 1024));
        String str = context.getResources().getString(R.string.video_traffic_without_wifi_tips)
                + videoSize + context.getResources().getString(R.string.video_traffic_bytesize_MB)
                + context.getResources().getString(R.string.video_traffic_bytesize);
        UIUtils.setViewVisibility(viewHolder.trafficTipLayout, View.VISIBLE);
        UIUtils.setText(viewHolder.trafficTipText, str);
    }

    /**
     * 隐藏流量提示
     */
    public void hideTrafficTip() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23281).isSupported) {
            return;
        }

        UIUtils.setViewVisibility(viewHolder.trafficTipLayout, View.GONE);
    }

    /**
     * 判断流量提示是否展示中
     */
    public boolean isTrafficTipShown() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23282);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (viewHolder.trafficTipLayout != null && viewHolder.trafficTipLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Only the holder's references are dropped here; no dialog is dismissed. The bound views and
     * the cached holder in the root tag stay as they are.
     */
    public void clearView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23283).isSupported) {
            return;
        }

        logState("clearView");
        viewHolder.wifiDialog = null;
        viewHolder.wifiProgressBar = null;
        viewHolder.retryDialog = null;
        viewHolder.retryProgressBar = null;
        viewHolder.statusIcon = null;
        viewHolder.subtitleText = null;
        viewHolder.durationText = null;
    }

    /*
     * End public APIs
     *
     */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void handleMsg(Message msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23285).isSupported) {
            return;
        }

        // Message 100 is the delayed hide posted by setPlayIcon(false) and showControls. Any other
        // message is ignored.
        switch (msg.what) {
            case 100:
                hideControls();
                break;
            default:
                break;
        }
    }

    /*
     * Callbacks
     *
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {

        if (PatchProxy.proxy(new Object[]{surface, width, height}, this, changeQuickRedirect, false, 23287).isSupported) {
            return;
        }

        logState("onSurfaceTextureAvailable");

        // The flag is set and keep-screen-on enabled before the listener is called, so the
        // listener sees the surface as available and the screen stays awake from the first frame.
        isSurfaceAvailable = true;
        viewHolder.textureView.setKeepScreenOn(true);
        if (hasCallback()) {
            // The listener gets a new Surface that wraps the texture on each call. The same holds
            // for the destroyed callback below.
            callback.onSurfaceCreated(this, new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

        if (PatchProxy.proxy(new Object[]{surface, width, height}, this, changeQuickRedirect, false, 23288).isSupported) {
            return;
        }

        logState("onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 23289);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        logState("onSurfaceTextureDestroyed");
        // Clears the flag before the listener is told, so isSurfaceAvailable already reads false
        // during onSurfaceDestroyed.
        isSurfaceAvailable = false;
        viewHolder.textureView.setKeepScreenOn(false);
        if (hasCallback()) {
            callback.onSurfaceDestroyed(this, new Surface(surface));
        }
        // Under the TextureView contract, returning false means the texture view does not release
        // the SurfaceTexture itself. Releasing it is left to the code that receives it.
        return false;
    }

    /*
     * End callback
     *
     */
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }

    private void logState(String desc) {

        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 23290).isSupported) {
            return;
        }

        Logger.d("VideoPlay", "Video MediaPlayLayout " + desc);
    }

    /**
     * Works out the percentage in floating point and then truncates it. Example: 30,000 ms of
     * 120,000 ms gives 25. A total of 0 or less gives 0, and a current time past the total gives
     * more than 100.
     */
    private int calculateProgress(long currentMS, long totalMS) {
        return totalMS > 0 ? (int) (currentMS * 1.0 / totalMS * 100) : 0;
    }

    /**
     * Only positive resource ids replace the stored icons, so 0 keeps the current one. The width
     * and height are applied to the play button's layout params as given. It returns this so calls
     * can be chained after the constructor.
     */
    public MediaPlayLayout setPlayIconSize(int playRes, int pauseRes, int width, int height) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{playRes, pauseRes, width, height}, this, changeQuickRedirect, false, 23286);
        if (result.isSupported) {
            return (MediaPlayLayout) result.result;
        }

        if (playRes > 0) {
            playIconRes = playRes;
        }
        if (pauseRes > 0) {
            pauseIconRes = pauseRes;
        }

        if (viewHolder != null && viewHolder.playButton != null) {
            ViewGroup.LayoutParams layoutParams = viewHolder.playButton.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            viewHolder.playButton.setLayoutParams(layoutParams);
        }
        return this;
    }

    /*
     * Override these if required
     *
     */
    public void onCloseClicked() {
    }

    /**
     * An empty hook that subclasses may override. Nothing in this class calls it.
     */
    public void onVideoDestroyed() {
    }

    /*
     * End override
     *
     */
}

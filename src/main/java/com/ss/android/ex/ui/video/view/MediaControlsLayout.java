/*
 * Draws play/pause, progress, time and volume controls over a media player and keeps them in step
 * with an IMediaPlayer. A single inner ComponentListener acts as the player event listener, the
 * click listener and the progress SeekBar listener, so player events and control touches lead to
 * updateProgressAction or to a player call. updateProgressAction refreshes the buttons and
 * progress views and, while the player is set to play, reposts itself every 400 ms. It runs only
 * while the layout is visible and attached, so show/hide and window attach/detach start and stop
 * both the polling and the listener registration. The volume button toggles a popup holding a
 * rotated SeekBar, which sets the player volume when a drag ends.
 */
package com.ss.android.ex.ui.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.ui.ExViewUtil;
import com.ss.android.ex.ui.R;
import com.ss.android.ex.ui.TimeFormatter;
import com.ss.android.ex.ui.video.DefaultPlayerEventListener;
import com.ss.android.ex.ui.video.IMediaPlayer;
import com.ss.android.ex.ui.widget.RelativePopupWindow;

/**
 * 媒体播放器控制器
 */
public class MediaControlsLayout extends FrameLayout {
    private static final String TAG = "MediaControlsLayout";
    /**
     * Patch redirect consulted by the PatchProxy guards at the top of the methods; when a guard
     * reports the call as supported, the method returns early, or returns the proxy's result,
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same object is passed to every addListener and removeListener call, so a removal always
     * matches an earlier registration.
     */
    private final ComponentListener mComponentListener = new ComponentListener();
    private IMediaPlayer mPlayer;
    private View mPlayView;
    private View mPauseView;
    /**
     * Optional; it is notified only after a play or pause tap that reached a non-null player.
     */
    private OnControlViewListener mControlViewListener;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; updateProgressAction does
     * nothing while it is false, so no refresh runs off-window.
     */
    private boolean mIsAttachedToWindow;
    private ProgressBar mProgressView;
    private TextView mPositionText;
    private TextView mDurationText;
    /**
     * True from the start to the end of a user drag on the progress SeekBar; while it is set,
     * polling still updates the texts and the buffered progress but leaves the thumb under the
     * finger.
     */
    private boolean mProgressViewDragging;
    private ImageView mVolumeBtn;
    public ImageView mPrevBtn;
    public ImageView mNextBtn;
    public ImageView mOptionBtn;
    public ImageView mCollectBtn;
    private SeekBar mVolumeBar;
    /**
     * Built lazily on the first show and nulled by its own dismiss listener, so each opening
     * creates a fresh popup and volume bar.
     */
    private RelativePopupWindow mVolumeControlPopup;
    private boolean mVolumeControlViewShowed;
    /**
     * Uptime in milliseconds of the last popup dismissal; 0 means the popup was never dismissed,
     * which disables the reopen guard in onVolumeViewClicked.
     */
    private long mVolumeControlDismissTime;
    /**
     * Polling task created in initViews; updateProgressAction removes it before posting it again,
     * which keeps at most one refresh pending.
     */
    private Runnable mUpdateProgressAction;

    public MediaControlsLayout(@NonNull Context context) {
        this(context, null);
    }

    public MediaControlsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The controlLayout attribute can swap in another layout, falling back to
     * layout_player_video_control. The TypedArray is recycled in finally even if reading it
     * throws. Any control whose id is absent from the inflated layout stays null, and the update
     * methods check for that.
     */
    public MediaControlsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int controlLayout = R.layout.layout_player_video_control;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MediaControlsLayout, 0, 0);
        try {
            controlLayout = a.getResourceId(R.styleable.MediaControlsLayout_controlLayout, controlLayout);
        } finally {
            a.recycle();
        }

        LayoutInflater.from(context).inflate(controlLayout, this);

        // Must follow inflation, because initViews finds the controls among the inflated children.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26530).isSupported) {
            return;
        }

        mPlayView = findViewById(R.id.ui_player_play_btn);
        if (mPlayView != null) {
            mPlayView.setOnClickListener(mComponentListener);
        }

        mPauseView = findViewById(R.id.ui_player_pause_btn);
        if (mPauseView != null) {
            mPauseView.setOnClickListener(mComponentListener);
        }

        mPositionText = findViewById(R.id.ui_player_play_position);
        mProgressView = findViewById(R.id.ui_player_play_progress);
        // Only a SeekBar accepts drags; a plain ProgressBar is display-only and gets no listener,
        // so mProgressViewDragging then never becomes true.
        if (mProgressView != null && mProgressView instanceof SeekBar) {
            ((SeekBar) mProgressView).setOnSeekBarChangeListener(mComponentListener);
        }

        mDurationText = findViewById(R.id.ui_player_play_duration);
        mVolumeBtn = findViewById(R.id.ui_player_volume_btn);
        if (mVolumeBtn != null) {
            mVolumeBtn.setOnClickListener(mComponentListener);
        }

        // These four are public and get no listener here; callers wire them up directly.
        mPrevBtn = findViewById(R.id.ui_player_prev_btn);
        mNextBtn = findViewById(R.id.ui_player_next_btn);
        mCollectBtn = findViewById(R.id.ui_player_collect_btn);
        mOptionBtn = findViewById(R.id.ui_player_option_btn);

        // The runnable calls back into updateProgressAction, which reposts it, forming the 400 ms
        // refresh loop.
        mUpdateProgressAction = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26552).isSupported) {
                    return;
                }
                updateProgressAction();
            }
        };
    }

    /**
     * 修改进度条的 Padding
     */
    public void setProgressViewPadding(int left, int right) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(right)}, this, changeQuickRedirect, false, 26531).isSupported) {
            return;
        }
        // Keeps the current top and bottom padding and expects the inflated layout to contain the
        // progress view.
        mProgressView.setPadding(left, mProgressView.getPaddingTop(), right, mProgressView.getPaddingBottom());
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26532).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
        // mIsAttachedToWindow must be set first, because updateProgressAction returns early while
        // it is false.
        updateProgressAction();
        if (mPlayer != null) {
            mPlayer.addListener(mComponentListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26533).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
        // Stops the refresh loop so no callback runs on a detached view.
        removeCallbacks(mUpdateProgressAction);
        if (mPlayer != null) {
            mPlayer.removeListener(mComponentListener);
        }
    }

    public void setPlayer(IMediaPlayer player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26534).isSupported) {
            return;
        }
        // The same player is ignored, so its listener is not removed and added again.
        if (mPlayer == player) {
            return;
        }
        // Unregister from the old player so its events no longer drive this layout.
        if (mPlayer != null) {
            mPlayer.removeListener(mComponentListener);
        }
        this.mPlayer = player;
        if (mPlayer != null) {
            mPlayer.addListener(mComponentListener);
        }
        // Refreshes at once; with a null player, updatePlayProgressView resets the progress and
        // position to zero.
        updateProgressAction();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26535).isSupported) {
            return;
        }

        if (mPlayer != null) {
            mPlayer.addListener(mComponentListener);
        }
        // Visibility must be VISIBLE before updateProgressAction runs, because it checks
        // isVisible.
        setVisibility(VISIBLE);
        updateProgressAction();
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26536).isSupported) {
            return;
        }

        if (mPlayer != null) {
            mPlayer.removeListener(mComponentListener);
        }
        // Together with the listener removal, this stops both player events and polling from
        // refreshing the hidden controls.
        removeCallbacks(mUpdateProgressAction);
        setVisibility(GONE);
    }

    public boolean isVisible() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26537);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Checks only this view's own visibility flag, not its ancestors'.
        return getVisibility() == VISIBLE;
    }

    public void setOnControlViewListener(OnControlViewListener controlViewListener) {
        this.mControlViewListener = controlViewListener;
    }

    private void updateProgressAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26538).isSupported) {
            return;
        }

        // When either condition is false, nothing is refreshed or scheduled; show() or
        // onAttachedToWindow restarts the loop later.
        if (isVisible() && mIsAttachedToWindow) {
            // Drops any pending run, so repeated calls from player events do not stack extra
            // loops.
            removeCallbacks(mUpdateProgressAction);
            updateUIAll();
            // Polls only while the player is set to play; once it pauses, the loop stops until the
            // next player event or show call.
            if (mPlayer != null && mPlayer.isPlayWhenReady()) {
                postDelayed(mUpdateProgressAction, 400);
            }
        }
    }

    /**
     * 更新播放器所有UI元素
     */
    private void updateUIAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26539).isSupported) {
            return;
        }
        updatePlayPauseBtn();
        updatePlayProgressView();
    }

    /**
     * 更新播放/暂停按钮状态
     */
    private void updatePlayPauseBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26540).isSupported) {
            return;
        }
        // A null player counts as not playing, so the play button shows.
        updatePlayPauseBtn((mPlayer != null && mPlayer.isPlayWhenReady()));
    }

    /**
     * 更新播放/暂停按钮状态
     *
     * @param isPlaying 是否在播放
     */
    private void updatePlayPauseBtn(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26541).isSupported) {
            return;
        }
        // Exactly one of the two buttons is visible: play while stopped, pause while playing.
        if (mPlayView != null) {
            mPlayView.setVisibility(isPlaying ? GONE : VISIBLE);
        }
        if (mPauseView != null) {
            mPauseView.setVisibility(isPlaying ? VISIBLE : GONE);
        }
    }

    /**
     * 更新播放器进度条
     */
    private void updatePlayProgressView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26542).isSupported) {
            return;
        }
        // Without a player, both bars and the position text reset to zero; the duration text keeps
        // its last value.
        if (mPlayer == null) {
            if (mProgressView != null) {
                mProgressView.setProgress(0);
                mProgressView.setSecondaryProgress(0);
            }
            updatePositionText(0);
            return;
        }

        int position = (int) mPlayer.getCurrentPosition();
        int duration = (int) mPlayer.getDuration();
        int loadingBuffered = mPlayer.getLoadedProgress();

        if (duration > 0) {
            // Progress is a percentage of the duration, e.g. position 30000 of duration 120000
            // gives 30000*100/120000 = 25.
            int pos = (int) (position * 100 / duration);
            updatePositionText(position);
            updateDurationText(duration);
            if (mProgressView != null) {
                // Negative loaded progress from the player is clamped to 0.
                mProgressView.setSecondaryProgress(loadingBuffered >= 0 ? loadingBuffered : 0);
                // During a drag the thumb belongs to the user, so only the texts and the buffered
                // bar advance.
                if (!mProgressViewDragging) {
                    mProgressView.setProgress(pos);
                }
            }
        } else {
            // With a zero or negative duration, the texts show 0 and the buffered bar clears, but
            // the primary progress keeps its old value.
            updatePositionText(0);
            updateDurationText(0);
            if (mProgressView != null) {
                mProgressView.setSecondaryProgress(0);
            }
        }
    }

    private void updatePositionText(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 26543).isSupported) {
            return;
        }
        if (mPositionText != null) {
            // Both time texts go through the same TimeFormatter call, so position and duration
            // read in the same format.
            mPositionText.setText(TimeFormatter.Companion.formatDuration(position));
        }
    }

    private void updateDurationText(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 26544).isSupported) {
            return;
        }
        if (mDurationText != null) {
            mDurationText.setText(TimeFormatter.Companion.formatDuration(duration));
        }
    }

    /**
     * ===================================================
     * 音量控制
     * ===================================================
     */
    private void onVolumeViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26545).isSupported) {
            return;
        }
        // A tap on the button while the popup shows dismisses it first as an outside touch; that
        // same tap must leave it closed rather than open it again.
        if (mVolumeControlDismissTime > 0
                && SystemClock.uptimeMillis() - mVolumeControlDismissTime < ViewConfiguration.getLongPressTimeout()) {
            return;
        }
        // With a 500 ms long-press timeout, a popup dismissed at uptime 10000 and a tap at 10050
        // give 50 < 500, so the guard above swallows the tap. Otherwise the method toggles on the
        // tracked flag, which the dismiss listener also clears.
        if (mVolumeControlViewShowed) {
            hideVolumeControlView();
        } else {
            showVolumeControlView();
        }
    }

    // 显示音量控制器
    private void showVolumeControlView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26546).isSupported) {
            return;
        }
        // With no player there is no volume to read or set, so the popup stays closed.
        if (mPlayer == null) {
            return;
        }

        if (mVolumeControlPopup == null) {
            if (mVolumeBar == null) {
                // A 188 dp square centered in the 200 dp popup; the 270-degree rotation turns the
                // horizontal bar vertical, with low values at the bottom.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ExViewUtil.dpToPxRounded(getContext(), 188),
                        ExViewUtil.dpToPxRounded(getContext(), 188));
                params.gravity = Gravity.CENTER;

                mVolumeBar = new SeekBar(getContext());
                mVolumeBar.setSplitTrack(false);
                mVolumeBar.setLayoutParams(params);
                mVolumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_media_seekbar));
                mVolumeBar.setThumb(getResources().getDrawable(R.drawable.thumb_media_seek_bar));
                mVolumeBar.setRotation(270f);
                mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 26553).isSupported) {
                            return;
                        }
                        // Volume is applied only when the drag ends, as the fraction progress/max,
                        // e.g. 40 of 100 gives 0.4. Progress 0 also switches the button icon to
                        // mute, and the popup then closes.
                        int progress = seekBar.getProgress();
                        float volume = (float) progress / seekBar.getMax();
                        if (mPlayer != null) {
                            mPlayer.setVolume(volume);
                        }
                        if (progress == 0) {
                            mVolumeBtn.setImageResource(R.drawable.ic_media_mute);
                        } else {
                            mVolumeBtn.setImageResource(R.drawable.ic_media_volume);
                        }
                        hideVolumeControlView();
                    }
                });
            }

            mVolumeControlPopup = new RelativePopupWindow(getContext());
            mVolumeControlPopup.setWidth(ExViewUtil.dpToPxRounded(getContext(), 200));
            mVolumeControlPopup.setHeight(ExViewUtil.dpToPxRounded(getContext(), 200));
            mVolumeControlPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26554).isSupported) {
                        return;
                    }
                    // Every dismissal, whether by an outside touch or by hideVolumeControlView,
                    // resets the state here and stamps the time used by the reopen guard.
                    // Detaching and nulling the bar means the next show builds a new one.
                    mVolumeControlPopup = null;
                    mVolumeControlViewShowed = false;
                    mVolumeControlDismissTime = SystemClock.uptimeMillis();
                    mVolumeBar.setOnSeekBarChangeListener(null);
                    mVolumeBar = null;
                }
            });
            mVolumeControlPopup.setFocusable(false);
            // Not focusable but outside-touchable, so a touch outside dismisses the popup; that
            // outside touch is the case the reopen guard in onVolumeViewClicked handles.
            mVolumeControlPopup.setOutsideTouchable(true);
            mVolumeControlPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Maps the current volume as a fraction of the player's maximum onto the bar, e.g. half
        // the maximum volume on a bar with max 100 gives progress 50.
        float volumePercent = mPlayer.getVolume() / mPlayer.getMaxVolume();
        int progress = (int) (mVolumeBar.getMax() * volumePercent);

        mVolumeBar.setProgress(progress);
        mVolumeControlPopup.setContentView(mVolumeBar);
        mVolumeControlPopup.showAtAnchor(mVolumeBtn, 1, 0, false);
        mVolumeControlViewShowed = true;
    }

    // 隐藏音量控制器
    private void hideVolumeControlView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26547).isSupported) {
            return;
        }
        // With no popup open, only the flag is cleared; otherwise dismiss runs the listener that
        // clears the popup, the bar and the flag and records the time.
        if (mVolumeControlPopup != null) {
            mVolumeControlPopup.dismiss();
        }
        mVolumeControlViewShowed = false;
    }

    /**
     * One object registered as the player listener, the click listener and the progress SeekBar
     * listener. Each player event it overrides triggers a refresh: most call updateProgressAction,
     * and a finished seek calls updatePlayProgressView.
     */
    private final class ComponentListener extends DefaultPlayerEventListener implements OnClickListener,
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onPlaybackStateChanged(IMediaPlayer player, int playWhenReady) {
            if (PatchProxy.proxy(new Object[]{player, new Integer(playWhenReady)}, this, changeQuickRedirect, false, 26555).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onPrepare(IMediaPlayer player) {
            if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26556).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onPrepared(IMediaPlayer player) {
            if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26557).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer player, int percent) {
            if (PatchProxy.proxy(new Object[]{player, new Integer(percent)}, this, changeQuickRedirect, false, 26558).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onLoadStateChanged(IMediaPlayer player, int stateChanged) {
            if (PatchProxy.proxy(new Object[]{player, new Integer(stateChanged)}, this, changeQuickRedirect, false, 26559).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onRenderStart(IMediaPlayer player) {
            if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26560).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onStreamChanged(IMediaPlayer player, int streamType) {
            if (PatchProxy.proxy(new Object[]{player, new Integer(streamType)}, this, changeQuickRedirect, false, 26561).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onCompletion(IMediaPlayer player) {
            if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 26562).isSupported) {
                return;
            }
            updateProgressAction();
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26563).isSupported) {
                return;
            }
            // Reports every click to ClickAgent before handling it.
            ClickAgent.onClick(v);
            // Play and pause call the player first and then notify mControlViewListener; with no
            // player, neither happens.
            if (v == mPlayView) {
                if (mPlayer != null) {
                    mPlayer.play();
                    if (mControlViewListener != null) {
                        mControlViewListener.onVideoPlayBtnClick();
                    }
                }
            } else if (v == mPauseView) {
                if (mPlayer != null) {
                    mPlayer.pause();
                    if (mControlViewListener != null) {
                        mControlViewListener.onVideoPauseBtnClick();
                    }
                }
            }

            // Checked apart from the play/pause branch; since the volume button is a different
            // view, at most one branch acts.
            if (v == mVolumeBtn) {
                onVolumeViewClicked();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 26564).isSupported) {
                return;
            }
            // Stops polling from moving the thumb while the user drags it.
            mProgressViewDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 26565).isSupported) {
                return;
            }
            // The flag is cleared before seeking so the next refresh moves the thumb again. The
            // target scales progress back onto the duration, e.g. progress 25 of max 100 with
            // duration 120000 gives 30000.
            mProgressViewDragging = false;
            if (mPlayer != null) {
                int duration = mPlayer.getDuration();
                int newPosition = seekBar.getProgress() * duration / seekBar.getMax();
                mPlayer.seekTo(newPosition);
                // If the player was set to play, play is called again after the seek.
                if (mPlayer.isPlayWhenReady()) {
                    mPlayer.play();
                }
            }
        }

        @Override
        public void onSeekComplete(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26566).isSupported) {
                return;
            }
            // A finished seek refreshes only the progress views, not the buttons, and does not
            // restart the polling loop.
            updatePlayProgressView();
        }
    }

    /**
     * Callbacks for button taps, fired in ComponentListener.onClick after the matching play or
     * pause call on the player.
     */
    public interface OnControlViewListener {
        void onVideoPlayBtnClick();

        void onVideoPauseBtnClick();
    }
}

/*
 * Hosts a video player's output inside a frame layout. A lazily created TextureView supplies a
 * Surface that callers fetch with getSurface, and an overlay of loading and error views follows
 * events from the attached player. Call prepareSurfaceView before the Surface can exist, and call
 * releaseSurfaceView to free it and drop the TextureView. In reuse mode the Surface and its
 * SurfaceTexture outlive a detached TextureView and are reattached to the next one, guarded by
 * mTextureValid. Texture callbacks are forwarded to an optional external listener, and its
 * destroyed result decides whether the surface state is reset.
 */
package com.ss.android.ex.ui.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ex.ui.R;
import com.ss.android.ex.ui.video.DefaultPlayerEventListener;
import com.ss.android.ex.ui.video.IMediaPlayer;
import com.ss.android.ex.ui.video.PlayerEventListener;

public class VideoRenderView extends FrameLayout {

    private TextureView mTextureView;
    private boolean mIsReuseSurfaceTexture = false;//默认不开启
    /**
     * True while the kept Surface belongs to a live texture in reuse mode. releaseSurface clears
     * it, and onSurfaceTextureAvailable reads it to decide whether the kept Surface may be reused.
     */
    private boolean mTextureValid = false;
    private Surface mSurface = null;
    private SurfaceTexture mSurfaceTexture = null;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;

    private IMediaPlayer mPlayer;
    /**
     * A single instance is kept so that setPLayer removes from the previous player exactly the
     * listener it added.
     */
    private final PlayerEventListener mPlayerEventListener = new VideoPlayerEventListener();

    private  View mStatusView;
    private  View mLoadingView;
    private  View mErrorView;
    private  View mRetryBtn;
    private boolean mEnableShowStatusView = true;
    /**
     * Remembered so the retry button gets the right visibility when the status layout is inflated
     * later.
     */
    private boolean mShowRetryBtn = true;

    public VideoRenderView(@NonNull Context context) {
        this(context, null);
    }

    public VideoRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches the listener from the old player before attaching it to the new one, so only one
     * player drives the overlay. Passing null only detaches. The retry button calls play on
     * whichever player is current at click time.
     */
    public void setPLayer(IMediaPlayer player) {
        if (mPlayer != null) {
            mPlayer.removeListener(mPlayerEventListener);
        }

        mPlayer = player;
        if (mPlayer != null) {
            player.addListener(mPlayerEventListener);
        }
    }

    /**
     * Returns null until the first onSurfaceTextureAvailable and again after any release.
     */
    public Surface getSurface() {
        return mSurface;
    }


    /**
     * Does nothing if a TextureView already exists, so repeated calls keep the same view and its
     * listener.
     */
    public void prepareSurfaceView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTextureView.setLayoutParams(layoutParams);
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (isReuseSurfaceTexture()) {
                        // Example: a Surface kept from a previous TextureView, with mTextureValid
                        // still true and the Surface still valid, survives this check. If
                        // releaseSurface cleared the flag or the Surface went invalid, it is
                        // released and rebuilt from the new texture below.
                        if (mSurface != null && (!mTextureValid || !mSurface.isValid())) {
                            // Surface was created by the old texture, release it.
                            mSurface.release();
                            mSurface = null;
                            mSurfaceTexture = null;
                        }
                        if (mSurface == null) {
                            mSurface = new Surface(surface);
                            mSurfaceTexture = surface;
                        } else {
                            try {
                                // From Jelly Bean on, the saved texture replaces the one the view
                                // just created, so the existing Surface keeps drawing into it.
                                // Older releases lack TextureView.setSurfaceTexture, so they wrap
                                // the incoming texture in a new Surface instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (mSurfaceTexture != null) {
                                        mTextureView.setSurfaceTexture(mSurfaceTexture);
                                    }
                                } else {
                                    mSurface = new Surface(surface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mTextureValid = true;
                    } else {
                        if (mSurface != null) {
                            mSurface.release();
                        }
                        mSurface = new Surface(surface);
                        mSurfaceTexture = surface;
                    }

                    // In reuse mode this passes the kept texture, which can differ from the one
                    // the view just created.
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.onSurfaceTextureAvailable(mSurfaceTexture, width, height);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Only a Surface whose texture is no longer marked valid is dropped here. A
                    // valid one is kept for the next TextureView.
                    if (isReuseSurfaceTexture() && !mTextureValid && mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                        mSurfaceTexture = null;
                    }

                    // Under the TextureView contract, returning true lets the view release the
                    // texture, while false leaves it alive for the caller. With no external
                    // listener the result is false and the Surface state is kept.
                    boolean ret = false;
                    if (mSurfaceTextureListener != null) {
                        ret = mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
                    }
                    // only reset the surface state when the listener reports the texture as released
                    if (ret) {
                        releaseSurface(false);
                    }
                    return ret;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
                    }
                }
            });
            // Index 0 keeps the video beneath the status overlay, which is inflated later as a
            // later child.
            addView(mTextureView, 0);
        }
    }

    /**
     * After this call, prepareSurfaceView must run again before a new Surface can appear.
     */
    public void releaseSurfaceView() {
        // 在移除前要release
        releaseSurface(true);

        if (mTextureView != null) {
            removeView(mTextureView);
            mTextureView = null;
        }
    }

    /**
     * @param release true时在复用模式下同时释放SurfaceTexture与Surface，内部回调传入false。
     */
    private void releaseSurface(boolean release) {
        // The SurfaceTexture is freed only on an explicit release in reuse mode. In every other case
        // its reference is only cleared, while the Surface is always released.
        if (release && isReuseSurfaceTexture() && mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        // Clearing the flag forces the next onSurfaceTextureAvailable in reuse mode to build a
        // fresh Surface.
        mTextureValid = false;
        mSurface = null;
        mSurfaceTexture = null;
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        this.mSurfaceTextureListener = surfaceTextureListener;
    }

    public void setReuseSurfaceTexture(boolean reuseSurfaceTexture) {
        this.mIsReuseSurfaceTexture = reuseSurfaceTexture;
    }

    private boolean isReuseSurfaceTexture() {
        return mIsReuseSurfaceTexture;
    }

    private final class VideoPlayerEventListener extends DefaultPlayerEventListener {

        @Override
        public void onPrepare(IMediaPlayer player) {
            super.onPrepare(player);
            showLoadingView();
        }

        @Override
        public void onPrepared(IMediaPlayer player) {
            super.onPrepared(player);
            hideStatusView();
        }

        @Override
        public void onPlaybackStateChanged(IMediaPlayer player, int state) {
            super.onPlaybackStateChanged(player, state);
            // State 3 shows the error view, and every other state hides the overlay.
            if (state == 3) {
                showErrorView();
            } else {
                hideStatusView();
            }
         }

        @Override
        public void onRenderStart(IMediaPlayer player) {
            super.onRenderStart(player);
        }

        @Override
        public void onError(IMediaPlayer player, int error, String errorMsg) {
            super.onError(player, error, errorMsg);
            showErrorView();
        }
    }

    /**
     * Inflates only once, attaching the layout to this view after the TextureView so the overlay
     * draws on top. Later calls return at once.
     */
    private void initStatusView() {
        if (mStatusView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View root = inflater.inflate(R.layout.layout_player_video_status, this, true);
            mStatusView = root.findViewById(R.id.statusContainer);
            mLoadingView = root.findViewById(R.id.loadingContainer);
            mErrorView = root.findViewById(R.id.errorContainer);

            // The retry button is looked up inside the status container, so the layout must nest
            // it there.
            mRetryBtn = mStatusView.findViewById(R.id.playerRetryBtn);
            mRetryBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer != null) {
                        mPlayer.play();
                    }
                }
            });

            setRetryBtnVisible(mShowRetryBtn);
        }
    }

    private void showErrorView() {
        // When disabled, nothing is inflated or shown, but an overlay that is already visible
        // stays until hideStatusView runs.
        if (!mEnableShowStatusView) return;
        initStatusView();
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        mStatusView.setVisibility(VISIBLE);
    }

    private void showLoadingView() {
        if (!mEnableShowStatusView) return;
        initStatusView();
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mStatusView.setVisibility(VISIBLE);
    }

    private void hideStatusView() {
        // Does nothing if the overlay was never inflated, so early hide events need no guard.
        if (mStatusView != null && mStatusView.getVisibility() == VISIBLE) {
            mStatusView.setVisibility(GONE);
        }
    }

    /***
     * default is enable
     */
    public void enableStatusView(boolean enable) {
        this.mEnableShowStatusView = enable;
    }

    public void setRetryBtnVisible(boolean visible) {
        // Stored even before inflation, and initStatusView applies it once the button exists.
        mShowRetryBtn = visible;
        if (mRetryBtn != null) {
            mRetryBtn.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}

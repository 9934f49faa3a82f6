/*
 * Wraps one lazily created ExMediaPlayerImpl and wires it to an optional render view, an optional
 * controls layout and one event listener. Looping, the BOE flag, the image layout and the listener
 * are kept in fields, so they can be set before any player exists. prepareInternal applies them
 * when it builds the player; otherwise setters forward the value at once. release drops the player
 * and clears the remembered source, so the next prepare or play builds a new player and sets the
 * source again.
 */
package com.ss.android.ex.ui.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.ss.android.ex.ui.video.view.MediaControlsLayout;
import com.ss.android.ex.ui.video.view.VideoRenderView;

public class ExVideoPlayManager {

  private IMediaPlayer mPlayer;

  private boolean mLooping = false;

  private PlayerEventListener mPlayerEventListener;

  private String mMediaId = "";

  private String mCacheDir;

  private Context mContext;

  private VideoRenderView mVideoRenderView;

  private MediaControlsLayout mMediaControlsLayout;

  private boolean enableBoeUrl = false;
  private int imageLayoutOption = IMediaPlayer.IMAGE_LAYOUT_ASPECT_FIT;

  public ExVideoPlayManager(@NonNull Context context,
      VideoRenderView videoRenderView, MediaControlsLayout controlsLayout, String cacheDir) {
    this.mContext = context;
    this.mVideoRenderView = videoRenderView;
    this.mMediaControlsLayout = controlsLayout;
    this.mCacheDir = cacheDir;
    init();
  }

  private void init() {
    if (mVideoRenderView != null) {
      // When the texture becomes available after a player exists, the surface is handed over here;
      // if prepare ran earlier with no surface, this is where the player gets one.
      mVideoRenderView.setSurfaceTextureListener(
          new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
              if (mPlayer != null) {
                mPlayer.setSurface(mVideoRenderView.getSurface());
              }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
              return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
          });
    }
  }

  // 打开boe调试接口
  public void enableBoeUrl() {
    enableBoeUrl = true;
  }

  public void setImageLayoutAspectFit() {
    setImageLayoutOption(IMediaPlayer.IMAGE_LAYOUT_ASPECT_FIT);
  }

  public void setImageLayoutFill() {
    setImageLayoutOption(IMediaPlayer.IMAGE_LAYOUT_TO_FILL);
  }

  public void setImageLayoutAspectFill() {
    setImageLayoutOption(IMediaPlayer.IMAGE_LAYOUT_ASPECT_FILL);
  }

  /**
   * Stored so that a player built later gets the same option when prepareInternal creates it.
   */
  private void setImageLayoutOption(int option) {
    imageLayoutOption = option;
    if (mPlayer != null) {
      mPlayer.setImageLayoutOption(option);
    }
  }

  private void prepareInternal(String path) {
    // Runs on the first prepare after construction or release. Stored settings are applied here,
    // and the listener is added here because setPlayerEventListener only forwards to an existing
    // player.
    if (mPlayer == null) {
      mPlayer = new ExMediaPlayerImpl(mContext);
      mPlayer.setBoe(enableBoeUrl);
      mPlayer.setDefaultFileCacheDir(mCacheDir);
      mPlayer.setLooping(mLooping);
      mPlayer.setImageLayoutOption(this.imageLayoutOption);
      if (mVideoRenderView != null) {
        mVideoRenderView.setPLayer(mPlayer);
      }
      if (mMediaControlsLayout != null) {
        mMediaControlsLayout.setPlayer(mPlayer);
      }
      if (mPlayerEventListener != null) {
        mPlayer.addListener(mPlayerEventListener);
      }
    }
    // Done on every prepare, not just on creation; if getSurface is still null, the surface
    // callback in init attaches it later.
    if (mVideoRenderView != null) {
      mVideoRenderView.prepareSurfaceView();
      if (mVideoRenderView.getSurface() != null) {
        mPlayer.setSurface(mVideoRenderView.getSurface());
      }
    }
    // Repeating the last path skips setMediaSource. For example, play("a") then play("a") sets the
    // source once and only plays again; TextUtils.equals also treats two nulls as equal.
    if (!TextUtils.equals(mMediaId, path)) {
      mMediaId = path;
      mPlayer.setMediaSource(path, "");
    }
  }

  /**
   * Returns 0 when no player exists, before the first prepare or after release.
   */
  public int getPlayProgress() {
    if (mPlayer != null) {
      return mPlayer.getCurrentPosition();
    }
    return 0;
  }

  /**
   * 设置播放器状态监听器
   */
  public void setPlayerEventListener(PlayerEventListener playerEventListener) {
    // Passing the same instance does nothing, so a listener is never added twice; with no player,
    // the new listener is only stored for prepareInternal.
    if (mPlayerEventListener != playerEventListener) {
      if (mPlayer != null) {
        mPlayer.removeListener(mPlayerEventListener);
        mPlayer.addListener(playerEventListener);
      }
      mPlayerEventListener = playerEventListener;
    }
  }


  public void setLooping(boolean loop) {
    mLooping = loop;
    if (mPlayer != null) {
      mPlayer.setLooping(mLooping);
    }
  }

  public void seekTo(int seekTimeInMillion) {
    if (mPlayer != null) {
      mPlayer.seekTo(seekTimeInMillion);
    }
  }

  public void prepare(String fileNameString) {
    prepareInternal(fileNameString);
  }

  /**
   * prepare always leaves mPlayer non-null, so play needs no null check.
   */
  public void play(String fileNameString) {
    prepare(fileNameString);
    mPlayer.play();
  }

  /**
   * Does nothing unless prepare or play has run since construction or the last release.
   */
  public void resume() {
    if (mPlayer != null) {
      mPlayer.play();
    }
  }

  public void pause() {
    if (mPlayer != null) {
      mPlayer.pause();
    }
  }

  public void stop() {
    if (mPlayer != null) {
      mPlayer.stop();
    }
  }

  /**
   * The views drop their player reference before it is released. Resetting mMediaId makes the next
   * prepare set the source even for the same path.
   */
  public void release() {
    if (mVideoRenderView != null) {
      mVideoRenderView.setPLayer(null);
      mVideoRenderView.releaseSurfaceView();
    }
    if (mMediaControlsLayout != null) {
      mMediaControlsLayout.setPlayer(null);
    }
    if (mPlayer != null) {
      mPlayer.release();
    }
    mPlayer = null;
    mMediaId = "";
  }
}

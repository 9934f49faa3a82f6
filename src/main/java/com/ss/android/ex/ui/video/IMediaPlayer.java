/*
 * Defines the player contract that ExVideoPlayManager drives: source, surface, layout, transport,
 * volume, position queries, listeners and looping. Its constants form three groups. Playback
 * states and load states are reported through PlayerEventListener, and the layout modes are passed
 * to setImageLayoutOption.
 */
package com.ss.android.ex.ui.video;

import android.view.Surface;

import androidx.annotation.FloatRange;

public interface IMediaPlayer {

  int PLAYBACK_STATE_STOPPED = 0;
  int PLAYBACK_STATE_PLAYING = 1;
  int PLAYBACK_STATE_PAUSED = 2;
  int PLAYBACK_STATE_ERROR = 3;

  int LOAD_STATE_UNKNOWN = 0;
  int LOAD_STATE_PLAYABLE = 1;
  int LOAD_STATE_STALLED = 2;
  int LOAD_STATE_ERROR = 3;

  /**
   * ExVideoPlayManager uses aspect fit until one of its layout setters picks another mode.
   */
  int IMAGE_LAYOUT_ASPECT_FIT = 0;
  int IMAGE_LAYOUT_TO_FILL = 1;
  int IMAGE_LAYOUT_ASPECT_FILL = 2;

  /**
   * 设置文件缓存位置
   */
  void setDefaultFileCacheDir(String cacheDir);

  /**
   * 设置下载文件的url
   */
  void setMediaSource(final String path, String codecName);

  void setSurface(final Surface surface);

  void setImageLayoutOption(final int option);

  void play();

  void pause();

  void stop();

  void release();

  void seekTo(int time);

  /**
   * The annotation limits volume to the range 0.0 to 1.0 inclusive.
   */
  void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);

  float getVolume();

  float getMaxVolume();

  boolean isPlayWhenReady();

  int getCurrentPosition();

  int getDuration();

  void addListener(final PlayerEventListener listener);

  void removeListener(final PlayerEventListener listener);

  void setLooping(final boolean isLooping);

  /**
   * 获取已经缓冲数据的播放位置
   */
  int getLoadedProgress();

  // 设置BOE 服务器播控，方便调试
  void setBoe(boolean isBoe);
}

package com.ss.android.ex.ui.video;

/**
 * Receives events from a player registered through addListener. ExVideoPlayManager keeps at most
 * one listener attached.
 */
public interface PlayerEventListener {

  /**
   * 首帧渲染回调
   */
  void onRenderStart(IMediaPlayer player);

  /**
   * Called back when player`s load state changed
   *
   * @param state one of {@link IMediaPlayer#LOAD_STATE_PLAYABLE
   *              IMediaPlayer.LOAD_STATE_STALLED
   *              IMediaPlayer.LOAD_STATE_ERROR IMediaPlayer.LOAD_STATE_UNKNOWN}
   */
  void onLoadStateChanged(IMediaPlayer player, int state);

  void onPrepare(IMediaPlayer player);

  void onPrepared(IMediaPlayer player);

  /**
   * Called back when player`s state changed
   *
   * @param state one of {@link IMediaPlayer#PLAYBACK_STATE_STOPPED
   *              IMediaPlayer.PLAYBACK_STATE_PLAYING
   *              IMediaPlayer.PLAYBACK_STATE_PAUSED
   *              IMediaPlayer.PLAYBACK_STATE_ERROR}
   */
  void onPlaybackStateChanged(IMediaPlayer player, int state);

  /**
   * Called back when a media source has finished playing to completion
   */
  void onCompletion(IMediaPlayer player);

  /**
   * 通知流切换为的新的分辨率
   */
  void onStreamChanged(IMediaPlayer player, int streamType);

  /**
   * Called back on an internal playback error
   */
  void onError(IMediaPlayer player, int error, String eventId);

  /**
   * Called back when an internal seek has completed
   */
  void onSeekComplete(boolean isSeek);

  void onBufferingUpdate(IMediaPlayer player, int percent);
}

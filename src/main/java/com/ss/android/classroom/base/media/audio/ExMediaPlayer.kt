/*
 * Wraps MediaPlayer to track its playback state: each overridden call delegates first and then
 * updates status, so a call that throws leaves the state unchanged.
 */
package com.ss.android.classroom.base.media.audio

import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener

class ExMediaPlayer : MediaPlayer(), OnCompletionListener {


  private var completionListener: OnCompletionListener? = null

  /**
   * Readable anywhere, but changed only by this class's overrides.
   */
  var status = Status.IDLE
    private set

  override fun reset() {
    super.reset()
    status = Status.IDLE
  }

  override fun setOnBufferingUpdateListener(bufferingUpdateListener: OnBufferingUpdateListener?) {
    super.setOnBufferingUpdateListener(bufferingUpdateListener)
  }

  override fun setDataSource(path: String) {
    super.setDataSource(path)
    // Only this String overload marks INITIALIZED; other setDataSource overloads leave status as
    // it was.
    status = Status.INITIALIZED
  }

  override fun start() {
    super.start()
    status = Status.STARTED
  }

  override fun setOnCompletionListener(listener: OnCompletionListener) {
    // Registers itself as the real listener so status becomes COMPLETED before the caller's
    // listener runs.
    super.setOnCompletionListener(this)
    this.completionListener = listener
  }

  override fun onCompletion(mp: MediaPlayer) {
    status = Status.COMPLETED
    if (null != completionListener) {
      completionListener!!.onCompletion(mp)
    }
  }

  override fun stop() {
    super.stop()
    status = Status.STOPPED
  }

  override fun pause() {
    super.pause()
    status = Status.PAUSED
  }

  enum class Status {
    IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
  }

}

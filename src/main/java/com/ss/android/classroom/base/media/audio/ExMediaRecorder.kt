/*
 * Wraps MediaRecorder and records, after each successful lifecycle call, which state the recorder
 * entered.
 */
package com.ss.android.classroom.base.media.audio

import android.media.MediaRecorder

class ExMediaRecorder : MediaRecorder() {

  /**
   * Stays null until the first overridden call, since no state is set at construction.
   */
  private var status: Status? = null

  enum class Status {
    IDLE, PREPARE, STARTED, PAUSED, STOPPED, RELEASE
  }

  override fun start() {
    super.start()
    status = Status.STARTED
  }

  override fun stop() {
    super.stop()
    status = Status.STOPPED
  }

  override fun reset() {
    super.reset()
    status = Status.IDLE
  }

  override fun prepare() {
    super.prepare()
    status = Status.PREPARE
  }

  override fun pause() {
    super.pause()
    status = Status.PAUSED
  }

  override fun release() {
    super.release()
    status = Status.RELEASE
  }
}

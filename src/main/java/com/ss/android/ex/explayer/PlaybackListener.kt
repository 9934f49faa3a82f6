/*
 * Contract for objects that start and stop playback and accept a VideoPlayer callback.
 */
package com.ss.android.ex.explayer

/**
 * 播放监听类，
 */
interface PlaybackListener {
    fun start()

    fun stop()

    fun setListener(playbackCallback: VideoPlayer?)
}

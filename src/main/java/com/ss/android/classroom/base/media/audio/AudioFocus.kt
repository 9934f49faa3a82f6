package com.ss.android.classroom.base.media.audio

import android.content.Context
import android.media.AudioManager

/**
 * The audio focus of the player on the music stream; requestFocus takes it when playback starts,
 * abandonFocus gives it back when playback pauses or stops.
 */
class AudioFocus(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    fun requestFocus() {
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    fun abandonFocus() {
        audioManager.abandonAudioFocus(listener)
    }
}

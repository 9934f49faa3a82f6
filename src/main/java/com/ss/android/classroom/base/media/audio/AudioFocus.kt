package com.ss.android.classroom.base.media.audio

import android.content.Context
import android.media.AudioManager

/**
 * The audio focus of the player on the music stream; abandonFocus gives it back when playback ends.
 */
class AudioFocus(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    fun abandonFocus() {
        audioManager.abandonAudioFocus(listener)
    }
}

package com.ss.android.ex.exsong

/**
 * Transport commands from the media session (notification, headset, lock screen) that the
 * playing service carries out.
 */
interface PlayerControlListener {
    fun onPlay()

    fun onPause()

    fun onStop()

    fun onSkipToNext()

    fun onSkipToPrevious()
}

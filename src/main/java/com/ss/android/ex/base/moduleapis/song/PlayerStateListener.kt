/*
 * Callback reporting whether the player is playing and whether it is initialized.
 */
package com.ss.android.ex.base.moduleapis.song

interface PlayerStateListener {
    fun onPlayerStateChanged(isPlaying: Boolean, isInited: Boolean)
}

/*
 * Service contract for the song player: set up with an Application, launch the audio player, and
 * add or remove state listeners.
 */
package com.ss.android.ex.base.moduleapis.song

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface ISong : IService {
    fun init(app: Application)
    fun launchAudioPlayer(context: Context, autoPlay: Boolean, fromPosition: String)
    fun addOnPlayerStateListener(songPlayerStateListener: PlayerStateListener)
    fun removeOnPlayerStateListener(songPlayerStateListener: PlayerStateListener)
}

/*
 * Plays short tones through a shared SoundPool, but only while a settings event has switched tones
 * on.
 */
package com.ss.android.classroom.base.media.sound

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.ss.android.classroom.base.event.BaseEvent
import com.ss.android.classroom.base.event.ClassroomEvent
import com.ss.android.classroom.base.event.EventCenter
import com.ss.android.classroom.base.event.EventListener

class ToneSoundPlayer private constructor() : EventListener(0) {
  companion object {
    /**
     * Declared before the init block, so instance already exists when it is registered as a
     * listener.
     */
    val instance = ToneSoundPlayer()
    /**
     * Starts off, so nothing plays until the first SettingToneEvent arrives.
     */
    private var  toneEnabled = false
    private var soundPool: SoundPool? =
        SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            ).build()

    init {
      EventCenter.addListener("SettingToneEvent", instance)
    }

  }



  override fun callback(event: BaseEvent): Boolean {
    toneEnabled = (event as ClassroomEvent).enabled
    return false
  }

  fun playSound(soundId: Int) {
    if (toneEnabled) {
      // Full volume on both channels, priority 0, no looping, normal rate.
      soundPool?.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
    }
  }


}

package com.ss.android.ex.explayer

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.atomic.AtomicBoolean

class PlayStatusUpdater(val exMediaPlayerImpl: ExMediaPlayerImpl) {
    companion object {
        /**
         * The thread and playing flag are shared by all instances, so one stopUpdating halts
         * rescheduling for every instance.
         */
        private val updateThread = HandlerThread("audio-player-update-play-status")
        private val playing = AtomicBoolean(true)

        init {
            updateThread.start()
        }
    }

    // Message 1 triggers a progress update and reschedules itself while playing
    private val handler: Handler = object : Handler(updateThread.looper) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                exMediaPlayerImpl.notifyProgress()
            }
            if (playing.get()) startUpdating()
        }
    }

    fun startUpdating() {
        playing.set(true)
        // Clearing first keeps one pending tick, so progress fires about every 100 ms.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 100)
    }

    fun stopUpdating() {
        playing.set(false)
        handler.removeMessages(1)
    }
}

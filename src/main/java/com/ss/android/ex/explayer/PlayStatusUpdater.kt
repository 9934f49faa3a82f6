/*
 * Polls an ExMediaPlayerImpl for progress every 100 ms on one background thread shared by all
 * updaters. startUpdating queues a message that reschedules itself, and stopUpdating clears the
 * flag and the queued message under the same lock, so no new tick is queued once it returns.
 */
package com.ss.android.ex.explayer

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.atomic.AtomicBoolean

class PlayStatusUpdater(val exMediaPlayerImpl: ExMediaPlayerImpl) {
    companion object {
        /**
         * The thread is shared by all instances; each instance keeps its own playing flag.
         */
        private val updateThread = HandlerThread("audio-player-update-play-status")

        init {
            updateThread.start()
        }
    }

    private val playing = AtomicBoolean(true)

    // Message 1 triggers a progress update and reschedules itself while playing
    private val handler: Handler = object : Handler(updateThread.looper) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                exMediaPlayerImpl.notifyProgress()
            }
            // Checking the flag and requeueing under the lock that stopUpdating also takes stops a
            // tick already in flight from requeueing after a stop.
            synchronized(playing) {
                if (playing.get()) {
                    removeMessages(1)
                    sendEmptyMessageDelayed(1, 100)
                }
            }
        }
    }

    fun startUpdating() {
        playing.set(true)
        // Clearing first means repeated starts leave a single pending tick.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 100)
    }

    fun stopUpdating() {
        synchronized(playing) {
            playing.set(false)
            handler.removeMessages(1)
        }
    }
}

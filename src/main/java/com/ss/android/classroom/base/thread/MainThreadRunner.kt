package com.ss.android.classroom.base.thread

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the UI thread: run() at once when already there, otherwise posted; post() always
 * posts.
 */
object MainThreadRunner {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun run(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    @JvmStatic
    fun post(block: () -> Unit) {
        handler.post { block() }
    }
}

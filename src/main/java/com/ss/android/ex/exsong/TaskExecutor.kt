/*
 * Offers two dispatch paths: post runs work on the main thread through a main-looper Handler made
 * on first use, and execute queues work on one background thread, so those tasks run one at a time
 * in submission order.
 */
package com.ss.android.ex.exsong

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executors

object TaskExecutor {

    @Volatile
    private var mainHandler: Handler? = null
    private val executor = Executors.newSingleThreadExecutor()

    private fun obtainHandler(): Handler {
        if (mainHandler == null) {
            synchronized(this) {
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mainHandler!!
    }

    fun post(runnable: Runnable) {
        obtainHandler().post(runnable)
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

}

/*
 * Holds the process-wide Application so other player code can reach a Context, and turns on engine
 * logging in debug mode; init must run before context is read.
 */
package com.ss.android.ex.explayer

import android.app.Application
import android.content.Context
import com.ss.ttvideoengine.utils.TTVideoEngineLog

object ExPlayerManager {
    private var app: Application? = null
    private var progressListener: ProgressListener? = null

    fun init(app: Application, debug: Boolean) {
        ExPlayerManager.app = app
        if (debug) {
            TTVideoEngineLog.turnOn(1, 1)
        }
    }

    /**
     * Throws an Exception while init has not yet stored an Application.
     */
    val context: Context
        get() = if (app != null) app!!.applicationContext else throw Exception("ExPlayerManager should be init firstly!!!")

    @Suppress("unused")
    fun notifyProgress(progress: Long) {
        if (progressListener != null) progressListener!!.onProgress(progress)
    }

    interface ProgressListener {
        fun onProgress(progress: Long)
    }
}

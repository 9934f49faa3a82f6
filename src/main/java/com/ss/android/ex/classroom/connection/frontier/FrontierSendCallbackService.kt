package com.ss.android.ex.classroom.connection.frontier

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ss.android.classroom.base.log.Logger

/**
 * Named in every frontier message as the component the channel SDK starts with the send result;
 * the result is only logged, replies arrive through FrontierMessageReceiver.
 */
class FrontierSendCallbackService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(TAG, "send result: ${intent?.extras?.keySet()?.joinToString { "$it=${intent.extras?.get(it)}" }}")
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "FrontierSendCallback"
    }
}

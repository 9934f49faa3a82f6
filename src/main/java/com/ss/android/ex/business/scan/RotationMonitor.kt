/*
 * Reports changes in the display's rotation value, driven by orientation sensor events. start
 * replaces any earlier session, enables an OrientationEventListener and stores the current
 * rotation as a baseline. Each event rereads the default display's rotation and calls the callback
 * only when it differs. stop disables the listener and clears the callback, after which events are
 * ignored.
 */
package com.ss.android.ex.business.scan

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.WindowManager

class RotationMonitor {

    private var orientationListener: OrientationEventListener? = null

    private var windowManager: WindowManager? = null

    private var callback: RotationListener? = null

    private var rotation = 0

    fun start(context: Context, callback: RotationListener?) {
        // Calling stop first keeps a repeated start from leaving an older listener enabled.
        stop()

        val appContext: Context = context.applicationContext
        this.callback = callback
        windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        orientationListener = object : OrientationEventListener(appContext, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                val wm = windowManager
                val callback = callback

                if (windowManager == null || callback == null) return

                val display = wm!!.defaultDisplay
                val newRotation = display.rotation
                if (newRotation != rotation) {
                    rotation = newRotation
                    callback.onRotationChanged(rotation)
                }
            }
        }
        orientationListener?.enable()

        // With this baseline, the callback fires only on a later change, not for the starting
        // rotation.
        rotation = windowManager!!.defaultDisplay.rotation
    }

    fun stop() {
        orientationListener?.disable()
        orientationListener = null
        windowManager = null
        callback = null
    }
}

/*
 * Runs a callback after five minutes without activity, but only while the device is unplugged.
 * start registers a receiver for battery broadcasts and arms the timer. Each battery broadcast is
 * turned into an on-battery flag and posted to the handler. setOnBattery stores that flag and,
 * while the receiver is registered, restarts the countdown through onActivity. Callers invoke
 * onActivity on each interaction to push the timeout back. stop cancels anything pending and
 * unregisters the receiver. All timing and state changes go through one Handler, so its message
 * queue is the shared state.
 */
package com.ss.android.ex.business.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.toolkit.ReceiverUtils

/**
 * Runs the provided callback after a period of inactivity while the device
 * is on battery power.
 */
class InactivityTimer(private val context: Context, private val callback: Runnable) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    private val powerStatusReceiver: BroadcastReceiver = PowerStatusReceiver()
    private var receiverRegistered = false
    private var onBattery = false

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. The
     * timeout callback and the posted battery updates both run on that thread.
     */
    private val handler: Handler = Handler()

    fun onActivity() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21130).isSupported) {
            return
        }
        // removeCallbacksAndMessages(null) clears every pending item on this handler. That
        // includes the armed timeout and any battery update that was posted but has not run yet.
        cancelTimeout()
        // While plugged in, nothing is rescheduled after the cancel, so the callback cannot fire
        // until the device goes back on battery.
        if (onBattery) {
            // 300 × 1000 = 300000 ms, which is five minutes.
            handler.postDelayed(callback, 300 * 1000.toLong())
        }
    }

    fun start() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21131).isSupported) {
            return
        }
        registerPowerReceiver()
        onActivity()
    }

    fun stop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21132).isSupported) {
            return
        }
        cancelTimeout()
        unregisterPowerReceiver()
    }

    private fun unregisterPowerReceiver() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21133).isSupported) {
            return
        }
        // The flag keeps a second stop from unregistering twice, which Android rejects with an
        // IllegalArgumentException.
        if (receiverRegistered) {
            context.unregisterReceiver(powerStatusReceiver)
            receiverRegistered = false
        }
    }

    private fun registerPowerReceiver() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21134).isSupported) {
            return
        }
        // Repeated start calls register the receiver only once.
        if (!receiverRegistered) {
            ReceiverUtils.registerReceiverSafely(context, powerStatusReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            receiverRegistered = true
        }
    }

    private fun cancelTimeout() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21135).isSupported) {
            return
        }
        handler.removeCallbacksAndMessages(null)
    }

    private fun setOnBattery(onBatt: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(onBatt), this, changeQuickRedirect, false, 21136).isSupported) {
            return
        }
        onBattery = onBatt
        // A broadcast that arrives after stop still updates the flag but does not arm the timer.
        if (receiverRegistered) {
            onActivity()
        }
    }

    private inner class PowerStatusReceiver : BroadcastReceiver() {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onReceive(context: Context, intent: Intent) {
            if (PatchProxy.proxy(arrayOf<Any>(context, intent), this, changeQuickRedirect, false, 21138).isSupported) {
                return
            }
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // EXTRA_PLUGGED is 0 on battery and a positive plug type on AC, USB or wireless. A
                // missing extra gives -1, which also counts as on battery. Example: 2 → false, 0 →
                // true.
                val isOnBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0
                // The state change is handed to the handler, so setOnBattery and onActivity run on
                // the handler's thread.
                handler.post(object : Runnable {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun run() {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21139).isSupported) {
                            return
                        }
                        setOnBattery(isOnBattery)
                    }
                })
            }
        }
    }
}

/*
 * On devices whose Build.MODEL contains one of three listed substrings, stops the runtime's
 * finalizer watchdog daemon by reflection. Callers use fixFinalizerWatchdog, which checks the
 * model with isAffectedDevice and only then calls stopFinalizerWatchdog. Stopping tries two
 * strategies in order: first it clears the daemon's thread field, and if that throws, it invokes
 * the daemon's stop method. Each failure, including a failed class or field lookup, is logged and
 * swallowed rather than passed to the caller.
 */
package com.ss.android.ex.toolkit

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Stops the finalizer watchdog daemon on the device models listed in [isAffectedDevice].
 */
object FinalizerWatchdogUtils {
    private fun isAffectedDevice(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 25854)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val model = Build.MODEL
        // A null or empty model counts as unaffected; otherwise the match is a case-sensitive
        // substring test, so any longer model name containing one of the strings also counts.
        return if (TextUtils.isEmpty(model)) {
            false
        } else model!!.contains("OPPO R9") || model.contains("OPPO A57") || model.contains("X9009")
    }

    fun fixFinalizerWatchdog() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 25855).isSupported) {
            return
        }
        if (!isAffectedDevice()) {
            return
        }
        stopFinalizerWatchdog()
    }

    private fun stopFinalizerWatchdog() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 25856).isSupported) {
            return
        }
        try {
            val finalizerWatchdogDaemonClass = Class.forName(
                    "java.lang.Daemons\$FinalizerWatchdogDaemon")

            // INSTANCE is read as a static field, hence get(null), and yields the single daemon
            // object that both strategies act on.
            val field = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE")
            field.isAccessible = true
            val finalizeDaemonObj = field.get(null)
            try {
                // getDeclaredField and getDeclaredMethod see only members declared on that exact
                // class, so these lookups target the superclass.
                val threadSuperClass: Class<*> = finalizerWatchdogDaemonClass.getSuperclass()
                val threadField = threadSuperClass.getDeclaredField("thread")
                threadField.isAccessible = true
                threadField.set(finalizeDaemonObj, null)
            } catch (e: Throwable) {
                Log.e("ExFinalizerWatchdog", "stopWatchDog, set null occur error:$e")
                e.printStackTrace()
                try {
                    val stopMethod = finalizerWatchdogDaemonClass.getSuperclass().getDeclaredMethod("stop")
                    stopMethod.isAccessible = true
                    stopMethod.invoke(finalizeDaemonObj)
                } catch (stopError: Throwable) {
                    Log.e("ExFinalizerWatchdog", "stopWatchDog, stop occur error:$stopError")
                    stopError.printStackTrace()
                }

            }

        } catch (e: Throwable) {
            Log.e("ExFinalizerWatchdog", "stopWatchDog, get object occur error:$e")
            e.printStackTrace()
        }

    }

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null
}

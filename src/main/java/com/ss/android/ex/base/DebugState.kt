/*
 * Holds a settable enabled flag and a debug-mode check that consults ExConfig and calls
 * AppLog.getServerDeviceId.
 */
package com.ss.android.ex.base

import com.ss.android.common.applog.AppLog

object DebugState {

    var enabled = false

    @JvmStatic
    fun isDebugMode():Boolean {
        if (ExConfig.isDebug()) {
            AppLog.getServerDeviceId()
            return false
        } else {
            return false
        }
    }
}

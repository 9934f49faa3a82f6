package com.ss.android.ex.business.commonbiz

import android.os.SystemClock
import com.ss.android.ex.monitor.QualityStatReporter

/**
 * Start-up timer for screens that can be the first one shown (opened from a link): reaching the
 * screen ends the cold-start measurement, which is reported once.
 */
object LaunchTimer {
    @JvmStatic
    fun end() {
        QualityStatReporter.reportColdStart(SystemClock.elapsedRealtime())
    }
}

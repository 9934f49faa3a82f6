/*
 * Entry point for an error report. It suppresses an exact repeat of the previous error within the
 * configured interval, notifies an optional interceptor taken from the stat map, then hands the
 * error to MonitorReporter.
 */
package com.tt.android.qualitystat.report

import com.tt.android.qualitystat.QualityStat
import com.tt.android.qualitystat.base.EventThrottle
import com.tt.android.qualitystat.base.MonitorReporter
import com.tt.android.qualitystat.base.QualityLogger
import com.tt.android.qualitystat.config.StatGate
import com.tt.android.qualitystat.constants.Scene
import com.tt.android.qualitystat.interceptor.ErrorInterceptor
import org.json.JSONObject

object ErrorReporter {
    fun reportError(scene: Scene, process: String, errorType: String, extra: JSONObject?) {
        // The key includes the string form of extra, so the same error with different extra data
        // counts as a new event.
        val unique = "${scene.scene}_${process}_${errorType}_${extra}"
        val throttleInterval = StatGate.config.errorInterval

        if (EventThrottle.shouldThrottle("error", unique, throttleInterval)) {
            QualityLogger.warn("Error stat interval less than $throttleInterval ms ,and it's same as last error: $unique")
            return
        }

        val interceptor =
            QualityStat.getStatMap()["interceptor_error"] as ErrorInterceptor?
        interceptor?.onError(scene.mainScene, scene.scene, process, errorType, extra)

        MonitorReporter.reportError(scene.mainScene, scene.scene, process, errorType, extra)
    }
}

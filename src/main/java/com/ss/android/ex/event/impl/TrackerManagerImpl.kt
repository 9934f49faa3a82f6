/*
 * Routes each event through the current tracker config: events not enabled for their service name
 * are dropped, otherwise they go to ApmTracker when isEnabled holds and to TeaLogger when
 * isLogEnabled holds, possibly both. For TeaLogger the three JSON objects are merged into one and
 * the name gets the sessionId prefix.
 */
package com.ss.android.ex.event.impl

import com.bytedance.apm.ApmTracker
import com.ss.android.common.log.TeaLogger
import com.ss.android.ex.event.api.ITrackerManager

import org.json.JSONObject

internal class TrackerManagerImpl : ITrackerManager {

    override fun trackEvent(
        serviceName: String,
        status: Int,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        val trackerConfig = TrackerConfigFactory.trackerConfig
        if (!trackerConfig.isEnabledFor(serviceName)) {
            return
        }
        if (trackerConfig.isEnabled) {
            slardarTrackEvent(serviceName, status, category, metric, extraLog)
        }
        if (trackerConfig.isLogEnabled) {
            // With the default prefix, service "x" is logged to TeaLogger as "rd_x".
            rdTeaTrackEvent(extraLog, metric, category, trackerConfig.sessionId + serviceName)
        }
    }

    private fun rdTeaTrackEvent(
        extraLog: JSONObject?,
        metric: JSONObject?,
        category: JSONObject?,
        serviceName: String
    ) {
        val newJson = JSONObject()
        // Later merges overwrite equal keys, so category wins over metric, which wins over
        // extraLog; null inputs add nothing.
        addJson(newJson, extraLog)
        addJson(newJson, metric)
        addJson(newJson, category)
        teaTrackEvent(serviceName, newJson)
    }

    override fun slardarTrackEvent(
        serviceName: String,
        status: Int,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        ApmTracker.monitorEvent(serviceName, status, category, metric, extraLog)
    }

    override fun teaTrackEvent(serviceName: String, params: JSONObject) {
        TeaLogger.logEvent(serviceName, params)
    }

    private fun addJson(newJson: JSONObject, extraLog: JSONObject?) {
        extraLog?.let { json ->
            json.keys().forEach {
                newJson.put(it, json[it])
            }
        }
    }

}

/*
 * Sends analytics events to TrackerManagerDelegator's tea tracker, tagging each one with a fixed
 * "__demandId__" field first.
 */
package com.ss.android.ex.applog

import com.bytedance.common.utility.Logger
import com.ss.android.ex.event.api.TrackerManagerDelegator
import org.json.JSONObject

object AppLogTracker {

    @JvmStatic
    fun sendEvent(event: String, params: JSONObject?) {
        var param = params
        if (param == null) {
            param = JSONObject()
        }
        try {
            // put mutates the caller's JSONObject and replaces any "__demandId__" it already held.
            param!!.put("__demandId__", "668")
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        if (Logger.debug()) {
            Logger.d("AppLog.v3", "[$event]$param")
        }
        TrackerManagerDelegator.teaTrackEvent(event, param!!)
    }
}

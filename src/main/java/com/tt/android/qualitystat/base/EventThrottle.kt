/*
 * Drops repeats of the same event inside a time window. For each event type, a concurrent map
 * keeps the last event string and its time, and reset forgets a type.
 */
package com.tt.android.qualitystat.base

import java.util.concurrent.ConcurrentHashMap

object EventThrottle {
    private val lastEvents = ConcurrentHashMap<String, Pair<String, Long>>()

    fun shouldThrottle(eventTypeName: String, eventString: String, interval: Int): Boolean {
        // A non-positive interval turns throttling off and records nothing.
        if (interval <= 0) return false

        val currentTime = System.currentTimeMillis()

        var isDuplicate = false
        var withinInterval = false

        if (lastEvents.containsKey(eventTypeName)) {
            val lastEvent = lastEvents[eventTypeName]
            if (lastEvent != null) {
                isDuplicate = lastEvent.first == eventString
                withinInterval = currentTime - lastEvent.second < interval
                // The time is stored even when the call is throttled, so the window slides. With
                // interval 1000, the same string at 0, 600 and 1500 ms is throttled at 600 and
                // again at 1500, which is only 900 ms after the last one.
                lastEvents[eventTypeName] = Pair(eventString, currentTime)
                return isDuplicate && withinInterval
            }
        }

        lastEvents[eventTypeName] = Pair(eventString, currentTime)
        return false
    }

    fun reset(eventTypeName: String) {
        if (lastEvents.containsKey(eventTypeName)) {
            lastEvents.remove(eventTypeName)
        }
    }
}

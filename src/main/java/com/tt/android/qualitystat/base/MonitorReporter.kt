/*
 * Builds quality events (errors, foreground timings, abnormal events and a snapshot of the gate
 * switches) as a service name plus category, metric and extra JSON, then sends them as StatGate
 * allows. Each public report first runs a day check, which emits the switch snapshot when the
 * calendar day has changed. Events raised before StatGate reports it is initialized are queued, up
 * to 100, and flushCachedEvents sends them once it is. Sending drops blacklisted sub-scenes and
 * disabled services, then uses the monitor path, the tea path, or both.
 */
package com.tt.android.qualitystat.base

import com.bytedance.framwork.core.monitor.a
import com.tt.android.qualitystat.config.StatGate
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object MonitorReporter {

    /**
     * Starts at 0, which formats as the epoch's day, so the first day check made while enabled
     * always differs and sends a switch snapshot.
     */
    private var lastReportDay: Long = 0
    private val pendingEvents = CopyOnWriteArrayList<MonitorEvent>()
    /**
     * SimpleDateFormat is not thread-safe, so every format call below is wrapped in a synchronized
     * block.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun reportError(
        mainScene: String,
        subScene: String,
        process: String,
        errorType: String,
        extra: JSONObject?
    ) {
        QualityLogger.logTagged(
            "** reportError",
            "mainScene=$mainScene, subScene=$subScene, process=$process, errorType=$errorType, extra=$extra"
        )

        val category = JSONObject()
        category.put("scene", mainScene)
        category.put("sub_scene", subScene)
        category.put("error_process", process)
        category.put("reason", errorType)

        // Runs before the event is queued or sent, so each day's switch snapshot comes ahead of
        // that day's first event.
        checkDayRollover()
        reportOrCache(MonitorEvent("user_perceptible_error", category, null, extra))
    }

    fun reportTimeCost(
        mainScene: String,
        subScene: String,
        foregroundCost: Int,
        startEvent: String,
        endEvent: String,
        extra: JSONObject?
    ) {
        QualityLogger.logTagged(
            "** reportTimeCost",
            "scene=$subScene, foregroundCost=$foregroundCost, startEvent=$startEvent, endEvent=$endEvent,  extra=$extra\n"
        )

        val category = JSONObject()
        category.put("scene", mainScene)
        category.put("sub_scene", subScene)
        category.put("start_type", startEvent)
        category.put("end_type", endEvent)

        val metric = JSONObject()
        metric.put("foreground_cost", foregroundCost)
        // total_cost is always sent as 0; only the foreground cost comes from the caller.
        metric.put("total_cost", 0)

        checkDayRollover()
        reportOrCache(MonitorEvent("user_perceptible_time", category, metric, extra))
    }

    fun reportAbnormalEvent(
        mainScene: String,
        subScene: String,
        eventType: String,
        eventStatus: String,
        extra: JSONObject?
    ) {
        QualityLogger.logTagged(
            "** reportAbnormalEvent",
            "scene=$subScene, eventType=$eventType, eventStatus=$eventStatus,  extra=$extra"
        )

        val category = JSONObject()
        category.put("scene", mainScene)
        category.put("sub_scene", subScene)
        category.put("event_type", eventType)
        category.put("event_status", eventStatus)

        checkDayRollover()
        // Extra is not passed on for abnormal events, so that parameter only appears in the log
        // line above.
        reportOrCache(
            MonitorEvent(
                "user_perceptible_abnormal_time_event",
                category,
                null,
                null
            )
        )
    }

    private fun checkDayRollover() {
        if (StatGate.config.enable) {
            val currentTime = System.currentTimeMillis()
            // Days are compared as "yyyy-MM-dd" strings in the default time zone, so a rollover
            // happens at local midnight, not 24 hours after the last one.
            val lastDay = synchronized(dateFormat) { dateFormat.format(Date(lastReportDay)) }
            val currentDay = synchronized(dateFormat) { dateFormat.format(Date(currentTime)) }

            if (lastDay != currentDay) {
                QualityLogger.info("reportMonitorSwitchIfNeed, last=$lastDay, current=$currentDay")
                reportSwitchState()
                // Updated only when the day differs, so this holds the time of the last snapshot,
                // not of the last report.
                lastReportDay = System.currentTimeMillis()
            }
        }
    }

    fun reportSwitchState() {
        val switchState = JSONObject()
        switchState.put(
            "user_perceptible_error",
            StatGate.isFlushAllowed()
        )
        switchState.put(
            "user_perceptible_time",
            StatGate.isSendAllowed()
        )
        switchState.put("setting_enable", StatGate.config.enable)
        switchState.put("setting_errorStatEnable", StatGate.config.errorStatEnable)
        switchState.put("setting_timingStatEnable", StatGate.config.timingStatEnable)
        switchState.put("main_errorStatEnable", StatGate.isTimingEnabled())
        switchState.put("main_timingStatEnable", StatGate.isErrorEnabled())

        QualityLogger.logTagged("** reportMonitorSwitch", " content = $switchState")
        reportOrCache(MonitorEvent("user_perceptible_switch", switchState, null, null))
    }

    private fun reportOrCache(monitorEvent: MonitorEvent) {
        if (StatGate.initialized.get()) {
            doReportByConfig(monitorEvent)
        } else {
            // Once 100 events are queued, new ones are logged and discarded; older ones are never
            // replaced.
            if (pendingEvents.size < 100) {
                pendingEvents.add(monitorEvent)
                QualityLogger.info("** reportOrCacheMonitorEvent,add to cache list,  current cache size = ${pendingEvents.size}")
            } else {
                QualityLogger.error("** reportOrCacheMonitorEvent, cached event size is more than 100 , do not cache!")
            }
        }
    }

    private fun doReportByConfig(monitorEvent: MonitorEvent) {
        var enable = false
        when (monitorEvent.serviceName) {
            "user_perceptible_abnormal_time_event" -> enable = StatGate.isErrorEnabled()
            "user_perceptible_time" -> enable = StatGate.isErrorEnabled()
            "user_perceptible_error" -> enable = StatGate.isTimingEnabled()
            "user_perceptible_switch" -> enable = StatGate.config.enable
            else -> QualityLogger.error("*** doReportByConfig,UNKNOW switch name: ${monitorEvent.serviceName}")
        }

        // The blacklist is checked before the switch, so a blacklisted sub-scene is dropped with a
        // warning even when its service is off. An unknown service name leaves enable false, so
        // that event is dropped below.
        val subScene = monitorEvent.category?.optString("sub_scene")

        if (StatGate.config.blackList.contains(subScene)) {
            QualityLogger.warn("*** doReportByConfig,subScene ($subScene) is in BlackList !  drop this event: $monitorEvent \n")
            return
        }

        if (enable) {
            if (StatGate.config.monitorEnable) {
                // The monitor path receives category, metric and extra as separate objects.
                a.a(monitorEvent.serviceName, monitorEvent.category, monitorEvent.metric, monitorEvent.extra)
            }
            if (StatGate.config.teaEnable) {
                // The tea path gets one flat object: category keys, then metric keys (overwriting
                // any with the same name), then extra as a string. A timing event becomes scene,
                // sub_scene, start_type, end_type, foreground_cost, total_cost and extra.
                val teaJson = JSONObject()
                JsonMerger.merge(teaJson, monitorEvent.category)
                JsonMerger.merge(teaJson, monitorEvent.metric)
                teaJson.putOpt("extra", monitorEvent.extra.toString())
                com.ss.android.common.b.a.a(monitorEvent.serviceName, teaJson)
            }
        } else {
            QualityLogger.error("*** doReportByConfig,switch (${monitorEvent.serviceName}) off !  drop this event: $monitorEvent \n")
        }
    }

    fun flushCachedEvents() {
        if (StatGate.initialized.get()) {
            QualityLogger.info("** flushCachedEvent, cached event size = ${pendingEvents.size}")
            // Iterates a copy, then removes exactly those events, so anything another thread
            // queues during the loop stays queued unless it equals an event already sent.
            val flushed = pendingEvents.toList()
            for (monitorEvent in flushed) {
                doReportByConfig(monitorEvent)
            }
            pendingEvents.removeAll(flushed)
        } else {
            // Reached only when called before initialization; the queue is left untouched.
            QualityLogger.error("** flushCachedEvent fail, SDK has not init ! (Should NEVER reach here!)")
        }
    }

    /**
     * Holds one outgoing event. Data class equality lets removeAll match flushed events by their
     * content.
     */
    private data class MonitorEvent(
        val serviceName: String,
        val category: JSONObject?,
        val metric: JSONObject?,
        val extra: JSONObject?
    )
}

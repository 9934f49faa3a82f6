/*
 * Routes one foreground duration for a scene to one of two reporters. A value from minStatDuration
 * up to maxForegroundCost goes out as a normal time cost. A value above the maximum, or a negative
 * one, goes out as an abnormal "TimeCost" event, and a value from 0 to just below the minimum is
 * dropped with a warning.
 */
package com.tt.android.qualitystat.duration

import com.tt.android.qualitystat.config.StatGate
import com.tt.android.qualitystat.base.JsonMerger
import com.tt.android.qualitystat.base.MonitorReporter
import com.tt.android.qualitystat.base.QualityLogger
import com.tt.android.qualitystat.constants.Scene
import org.json.JSONObject

// 前台耗时上报，超出合理范围的耗时作为异常事件上报
object ForegroundCostReporter {
    fun report(scene: Scene, foreGroundCost: Int, startEvent: TimeAxisManager.EventType = TimeAxisManager.EventType.START, endEvent: TimeAxisManager.EventType = TimeAxisManager.EventType.END, extra: JSONObject? = null) {
        val minStatDuration = StatGate.config.minStatDuration
        if (foreGroundCost < minStatDuration || foreGroundCost > StatGate.config.maxForegroundCost) {
            // Negative costs fail this range and are reported as abnormal. For example, with min
            // 100 and max 60000, a cost of 50 is dropped, -5 and 70000 are abnormal, and 100 is
            // reported normally.
            if (foreGroundCost in 0..minStatDuration) {
                QualityLogger.warn("do not report ," + scene.scene + " foregroundCost($foreGroundCost) < " + minStatDuration)
                return
            }
            val abnormalExtra = JSONObject().apply {
                putOpt("foreground_cost", foreGroundCost)
                putOpt("start_type", startEvent.name)
                putOpt("end_type", endEvent.name)
                // The caller's extra is merged in after the three built fields.
                JsonMerger.merge(this, extra)
            }
            MonitorReporter.reportAbnormalEvent(scene.mainScene, scene.scene, "TimeCost", "Used", abnormalExtra)
            return
        }
        MonitorReporter.reportTimeCost(
            scene.mainScene, scene.scene, foreGroundCost, startEvent.name, endEvent.name, extra
        )
    }
}

/*
 * Static entry point for quality reporting. init stores a StatConfig in StatGate once. Each report
 * method logs its call site in debug mode, checks a StatGate switch and forwards to ErrorReporter,
 * ForegroundCostReporter or TimeAxisManager. Until init has run, the !initialized term bypasses
 * every switch check, so events reach the reporters whatever the config says; after init the
 * config decides. Event and error sending go through isTimingEnabled, while durations and
 * time-axis start and end go through isErrorEnabled. reportError joins both: it sends the error
 * only for a scene with a pending start, then ends the scene.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.StatConfig
import com.tt.android.qualitystat.config.StatGate
import com.tt.android.qualitystat.base.CallSiteLogger
import com.tt.android.qualitystat.base.JsonMerger
import com.tt.android.qualitystat.base.MonitorReporter
import com.tt.android.qualitystat.base.QualityLogger
import com.tt.android.qualitystat.interceptor.ErrorInterceptor
import com.tt.android.qualitystat.constants.Scene
import com.tt.android.qualitystat.duration.ForegroundCostReporter
import com.tt.android.qualitystat.duration.TimeAxisManager
import com.tt.android.qualitystat.report.ErrorReporter
import org.json.JSONException
import org.json.JSONObject

/**
 * 对外数据上报能力入口
 */
object QualityStat {

    /**
     * StatConfig.Builder defaults also read this, so setDebug must run before any builder or the
     * default config is created.
     */
    private var debugEnabled = false

    fun isDebug(): Boolean {
        return debugEnabled
    }

    /**
     * ErrorInterceptor 结构缓存
     */
    private val statMap = HashMap<String, ErrorInterceptor>()

    /**
     * Returns the live map itself, so a change made by any caller is seen by every other.
     */
    fun getStatMap(): HashMap<String, ErrorInterceptor> {
        return statMap
    }

    /**
     * 初始化方法，只能设置一次
     */
    @JvmStatic
    fun init(config: StatConfig?) {
        // Any exception from setup is logged and swallowed, so init never throws.
        try {
            if (debugEnabled) {
                CallSiteLogger.logCallSite()
            }
            // A null config only logs. setConfig then keeps the default config while the SDK still
            // counts as initialized.
            if (config == null) {
                QualityLogger.error("StatConfig should not be null!")
            }
            // getAndSet lets only the first call apply a config, even across threads; every later
            // call just warns.
            if (!StatGate.initialized.getAndSet(true)) {
                QualityLogger.info("UserStat init by config: $config , DEBUG= $debugEnabled")
                StatGate.setConfig(config)
                MonitorReporter.reportSwitchState()
                MonitorReporter.flushCachedEvents()

                // Time events gathered before init passed the bypass; they are dropped here when
                // the new config turns that gate off.
                if (!StatGate.isErrorEnabled()) {
                    QualityLogger.info("Report switch off , clear all time event in TimeAxisManager!")
                    TimeAxisManager.clearEvents()
                }
            } else {
                QualityLogger.warn("ttquality stat sdk has init already!")
            }
        } catch (e: Exception) {
            QualityLogger.error(e.toString())
        }
    }

    @JvmStatic
    fun setDebug(debugEnabled: Boolean) {
        QualityStat.debugEnabled = debugEnabled
    }

    /**
     * 事件状态统计
     *
     * @param process    事件子类型
     * @param flag       为 true 时类型为 Network，否则为 Other
     * @param errorReason       事件状态信息（子流程 例如：网络异常。状态码这种细分类别）
     * @param customParams   自定义参数
     */
    @JvmStatic
    @JvmOverloads
    @Throws(JSONException::class)
    fun reportEventWithFlag(scene: Scene, process: String, flag: Boolean, errorReason: String? = null, customParams: JSONObject? = null) {
        // true maps to "Network", false to "Other".
        reportEventWithType(scene, process, if (flag) "Network" else "Other", errorReason, customParams)
    }


    /**
     * reportEventWithFlag without custom params.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun reportEventSimple(scene: Scene, process: String, flag: Boolean, errorReason: String?) {
        reportEventWithFlag(scene, process, flag, errorReason, null)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun reportEventWithType(
        scene: Scene,
        process: String,
        type: String,
        errorReason: String?,
        customParams: JSONObject?
    ) {
        if (debugEnabled) {
            CallSiteLogger.logCallSite("${scene.scene}|$process|$type|$errorReason|$customParams")
        }
        if (StatGate.isTimingEnabled() || !StatGate.initialized.get()) {
            val finalExtraJson = JSONObject()
            // customParams is merged into a fresh object. putOpt leaves error_reason out when
            // errorReason is null.
            JsonMerger.merge(finalExtraJson, customParams)
            finalExtraJson.putOpt("error_reason", errorReason)
            ErrorReporter.reportError(scene, process, type, finalExtraJson)
        }
    }

    /**
     * 前端长耗时上报
     */
    @JvmStatic
    fun reportDuration(scene: Scene, cost: Int, customParams: JSONObject?) {
        if (debugEnabled) {
            CallSiteLogger.logCallSite("${scene.scene}(cost $cost ms)|$customParams")
        }
        // Uses the same bypass before init, but through isErrorEnabled rather than the
        // isTimingEnabled gate used for events.
        if (StatGate.isErrorEnabled() || !StatGate.initialized.get()) {
            ForegroundCostReporter.report(scene, cost, extra = customParams)
        }
    }

    /**
     * 时间轴埋点-开始
     */
    @JvmStatic
    fun reportTimeStart(scene: Scene, customParams: JSONObject?) {
        if (debugEnabled) {
            CallSiteLogger.logCallSite("${scene.scene}|$customParams")
        }
        if (StatGate.isErrorEnabled() || !StatGate.initialized.get()) {
            // reportTimeEnd and reportError pass the same scene to onEnd.
            TimeAxisManager.onStart(scene, customParams)
        }
    }

    /**
     * 时间轴埋点-结束
     */
    @JvmStatic
    fun reportTimeEnd(scene: Scene, customParams: JSONObject?) {
        if (debugEnabled) {
            CallSiteLogger.logCallSite("${scene.scene}|$customParams")
        }
        if (StatGate.isErrorEnabled() || !StatGate.initialized.get()) {
            TimeAxisManager.onEnd(scene, customParams)
        }
    }

    /**
     * 上报错误，带错误归因
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun reportError(
        scene: Scene,
        process: String,
        flag: Boolean,
        errorReason: String,
        customParams: JSONObject?
    ) {
        if (debugEnabled) {
            CallSiteLogger.logCallSite("${scene.scene}|$errorReason|$customParams")
        }
        // The extra object is built before either gate so that both the error and the onEnd call
        // carry error_reason.
        val finalExtraJson = JSONObject()
        JsonMerger.merge(finalExtraJson, customParams)
        finalExtraJson.putOpt("error_reason", errorReason)

        if (StatGate.isTimingEnabled() || !StatGate.initialized.get()) {
            // The error is sent only when hasPendingStart returns true, which the warning below treats as
            // having a matching START. This must run before onEnd below ends the scene.
            if (TimeAxisManager.hasPendingStart(scene)) {
                val type = if (flag) "Network" else "Other"
                ErrorReporter.reportError(scene, process, type, finalExtraJson)
            } else {
                QualityLogger.warn("No matched START event , Ignore this error: $errorReason")
            }
        }
        // Ends the scene under the other gate even when the error was skipped for lack of a start.
        if (StatGate.isErrorEnabled() || !StatGate.initialized.get()) {
            TimeAxisManager.onEnd(scene, finalExtraJson)
        }
    }

}

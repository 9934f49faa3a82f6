/*
 * Settings for the quality stat SDK, created only through Builder. The builder starts from
 * defaults, some of which follow QualityStat.isDebug() at the moment the builder is created. It
 * then takes values from a JSON object via fromJson and from a few setters, and build copies them
 * into a StatConfig. StatGate reads the switches from it. The two blacklists are stored apart and
 * also offered merged through blackList.
 */
package com.tt.android.qualitystat.config

import com.tt.android.qualitystat.QualityStat
import com.tt.android.qualitystat.base.QualityLogger
import org.json.JSONObject

/**
 * 性能统计配置项:
 * 1. enable：性能统计总开关
 * 2. timing_stat_enable：开关控制
 * 3. error_stat_enable：开关控制
 * 4. error_stat_interval：error统计最小间隔
 * 5. flush_duration：入库信息清空时间
 * 6. min_stat_duration：最小耗时上报阈值
 * 7. max_timeline_size：最大时间轴队列容量
 * 8. double_send：两路上报到tea方法
 * 9. error_stat_black_list：单独配置关闭error统计的埋点key
 * 10. timing_stat_black_list：单独配置关闭timing统计的埋点key
 */
class StatConfig private constructor(builder: Builder) {

    companion object {

        /**
         * Built once, when the companion is first used, so its debug-dependent defaults follow
         * QualityStat.isDebug() at that moment and never change afterwards.
         */
        private val DEFAULT: StatConfig = Builder().build()

        fun getDefault(): StatConfig {
            return DEFAULT
        }
    }

    /**
     * Toggle Report
     */
    val enable = builder.getEnable()
    /**
     * Scalar values are read from the builder once, in the constructor, so later builder calls
     * don't change them.
     */
    val timingStatEnable = builder.getTimingStatEnable()
    val errorStatEnable = builder.getErrorStatEnable()
    val flushDuration = builder.getFlushDuration()
    val minStatDuration = builder.getMinStatDuration()
    val maxTimelineSize = builder.getMaxTimelineSize()
    val sendToTea = builder.getSendToTea()
    val sendToSlardar = builder.getSendToSlardar()
    val duplicateErrorStatInterval = builder.getErrorStatInterval()
    val duplicateStartStatInterval = builder.getStartEventInterval()
    val duplicateEndStatInterval = builder.getEndEventInterval()
    val maxStatDuration = builder.getMaxStatDuration()

    /**
     * Holds the builder's own HashSet, not a copy, so a later fromJson on the same builder adds
     * entries to this config after it is built.
     */
    val errorStatBlackList: Set<String> = builder.getErrorStatBlackList()
    private val timingStatBlackList: Set<String> = builder.getTimingStatBlackList()

    /**
     * Names the reporters read the values above by.
     */
    val startInterval get() = duplicateStartStatInterval
    val endInterval get() = duplicateEndStatInterval
    val errorInterval get() = duplicateErrorStatInterval
    val expireTime get() = flushDuration
    val queueLimit get() = maxTimelineSize
    val maxForegroundCost get() = maxStatDuration
    val monitorEnable get() = sendToSlardar
    val teaEnable get() = sendToTea
    /**
     * Builds a new union set on every read, and a key found in both lists appears once, e.g. {"a"}
     * and {"a","b"} give {"a","b"}.
     */
    val blackList: Set<String> get() = errorStatBlackList + timingStatBlackList

    override fun toString(): String {
        return "StatConfig(enable=$enable, timingStatEnable=$timingStatEnable, errorStatEnable=$errorStatEnable, flushDuration=$flushDuration, minStatDuration=$minStatDuration, maxTimelineSize=$maxTimelineSize, sendToTea=$sendToTea, sendToSlardar=$sendToSlardar, duplicateErrorStatInterval=$duplicateErrorStatInterval, duplicateStartStatInterval=$duplicateStartStatInterval, duplicateEndStatInterval=$duplicateEndStatInterval, maxStatDuration=$maxStatDuration, errorStatBlackList=$errorStatBlackList, timingStatBlackList=$timingStatBlackList)"
    }

    class Builder {

        /**
         * JSON keys read by fromJson; double_send feeds sendToTea.
         */
        private val enableKey = "enable"
        private val timingStatEnableKey = "timing_stat_enable"
        private val errorStatEnableKey = "error_stat_enable"
        private val flushDurationKey = "flush_duration"
        private val minStatDurationKey = "min_stat_duration"
        private val maxTimelineSizeKey = "max_timeline_size"
        private val doubleSendKey = "double_send"
        private val errorStatIntervalKey = "error_stat_interval"
        private val startEventIntervalKey = "start_event_interval"
        private val endEventIntervalKey = "end_event_interval"
        private val maxStatDurationKey = "max_stat_duration"

        private val errorStatBlackListKey = "error_stat_black_list"
        private val timingStatBlackListKey = "timing_stat_black_list"

        /**
         * 总开关
         */
        private var enable = QualityStat.isDebug()
        /**
         * 普通双时间戳耗时事件开关
         */
        private var timingStatEnable = QualityStat.isDebug()
        /**
         * 错误追踪开关
         */
        private var errorStatEnable = QualityStat.isDebug()

        /**
         * 未上报事件缓存清空时间,长时间无埋点的处理
         */
        private var flushDuration = 600000// 10分钟，单位：毫秒

        /**
         * 最小耗时统计时长阈值，单位毫秒
         */
        private var minStatDuration = 100

        /**
         * 时间轴队列长度
         */
        private var maxTimelineSize = 1000

        /**
         * 数据发送到TEA的开关
         */
        private var sendToTea = QualityStat.isDebug()

        /**
         * 数据发送到Slardar的开关
         */
        private var sendToSlardar = !QualityStat.isDebug()

        /**
         * 同一个异常上报store，最小时间间隔
         */
        private var errorStatInterval = 3000

        /**
         * 最大时间戳差值，超过该值则"算每条时间线耗时"无效
         */
        private var maxStatDuration = 300000

        /**
         * 时间戳过期淘汰时间，作用于：1. start/end事件 2. start/end 以外无effectiveTime的事件过期淘汰
         */
        private var startEventInterval = 1000
        /**
         * Shares the 1000 ms default with startEventInterval but is read from its own key.
         */
        private var endEventInterval = 1000

        /**
         * These sets only grow: fromJson adds to them and nothing removes, so two fromJson calls
         * keep the entries from both.
         */
        private var errorStatBlackList = HashSet<String>()
        private var timingStatBlackList = HashSet<String>()

        fun getEnable(): Boolean {
            return enable
        }

        fun getTimingStatEnable(): Boolean {
            return timingStatEnable
        }

        fun getErrorStatEnable(): Boolean {
            return errorStatEnable
        }

        fun getFlushDuration(): Int {
            return flushDuration
        }

        fun getMinStatDuration(): Int {
            return minStatDuration
        }

        fun getMaxTimelineSize(): Int {
            return maxTimelineSize
        }

        fun getSendToTea(): Boolean {
            return sendToTea
        }

        fun getSendToSlardar(): Boolean {
            return sendToSlardar
        }

        fun getErrorStatInterval(): Int {
            return errorStatInterval
        }

        fun getMaxStatDuration(): Int {
            return maxStatDuration
        }

        fun getStartEventInterval(): Int {
            return startEventInterval
        }

        fun getEndEventInterval(): Int {
            return endEventInterval
        }

        /**
         * Hands out the mutable set itself, which the built config then keeps.
         */
        fun getErrorStatBlackList(): HashSet<String> {
            return errorStatBlackList
        }

        fun getTimingStatBlackList(): HashSet<String> {
            return timingStatBlackList
        }

        fun fromJson(json: JSONObject?): Builder {
            // A null json is logged and leaves the builder unchanged.
            if (json == null) {
                QualityLogger.error("json should not be null !")
                return this
            }
            // Boolean switches change only when their key is present. optBoolean gives false for
            // any value that is neither a boolean nor a true/false string, e.g. "yes".
            if (json.has(enableKey)) {
                enable = json.optBoolean(enableKey)
            }
            if (json.has(timingStatEnableKey)) {
                timingStatEnable = json.optBoolean(timingStatEnableKey)
            }
            if (json.has(errorStatEnableKey)) {
                errorStatEnable = json.optBoolean(errorStatEnableKey)
            }
            // Only sendToTea has a JSON key; sendToSlardar keeps its debug-based default unless
            // setSendToSlardar is called.
            if (json.has(doubleSendKey)) {
                sendToTea = json.optBoolean(doubleSendKey)
            }

            // Numbers are always overwritten, unlike the switches. A missing or non-numeric key
            // gives a fallback one above the builder default, e.g. no flush_duration yields 600001
            // rather than 600000, and any earlier setFlushDuration value is lost. A number such as
            // 12.7 becomes 12.
            flushDuration = json.optInt(flushDurationKey, 600001)
            maxTimelineSize = json.optInt(maxTimelineSizeKey, 1001)
            minStatDuration = json.optInt(minStatDurationKey, 101)
            maxStatDuration = json.optInt(maxStatDurationKey, 300001)
            errorStatInterval = json.optInt(errorStatIntervalKey, 3001)
            startEventInterval = json.optInt(startEventIntervalKey, 1001)
            endEventInterval = json.optInt(endEventIntervalKey, 1001)

            //解析errorBlackList
            if (json.has(errorStatBlackListKey)) {
                // An array adds each element through optString. Any other value is read as one
                // string and added only if it is non-empty, e.g. "a" gives {"a"} and ["a","b"]
                // gives {"a","b"}.
                val array = json.optJSONArray(errorStatBlackListKey)
                if (array != null) {
                    for (index in 0 until array.length()) {
                        errorStatBlackList.add(array.optString(index))
                    }
                } else {
                    val temp = json.optString(errorStatBlackListKey)
                    if (!temp.isNullOrEmpty()) {
                        errorStatBlackList.add(temp)
                    }
                }
            }

            //解析timingBlackList
            if (json.has(timingStatBlackListKey)) {
                // Parsed the same way as the error list, but into timingStatBlackList.
                val array = json.optJSONArray(timingStatBlackListKey)
                if (array != null) {
                    for (index in 0 until array.length()) {
                        timingStatBlackList.add(array.optString(index))
                    }
                } else {
                    val temp = json.optString(timingStatBlackListKey)
                    if (!temp.isNullOrEmpty()) {
                        timingStatBlackList.add(temp)
                    }
                }
            }
            return this
        }

        /**
         * The builder has setters only for the three switches, flushDuration and sendToSlardar;
         * every other value comes from its default or from fromJson.
         */
        fun setEnable(enable: Boolean): Builder {
            this.enable = enable
            return this
        }

        fun setTimingStatEnable(timingStatEnable: Boolean): Builder {
            this.timingStatEnable = timingStatEnable
            return this
        }

        fun setErrorStatEnable(errorStatEnable: Boolean): Builder {
            this.errorStatEnable = errorStatEnable
            return this
        }

        /**
         * Call this after fromJson, since fromJson always overwrites flushDuration.
         */
        fun setFlushDuration(flushDuration: Int): Builder {
            this.flushDuration = flushDuration
            return this
        }

        fun setSendToSlardar(sendToSlardar: Boolean): Builder {
            this.sendToSlardar = sendToSlardar
            return this
        }

        /**
         * Each build makes a new config that shares this builder's blacklist sets.
         */
        fun build(): StatConfig {
            return StatConfig(this)
        }
    }
}

/*
 * Holds the config in use and the init flag that QualityStat checks. isTimingEnabled requires
 * enable and errorStatEnable, isErrorEnabled requires enable and timingStatEnable, and the flush
 * and send checks always return true.
 */
package com.tt.android.qualitystat.config

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 性能统计开关
 */
internal object StatGate {

    val initialized = AtomicBoolean(false)

    var config: StatConfig = StatConfig.getDefault()
        private set

    /**
     * The JvmName keeps this method from clashing on the JVM with the config property's own
     * generated getter.
     */
    @JvmName("currentConfig")
    fun getConfig(): StatConfig {
        return config
    }

    /**
     * A null argument is ignored, so the default config stays in place.
     */
    fun setConfig(config: StatConfig?) {
        if (config != null) {
            this.config = config
        }
    }

    fun isTimingEnabled(): Boolean {
        return checkTimingConfig() && isFlushAllowed()
    }

    private fun checkTimingConfig(): Boolean {
        return config.enable && config.errorStatEnable
    }

    fun isFlushAllowed(): Boolean {
        return true
    }

    fun isErrorEnabled(): Boolean {
        return checkErrorConfig() && isSendAllowed()
    }

    private fun checkErrorConfig(): Boolean {
        return config.enable && config.timingStatEnable
    }

    fun isSendAllowed(): Boolean {
        return true
    }

}

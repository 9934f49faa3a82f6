/*
 * Supplies the event tracker's configuration through three patchable layers: trackerConfig
 * delegates to config, which delegates to the lazily built configDelegate. Every layer first asks
 * PatchProxy and returns a patched ITrackerConfig when one is installed, so a hot patch can swap
 * the configuration at any level. The default object reads ExAppSettings switches on every call
 * rather than caching them, so a settings change shows up on the next read.
 */
package com.ss.android.ex.parent.configuration.tea

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.event.api.ITrackerConfig
import com.ss.android.ex.event.api.ITrackerConfigFactory
import com.ss.android.ex.event.impl.DefaultTrackerConfig

class TrackerConfigFactoryImpl : ITrackerConfigFactory {

    override val trackerConfig: ITrackerConfig
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25547)
            return if (result.isSupported) {
                result.result as ITrackerConfig
            } else config
        }

    private val config: ITrackerConfig
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25546)
            return if (result.isSupported) {
                result.result as ITrackerConfig
            } else configDelegate
        }

    /**
     * Built once on first access and then reused; Kotlin's lazy synchronizes that first build by
     * default, so concurrent first reads share one instance.
     */
    private val configDelegate: ITrackerConfig by lazy {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25548)
        if (result.isSupported) {
            result.result as ITrackerConfig
        } else object : DefaultTrackerConfig() {
            override val isEnabled: Boolean
                get() {
                    // isEnabled follows the Slardar switch, while isLogEnabled below follows the
                    // Tea switch.
                    val enabledResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25550)
                    return if (enabledResult.isSupported) {
                        enabledResult.result as Boolean
                    } else ExAppSettings.getInstance().parentAndroidSwitch.isSlardarOpen()
                }

            override val isLogEnabled: Boolean
                get() {
                    val logResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25549)
                    return if (logResult.isSupported) {
                        logResult.result as Boolean
                    } else ExAppSettings.getInstance().parentAndroidSwitch.isTeaOpen()

                }

            /**
             * The event name is passed only to the patch hook; without a patch, every event gets
             * the same isSample answer.
             */
            override fun isEnabledFor(event: String): Boolean {
                val eventResult = PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 25551)
                return if (eventResult.isSupported)
                    eventResult.result as Boolean
                else ExAppSettings.getInstance().parentAndroidSwitch.isSample()
            }

            override val sessionId: String
                get() = ""
        }
    }

    companion object {
        /**
         * Hot patch redirect
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

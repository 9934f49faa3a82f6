/*
 * Singleton that listens for AppLog config updates and queues a task for both local and remote
 * updates. Each queued task restarts the push service, resets the red badge and refreshes the
 * cached device and install ids. The ids are kept in fields, so a callback registered later
 * through setCallback receives the latest values at once. Only one callback is held, and setting a
 * new one replaces the old one.
 */
package com.ss.android.ex.business.push

import com.bytedance.common.utility.b.e
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.log.ExLog

object PushConfigManager : AppLog.ConfigUpdateListener {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    // Entry point used by the config update runnables
    @JvmStatic
    fun dispatchConfigPush(configManager: PushConfigManager) {
        // Static entry point that lets both update tasks reach the private tryConfigPush.
        if (PatchProxy.proxy(arrayOf(configManager), null, changeQuickRedirect, true, 20997).isSupported) return
        configManager.tryConfigPush()
    }

    private var deviceId: String? = null
    private var installId: String? = null
    /**
     * Single listener; it stays null until setCallback is called, and until then tryConfigPush
     * reports to no one.
     */
    private var callback: ((String?, String?) -> Unit)? = null

    override fun onConfigUpdate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20993).isSupported) return
        ExLog.logTagInfo("BDPush", "onConfigUpdate")
        e.submitRunnable(ConfigUpdateTask)
    }

    override fun onRemoteConfigUpdate(success: Boolean) {
        // The Boolean is passed to PatchProxy as a Byte, 1 or 0; both outcomes queue the same
        // task.
        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 20994).isSupported) return
        ExLog.logTagInfo("BDPush", "onRemoteConfigUpdate")
        e.submitRunnable(RemoteConfigUpdateTask)
    }

    private fun tryConfigPush() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20995).isSupported) return
        ExLog.logTagInfo("BDPush", "tryConfigPush")
        // The push service start reads the AppLog ids itself; the cached fields are refreshed
        // after the badge reset and then reported.
        PushInitializer.startPushService()
        RedBadgeManager.initRedBadge()
        RedBadgeManager.resetRedBadge()
        deviceId = AppLog.getServerDeviceId()
        installId = AppLog.getInstallId()
        // This runs on whatever thread executes the task, so a listener must move its UI work
        // itself, as MainActivity does with runOnUiThread.
        callback?.invoke(deviceId, installId)
    }

    fun setCallback(callback: (String?, String?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 20996).isSupported) return
        this.callback = callback
        callback.invoke(deviceId, installId)
    }

}

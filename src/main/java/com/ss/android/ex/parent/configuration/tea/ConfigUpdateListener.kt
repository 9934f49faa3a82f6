/*
 * Reacts to AppLog configuration refreshes by calling PatchInitializer.release(), and ignores the
 * remote-config and JSON callbacks. TeaConfigRegistrar installs an instance of this listener
 * through TeaAgent.
 */
package com.ss.android.ex.parent.configuration.tea

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.parent.configuration.patch.PatchInitializer
import org.json.JSONObject

class ConfigUpdateListener : AppLog.ConfigUpdateListenerEnhanced {
    override fun onConfigUpdate() {
        // When a Robust hot patch has replaced this method, the patched body runs and release is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25545).isSupported) {
            return
        }
        PatchInitializer.release()
    }

    override fun onRemoteConfigUpdate(success: Boolean) {}

    override fun handleConfigUpdate(config: JSONObject?) {}

    companion object {
        /**
         * Hot patch redirect
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

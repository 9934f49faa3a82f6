/*
 * Installs a new ConfigUpdateListener with TeaAgent so that AppLog config updates reach
 * PatchInitializer.release(); each call builds a fresh listener unless a hot patch intercepts the
 * call first.
 */
package com.ss.android.ex.parent.configuration.tea

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.TeaAgent

object TeaConfigRegistrar {

    fun registerConfigListener() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25544).isSupported) {
            return
        }
        TeaAgent.setConfigUpdateListener(ConfigUpdateListener())
    }

    /**
     * Hot patch redirect
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

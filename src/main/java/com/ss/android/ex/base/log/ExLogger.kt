/*
 * Supplies the one shared Logger2 instance, created once when the companion object initialises.
 * The private constructor makes getLogger the only way to reach it.
 */
package com.ss.android.ex.base.log

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExLogger private constructor() : Logger2 {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        private val instance: Logger2 = ExLogger()

        /**
         * Returns the same instance on every call the proxy does not take over. When the proxy
         * reports support, its result is returned instead.
         */
        fun getLogger(): Logger2 {
            val patchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, patchRedirect, false, 13284)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Logger2
            }
            return instance
        }
    }

    override fun logTagged(tag: String?, vararg msg: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, patchRedirect, false, 13279).isSupported) {
            return
        }
    }

    override fun log(vararg msg: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, patchRedirect, false, 13273).isSupported) {
            return
        }
    }
}

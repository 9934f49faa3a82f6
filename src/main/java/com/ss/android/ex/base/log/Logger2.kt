/*
 * Declares tagged and untagged vararg logging calls, plus forTag, which returns the shared
 * ExLogger instance whatever tag is given, unless the proxy supplies another Logger2.
 */
package com.ss.android.ex.base.log

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

interface Logger2 {

    companion object {

        var patchRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun forTag(tag: Any): Logger2 {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(tag), null, patchRedirect, true, 13328)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Logger2
            }
            return ExLogger.getLogger()
        }
    }

    fun logTagged(tag: String?, vararg msg: Any?)

    fun log(vararg msg: Any?)
}

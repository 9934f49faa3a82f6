/*
 * Funnels messages at info, debug, warn and error priority into a single printLog path, which adds
 * a fixed tag prefix before handing off to LogUtils.printLog. Each level method turns its vararg
 * pieces into one string with LogUtils.stringifyAll. Every method here, printLog included, first
 * checks PatchProxy with the shared patchRedirect field.
 */
package com.ss.android.ex.base.log

import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object LogDispatcher {

    /**
     * Put in front of every tag, so error("ex_log", ...) prints under "GGK_ex_log".
     */
    private const val TAG_PREFIX = "GGK_"

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun info(tag: String, vararg msg: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, patchRedirect, true, 13358).isSupported) {
            return
        }
        printLog(Log.INFO, tag, LogUtils.stringifyAll(*msg))
    }

    @JvmStatic
    fun debug(tag: String, vararg msg: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, patchRedirect, true, 13360).isSupported) {
            return
        }
        printLog(Log.DEBUG, tag, LogUtils.stringifyAll(*msg))
    }

    /**
     * Its vararg takes non-null Any, so unlike the other levels it cannot accept null pieces.
     */
    @JvmStatic
    fun warn(tag: String, vararg msg: Any) {
        if (PatchProxy.proxy(arrayOf<Any>(tag, msg), null, patchRedirect, true, 13361).isSupported) {
            return
        }
        printLog(Log.WARN, tag, LogUtils.stringifyAll(*msg))
    }

    @JvmStatic
    fun error(tag: String, vararg msg: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, patchRedirect, true, 13362).isSupported) {
            return
        }
        printLog(Log.ERROR, tag, LogUtils.stringifyAll(*msg))
    }

    fun printLog(priority: Int, tag: String, msg: String?) {
        if (PatchProxy.proxy(
                arrayOf(java.lang.Integer.valueOf(priority), tag, msg),
                this,
                patchRedirect,
                false,
                13371
            ).isSupported
        ) {
            return
        }
        LogUtils.printLog(priority, TAG_PREFIX + tag, msg)
    }
}

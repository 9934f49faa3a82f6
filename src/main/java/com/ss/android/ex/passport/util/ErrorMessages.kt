/*
 * Maps a passport error code to a user-facing Chinese message. Only -18 gets a distinct "unknown
 * error" text; null, the listed codes -12 to -15 and every other code all fall back to the same
 * network-error text.
 */
package com.ss.android.ex.passport.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object ErrorMessages {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getErrorMessage(errorCode: Int?): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(errorCode), null, changeQuickRedirect, true, 25707)
        if (result.isSupported) {
            return result.result as String
        }

        if (errorCode == null) {
            return "网络异常"
        }
        when (errorCode) {
            -14, -15, -13, -12 -> return "网络异常"
            -18 -> return "未知错误"
        }
        return "网络异常"
    }
}

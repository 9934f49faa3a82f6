/*
 * Reads the mobile network operator name and operator code from TelephonyManager and keeps each
 * one, URL-encoded, in a process-wide field. A value is fetched only while its cache is null or
 * empty, so the first non-empty reading is returned from then on, even if the network later
 * changes. The two getters follow the same pattern but keep separate caches, and each offers the
 * call to the Robust PatchProxy first.
 */
package com.ss.android.ex.component.web.bridge.utils

import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object NetworkOperatorUtils {
    private var cachedOperatorName: String? = null
    private var cachedOperator: String? = null

    // Hot-patch redirect filled in by Robust
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getNetworkOperatorName(context: Context?): String? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context), null, changeQuickRedirect, true, 23778
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        // A null context skips the lookup and returns whatever is cached, which is null before any
        // successful read.
        if (context != null) {
            if (StringUtils.isEmpty(cachedOperatorName)) {
                val manager = context.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as TelephonyManager ?: return cachedOperatorName
                val operatorName: String? = manager.networkOperatorName
                if (!StringUtils.isEmpty(operatorName)) {
                    // An empty reading leaves the cache unset, so the next call queries again.
                    // Uri.encode turns "My Net" into "My%20Net".
                    cachedOperatorName = Uri.encode(operatorName)
                }
            }
        }
        return cachedOperatorName
    }

    @JvmStatic
    fun getNetworkOperator(context: Context?): String? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context), null, changeQuickRedirect, true, 23779
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String?
        }
        if (context != null) {
            if (StringUtils.isEmpty(cachedOperator)) {
                val manager = context.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as TelephonyManager ?: return cachedOperator
                val operator: String? = manager.networkOperator
                if (!StringUtils.isEmpty(operator)) {
                    cachedOperator = Uri.encode(operator)
                }
            }
        }
        return cachedOperator
    }
}

/*
 * Joins a map into a key=value&key=value string, URL-encoding each value with the given charset
 * name while writing keys unchanged.
 */
package com.ss.android.ex.toolkit.utils

import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object QueryStringBuilder {

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    /**
     * 把map集合转为key1=value1&key2=value2的字符串形式
     * @return key1=value1&key2=value2的字符串形式
     */
    fun buildQuery(queryParams: Map<String, String>?, encoding: String?): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(queryParams, encoding), this, changeRedirect, false, 26054)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        val stringBuilder = StringBuilder()
        try {
            // A null or empty map yields an empty string. Pairs follow the map's iteration order,
            // and the final & is deleted afterwards: {a="x y", b=""} with UTF-8 gives a=x+y&b=.
            if (queryParams != null && queryParams.size > 0) {
                for ((key, value1) in queryParams) {
                    val value = if (StringUtils.isEmpty(value1)) "" else URLEncoder.encode(value1, encoding)
                    stringBuilder.append(key).append("=").append(value).append("&")
                }
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }
}

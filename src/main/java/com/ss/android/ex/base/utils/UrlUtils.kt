/*
 * Splits a URL into the part before the first '?' and the query after it, using empty strings
 * where a part is absent.
 */
package com.ss.android.ex.base.utils

import android.util.Pair
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object UrlUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun splitUrlQuery(url: String?): Pair<String?, String?> {
        val result = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 14746)
        if (result.isSupported) {
            return result.result as Pair<String?, String?>
        }
        // Null input gives ("", ""), and a URL without '?' gives (url, "").
        if (url == null) {
            return Pair("", "")
        }
        return if (url.indexOf('?') < 0) {
            Pair(url, "")
        } else {
            // limit = 2 splits only at the first '?', so "a?b?c" gives ("a", "b?c"), and a
            // trailing '?' as in "a?" gives ("a", "").
            val query = url.split("?", limit = 2)
            if (query.size > 1) {
                Pair(query[0], query[1])
            } else Pair(url, "")
        }
    }
}

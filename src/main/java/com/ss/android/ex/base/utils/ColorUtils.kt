/*
 * Resolves a color resource id to an ARGB int, working on platform versions both before and after
 * API 23.
 */
package com.ss.android.ex.base.utils

import android.content.Context
import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ColorUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun getCompatColor(context: Context, id: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(context, id), this, changeQuickRedirect, false, 14879)
        if (result.isSupported) {
            return result.result as Int
        }
        // From Marshmallow the two-argument getColor is used with a null theme; older versions
        // only offer the single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(id, null)
        } else context.resources.getColor(id)
    }
}

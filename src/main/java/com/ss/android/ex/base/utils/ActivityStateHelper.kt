/*
 * Tells whether an activity can no longer be used, unless PatchProxy supplies the answer first.
 */
package com.ss.android.ex.base.utils

import android.app.Activity
import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ActivityStateHelper {
    fun isActivityDestroyed(activity: Activity?): Boolean {
        val result = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 14649)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null activity always counts as destroyed; from API 17, where isDestroyed exists, a
        // destroyed activity does too, while older versions only check for null.
        return !(if (Build.VERSION.SDK_INT >= 17)  activity != null && !activity.isDestroyed else activity != null)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

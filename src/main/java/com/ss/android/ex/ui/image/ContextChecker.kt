/*
 * Decides whether a Context can still take an image load. Null is never usable, and any Context
 * that is not an Activity is always usable. An Activity is usable only while it is not finishing
 * and, from API 17 where isDestroyed exists, not destroyed.
 */
package com.ss.android.ex.ui.image

import android.app.Activity
import android.content.Context
import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ContextChecker {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun isContextAlive(context: Context?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 26425)
        if (result.isSupported) {//方法支持
            return result.result as Boolean
        } else {
            if (context == null) {
                return false
            }
            if (context is Activity) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    !((context as Activity).isDestroyed || context.isFinishing)
                } else {
                    !context.isFinishing
                }
            }
            return true
        }
    }
}

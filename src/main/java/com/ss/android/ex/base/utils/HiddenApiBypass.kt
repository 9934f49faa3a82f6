/*
 * On API 28 and later, makes two separate reflective calls into framework internals: it makes the
 * PackageParser$Package String constructor accessible, then sets mHiddenApiWarningShown to true on
 * the current ActivityThread. Each step has its own try block, so a failure in the first still
 * lets the second run, and any failure is only printed.
 */
package com.ss.android.ex.base.utils

import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object HiddenApiBypass {
    @JvmStatic
    fun bypassHiddenApiRestrictions() {
        if (PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 14587).isSupported) {
            return
        }
        // Below API 28 there is nothing to do, so the method returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            val classPackageParser = Class.forName("android.content.pm.PackageParser\$Package")
            // The constructor is only looked up and made accessible; no instance is ever created.
            val constructor = classPackageParser.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val activity = Class.forName("android.app.ActivityThread")
            val method = activity.getDeclaredMethod("currentActivityThread")
            method.isAccessible = true
            // currentActivityThread is static, so invoke is called with a null receiver.
            val activityThread = method.invoke(null)
            val field = activity.getDeclaredField("mHiddenApiWarningShown")
            field.isAccessible = true
            field.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

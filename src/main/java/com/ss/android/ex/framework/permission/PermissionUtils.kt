/*
 * Answers whether the app holds a permission and opens a screen for editing permissions. From API
 * 19, hasPermission asks the app-ops service through reflection, so a manifest grant can still be
 * reported as blocked by its op mode. Below 19 it falls back to a package-manager grant check.
 * openAppPermissionSettings builds either a vendor-specific or a generic settings intent and
 * launches it only when some activity resolves it.
 */
package com.ss.android.ex.framework.permission

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.bytedance.common.utility.Logger
import com.ss.android.common.util.RomUtils

object PermissionUtils {

    private val TAG = PermissionUtils::class.java.simpleName

    @JvmStatic
    fun hasPermission(context: Context, perm: String): Boolean = if (Build.VERSION.SDK_INT >= 19) checkAppOps(context, perm) else checkPackagePermission(context, perm)


    @TargetApi(19)
    private fun checkAppOps(context: Context, perm: String): Boolean {
        var result = true
        try {
            // The op name is the permission name without its prefix, so android.permission.CAMERA
            // becomes CAMERA and is looked up as field OP_CAMERA. The two location permissions are
            // mapped explicitly because their op names lack the ACCESS_ prefix.
            val op: String = when (perm) {
                Manifest.permission.ACCESS_COARSE_LOCATION -> "COARSE_LOCATION"
                Manifest.permission.ACCESS_FINE_LOCATION -> "FINE_LOCATION"
                else -> perm.replaceFirst("android.permission.".toRegex(), "")
            }

            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)

            val opField = AppOpsManager::class.java.getField("OP_$op")

            // The hidden checkOp(int, int, String) is reached by reflection and made accessible,
            // then called with the op constant, the app's uid and its package name.
            val checkOp = AppOpsManager::class.java.getDeclaredMethod("checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            checkOp.isAccessible = true

            val res = checkOp.invoke(appOps, opField.getInt(appOps), appInfo.applicationInfo!!.uid, appInfo.packageName) as Int

            // errored, ignored and foreground-only modes count as not granted
            if (res == 2 || res == 1 || res == 4) {
                result = false
            }
        } catch (e: java.lang.Exception) {
            // Any exception, such as a permission with no matching OP_ field, makes the check
            // report the permission as granted.
            Logger.e(TAG, "权限检查出错时默认返回有权限，异常代码：$e")
            result = true
        }

        return result
    }

    private fun checkPackagePermission(context: Context, perm: String): Boolean {

        return if (context.packageManager.checkPermission(perm, context.packageName) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun openAppPermissionSettings(activity: Activity) {
        val appDetailIntent: Intent
        // When RomUtils.isMiui() is true, the vendor permission editor is targeted with the
        // package name and uid, and nothing is opened if the package cannot be found.
        if (RomUtils.isMiui()) {
            try {

                val pm: PackageManager = activity.packageManager
                val application = activity.application
                val build = application.packageName
                val pkgInfo = pm.getPackageInfo(build, 0)

                appDetailIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
                appDetailIntent.putExtra("extra_pkgname", build)
                appDetailIntent.putExtra("extra_package_uid", pkgInfo.applicationInfo!!.uid)
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.e(e.message)
                return
            }

        } else {
            // Otherwise a MAIN intent points at the ManageApplications screen of the platform
            // settings app.
            appDetailIntent = Intent()
            appDetailIntent.run {
                action = "android.intent.action.MAIN"
                setClassName("com.android.settings", "com.android.settings.ManageApplications")
            }
        }
        // Starting an intent with no matching activity would throw, so the launch is skipped in
        // that case.
        if (isIntentResolvable(activity, appDetailIntent)) {
            activity.startActivity(appDetailIntent)
        }
    }

    fun isIntentResolvable(context: Context, intent: Intent): Boolean {
        val pm = context.packageManager
        // MATCH_DEFAULT_ONLY limits matches to activities accepting the default category, which is
        // what startActivity resolves against.
        val resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfoList != null && !resolveInfoList.isEmpty()
    }
}

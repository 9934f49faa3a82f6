/*
 * Routes runtime permission requests, checks and rationale queries by API level. From 23 up,
 * requests and rationale go through PermissionCompat. Below 23, a request is answered from the
 * package manager's current grant state. The answer goes to the activity through
 * OnRequestPermissionsResultCallback.
 */
package com.ss.android.ex.framework.permission

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process

object PermissionActivityCompat {

    interface OnRequestPermissionsResultCallback {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // Below 23, an activity that does not implement OnRequestPermissionsResultCallback gets no
        // result at all.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionCompat.requestPermissions(activity, permissions, requestCode)
        } else if (activity is OnRequestPermissionsResultCallback) {
            // Posting makes the callback arrive asynchronously on the main thread after this call
            // returns, and each grantResults entry lines up by index with permissions.
            Handler(Looper.getMainLooper()).post {
                val grantResults = IntArray(permissions.size)
                val packageManager = activity.packageManager
                val packageName = activity.packageName
                val size = permissions.size
                for (i in 0 until size) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName)
                }
                (activity as OnRequestPermissionsResultCallback).onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int {
        var result = 0
        try {
            result = context.checkPermission(permission, Process.myPid(), Process.myUid())
        } catch (e: Throwable) {
            e.printStackTrace()
            // If the check throws, API 23 and up reports -1 (PERMISSION_DENIED) and older levels
            // report 0 (PERMISSION_GRANTED).
            result = if (Build.VERSION.SDK_INT >= 23) -1 else 0
        }
        return result
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean = if (Build.VERSION.SDK_INT >= 23) {
        PermissionCompat.shouldShowRationale(activity, permission)
    } else false

}

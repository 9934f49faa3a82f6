/*
 * Thin wrappers over the API 23 Activity permission methods, so callers must check the SDK level
 * first, as PermissionActivityCompat does.
 */
package com.ss.android.ex.framework.permission

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build

/**
 * Compatibility helper for accessing permission-related APIs introduced in API level 23
 */
object PermissionCompat {

    interface PermissionRequestValidator {
        fun validateRequestPermissionsRequestCode(requestCode: Int)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissions(activity: Activity, perms: Array<String>?, requestCode: Int) {
        // An activity implementing PermissionRequestValidator sees the request code before the
        // system request is made, and a null perms array is passed on as an empty one.
        if (activity is PermissionRequestValidator) {
            (activity as PermissionRequestValidator).validateRequestPermissionsRequestCode(
                requestCode)
        }
        activity.requestPermissions(perms ?: arrayOf(), requestCode)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowRationale(activity: Activity, perm: String): Boolean = activity.shouldShowRequestPermissionRationale(perm)

}

package com.ss.android.ex.framework.permission

/**
 * Result of a permission request made through PermissionManager.
 */
interface PermissionResultListener {
    /**
     * Called once every requested permission is granted.
     */
    fun onGranted()

    /**
     * Called for the first requested permission that is denied.
     */
    fun onDenied(permission: String)
}

package com.ss.android.ex.framework.permission

/**
 * A PermissionResultListener that is also told when its request could not be made yet because
 * another request is still waiting for the user's answer.
 */
interface PermissionCallback : PermissionResultListener {
    fun onPending(permissions: Array<String>)
}

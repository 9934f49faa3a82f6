package com.ss.android.ex.framework.permission

/**
 * Helper class to handle dispatching runtime permission requests.
 */
abstract class PermissionRequest : PermissionDispatcher() {

    /**
     * Will be invoked when the implementation should take control of requesting permissions.
     * @param permissions The permissions to request.
     */
    abstract fun requestPermissions(permissions: Array<String>)

}

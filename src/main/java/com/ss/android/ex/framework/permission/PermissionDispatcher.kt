package com.ss.android.ex.framework.permission

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Arrays
import java.util.Collections

/**
 * The dispatcher for running runtime permission callbacks.
 */
abstract class PermissionDispatcher {

    /**
     * Permissions still awaiting a result; onAllGranted fires once this empties.
     */
    private val pendingPermissions = HashSet<String>(1)

    private var looper: Looper = Looper.getMainLooper()

    /**
     * Called when the target permission is denied.
     * @param permission The denied permission.
     */
    abstract fun onPermissionDenied(permission: String)

    /**
     * Called after all the pending permissions are granted.
     */
    abstract fun onAllGranted()

    /**
     * Called when a permission cannot be found.
     * @param permission The target permission.
     * @return True if the permission is able to be handled by the dispatcher. Otherwise treated as not granted, and will further call {@link #onPermissionDenied(String)}.
     */
    @Synchronized
    fun handleNotFound(permission: String): Boolean {
        Log.d(TAG, "Permission not found: $permission")
        return true
    }


    /**
     * Called when request permission result returns.
     * @param permission The permission to request.
     * @param grantResult One of {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}.
     * @return <code>true</code> if all pending permissions are complete, otherwise <code>false</code>.
     */

    @Synchronized
    fun onPermissionResult(permission: String, grantResult: Int): Boolean {
        return when (grantResult) {
            PackageManager.PERMISSION_GRANTED -> dispatchResult(permission, Permissions.GRANTED)
            else -> dispatchResult(permission, Permissions.DENIED)
        }
    }

    /**
     * Called when request permission result returns.
     * @param permission The permission to request.
     * @param permissions One of {@link Permissions}.
     * @return <code>true</code> if all pending permissions are complete, otherwise <code>false</code>.
     */
    @Synchronized
    fun dispatchResult(permission: String, permissions: Permissions): Boolean {
        // Removed first, so a grant of the last pending permission sees an empty set.
        pendingPermissions.remove(permission)
        when (permissions) {
            Permissions.GRANTED -> {
                if (pendingPermissions.isEmpty()) {
                    // Callbacks are posted to the looper rather than run while holding this lock.
                    Handler(looper).post { onAllGranted() }
                    return true
                }
            }
            Permissions.DENIED -> {
                // A denial reports completion at once, even with other permissions still pending.
                Handler(looper).post { onPermissionDenied(permission) }
                return true
            }
            // handleNotFound returns true here, so a missing permission counts like a grant.
            Permissions.NOT_FOUND -> if (!handleNotFound(permission)) {
                Handler(looper).post { onPermissionDenied(permission) }
                return true
            } else if (pendingPermissions.isEmpty()) {
                Handler(looper).post { onAllGranted() }
                return true
            }
        }
        // A grant arrived but other permissions are still pending.
        return false
    }


    /**
     * Add pending permission for processing.
     * @param permissions The target permissions.
     */
    @Synchronized
    fun addPendingPermissions(permissions: Array<String>) {
        // Duplicate names collapse in the set, so one result clears each name.
        Collections.addAll(pendingPermissions, *Arrays.copyOf(permissions, permissions.size))
    }

    companion object {

        private val TAG = PermissionDispatcher::class.java.simpleName
    }

}

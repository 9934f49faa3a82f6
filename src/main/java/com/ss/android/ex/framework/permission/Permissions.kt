/*
 * The outcomes PermissionDispatcher.dispatchResult handles for a single requested permission.
 */
package com.ss.android.ex.framework.permission

enum class Permissions{
    GRANTED, DENIED, NOT_FOUND
}

/*
 * A single shared manager checks runtime permissions and keeps track of requests that are still
 * waiting for an answer. requestPermissions answers at once when every permission is already held.
 * Otherwise it records the missing ones in waiting and asks the system. onRequestPermissionsResult
 * later matches each answered permission against waiting and calls onPermissionResult on each
 * matching dispatcher after the lock is released. The listener overload wraps a
 * PermissionResultListener in a PermissionDispatcher and holds back a PermissionCallback while any
 * request is still waiting.
 */
package com.ss.android.ex.framework.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Requests runtime permissions and routes the answers, which AbsActivity and AbsFragment forward
 * through onRequestPermissionsResult, to the dispatcher of each request.
 */
class PermissionManager private constructor() {

    /**
     * Each waiting dispatcher with the permissions it still waits for.
     */
    private val waiting = LinkedHashMap<PermissionDispatcher, MutableSet<String>>()

    fun hasPermission(context: Context, permission: String): Boolean =
        PermissionActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    /**
     * Permissions already held are granted at once; the dispatcher hears the outcome on the main
     * thread once every permission has an answer or one is denied.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, dispatcher: PermissionDispatcher) {
        // Only permissions not yet granted go to the system: with ["CAMERA", "RECORD_AUDIO"] and
        // the camera already held, missing is ["RECORD_AUDIO"].
        val missing = permissions.filterNot { hasPermission(activity, it) }.toTypedArray()
        if (missing.isEmpty()) {
            dispatcher.addPendingPermissions(permissions)
            // An empty request still produces one GRANTED dispatch, under an empty name, and then
            // no per-permission dispatches.
            if (permissions.isEmpty()) {
                dispatcher.dispatchResult("", Permissions.GRANTED)
            }
            permissions.forEach { dispatcher.dispatchResult(it, Permissions.GRANTED) }
            return
        }
        // On this path the dispatcher is told only the missing permissions, and already granted
        // ones get no dispatch.
        dispatcher.addPendingPermissions(missing)
        // Every read and write of waiting goes through its own lock.
        synchronized(waiting) {
            waiting[dispatcher] = missing.toMutableSet()
        }
        PermissionActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, listener: PermissionResultListener) {
        // A PermissionCallback gets onPending while any request from any caller is still waiting.
        // A plain listener is not checked, and its request goes ahead.
        if (listener is PermissionCallback && isWaiting()) {
            listener.onPending(permissions)
            return
        }
        requestPermissions(activity, permissions, object : PermissionDispatcher() {
            override fun onAllGranted() {
                listener.onGranted()
            }

            override fun onPermissionDenied(permission: String) {
                listener.onDenied(permission)
            }
        })
    }

    fun onRequestPermissionsResult(activity: Activity?, permissions: Array<String>, grantResults: IntArray) {
        val answered = ArrayList<Pair<PermissionDispatcher, Pair<String, Int>>>()
        synchronized(waiting) {
            // Android delivers empty arrays when the request is interrupted. In that case the
            // first pending permission of every waiting dispatcher is reported as denied, and
            // waiting is emptied.
            if (permissions.isEmpty()) {
                for ((dispatcher, pending) in waiting) {
                    // Sets in waiting are never empty: each is created from a non-empty missing
                    // array and removed once its last permission is answered, so first() has an
                    // element.
                    answered.add(dispatcher to (pending.first() to PackageManager.PERMISSION_DENIED))
                }
                waiting.clear()
            }
            for (i in permissions.indices) {
                // A permission with no entry in grantResults counts as denied.
                val result = if (i < grantResults.size) grantResults[i] else PackageManager.PERMISSION_DENIED
                val iterator = waiting.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // One answer reaches every dispatcher waiting for that permission. An entry
                    // leaves waiting when its set empties or on its first denial, so later answers
                    // in the same result skip it: for waiting {A, B} with A denied, only A is
                    // reported.
                    if (entry.value.remove(permissions[i])) {
                        answered.add(entry.key to (permissions[i] to result))
                        if (entry.value.isEmpty() || result != PackageManager.PERMISSION_GRANTED) {
                            iterator.remove()
                        }
                    }
                }
            }
        }
        // Dispatchers run after the lock is released, so one can start a new request from its
        // callback.
        for ((dispatcher, answer) in answered) {
            dispatcher.onPermissionResult(answer.first, answer.second)
        }
    }

    private fun isWaiting(): Boolean = synchronized(waiting) { waiting.isNotEmpty() }

    companion object {
        /**
         * Bits 8-15 are zero, so AbsActivity forwards the answer here.
         */
        private const val REQUEST_CODE = 0x46

        /**
         * The single instance behind getInstance, so every caller shares one waiting map.
         */
        private val INSTANCE = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = INSTANCE
    }
}

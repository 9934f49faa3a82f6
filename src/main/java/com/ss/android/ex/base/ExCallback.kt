/*
 * Single-method callback that callers invoke to signal that something is ready.
 */
package com.ss.android.ex.base

interface ExCallback {
    fun onReady()
}

/*
 * Accepts a key, value and message, and discards every call.
 */
package com.ss.android.ex.monitor

object EventReporter {
    @JvmStatic
    fun report(key: String, value: Long, message: String) {
        // No-op.
    }
}

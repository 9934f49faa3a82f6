/*
 * Holds the fixed frontier channel, service and method numbers, and produces log and sequence ids.
 */
package com.ss.android.ex.classroom.connection.frontier

import java.util.concurrent.atomic.AtomicInteger

object FrontierKeys {
    const val CHANNEL_ID = 1
    const val METHOD = 10002
    const val SERVICE = 10002
    private val logIdSuffix = AtomicInteger(0)
    private val sequenceIdSuffix = AtomicInteger(0)

    /**
     * Adds a counter kept per process to the clock; for example, at 1000 ms with the counter
     * moving to 3, the result is 1003.
     */
    fun getLogId(): Long {
        return System.currentTimeMillis() + logIdSuffix.incrementAndGet()
    }

    fun getSequenceId(): Long {
        return System.currentTimeMillis() + sequenceIdSuffix.incrementAndGet()
    }
}

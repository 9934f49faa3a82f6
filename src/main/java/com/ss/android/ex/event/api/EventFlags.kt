/*
 * Read-only switches for event reporting: overall, per event name and for logging.
 */
package com.ss.android.ex.event.api

interface EventFlags {
    fun isEnabled(): Boolean
    fun isEnabledFor(name: String): Boolean
    fun isLogEnabled(): Boolean
    fun getSessionId(): String
}

/*
 * Writes every SDK log line under the single tag "ttquality". A private interceptor sees each
 * message first, and when it returns true, the message is not logged.
 */
package com.tt.android.qualitystat.base

import com.bytedance.common.utility.Logger

object QualityLogger {
    private var interceptor: (String, String) -> Boolean = { _, _ -> false }

    fun logTagged(tag: String, msg: String) {
        val org = "ttquality"
        // The caller's tag becomes a prefix of the message, as in "tag:msg", instead of the log
        // tag.
        val s = "$tag:$msg"
        if (interceptor(org, s)) return
        Logger.i(org, s)
    }

    fun debug(msg: String) {
        val tag = "ttquality"
        if (interceptor(tag, msg)) return
        Logger.d(tag, msg)
    }

    fun info(msg: String) {
        val tag = "ttquality"
        if (interceptor(tag, msg)) return
        Logger.i(tag, msg)
    }

    fun warn(msg: String) {
        val tag = "ttquality"
        if (interceptor(tag, msg)) return
        Logger.w(tag, msg)
    }

    fun error(msg: String) {
        val tag = "ttquality"
        if (interceptor(tag, msg)) return
        Logger.e(tag, msg)
    }
}

/*
 * Crash callback that ignores the type, message and thread, and runs c.a().e() on each call.
 */
package com.ss.android.ex.parent.configuration.patch

import com.bytedance.crash.CrashType
import com.bytedance.crash.g_2
import com.bytedance.frankie.c

/**
 * crash回调
 *
 *
 */
object CrashExitListener : g_2 {
    override fun a(type: CrashType, message: String?, thread: Thread?) {
        c.a().e()
    }
}

/*
 * Tells single clicks from double clicks: each click bumps a counter and posts a delayed check.
 * The first check to run calls onAttached for one click or onDetached for two or more, then zeroes
 * the count.
 */
package com.ss.android.ex.toolkit.callback

import android.os.Handler
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DoubleClickListener @JvmOverloads constructor(private val listener: ViewAttachListener, delayMillis: Long = 200) : View.OnClickListener {
    private val handler: Handler
    private var clickCount: Int = 0
    private var delayMillis: Long = 0

    private var clickPending: Boolean = false


    init {
        this.delayMillis = delayMillis
        // Handler() binds to the constructing thread's looper, so build this listener on a looper
        // thread, where the checks then run.
        handler = Handler()
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeRedirect, false, 25883).isSupported) {
            return
        }

        ClickAgent.onClick(v)
        if (!clickPending) {
            clickPending = true
            clickCount++
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 25884).isSupported) {
                        return
                    }
                    // With the default 200 ms, clicks at 0 and 150 ms make the count 2; the check
                    // from 0 runs at 200 ms, calls onDetached and zeroes it, so the check from 150
                    // ms does nothing.
                    if (clickCount >= 2) {
                        listener.onDetached(v)
                    }
                    if (clickCount == 1) {
                        listener.onAttached(v)
                    }
                    clickCount = 0
                }
            }, delayMillis)
            clickPending = false
        }
    }

    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}

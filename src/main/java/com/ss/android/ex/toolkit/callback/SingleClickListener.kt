/*
 * Throttles clicks: onClick drops any click that arrives within minIntervalMillis of the last
 * accepted one and passes the rest to the subclass's onSingleClick. createNoOpListener returns a
 * throttled listener that does nothing.
 */
package com.ss.android.ex.toolkit.callback

import android.os.SystemClock
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class SingleClickListener : View.OnClickListener {
    private var minIntervalMillis = 1500 //to avoid double click, click action will ignore in 1500 ms

    private var lastClickTime: Long = 0

    constructor() {}

    constructor(gap: Int) {
        this.minIntervalMillis = gap
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeRedirect, false, 25887).isSupported) {
            return
        }

        ClickAgent.onClick(v)
        // Only accepted clicks move lastClickTime: with 1500 ms, clicks at 10000, 11000 and 11600
        // ms are run, skipped (gap 1000) and run (gap 1600). A gap of 0 or less lets every click
        // through.
        if (SystemClock.elapsedRealtime() - lastClickTime < minIntervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)

    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        fun createNoOpListener(): View.OnClickListener {
            val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 25888)
            if (proxyResult.isSupported) {
                return proxyResult.result as View.OnClickListener
            }
            return NoOpClickListener()
        }

        private class NoOpClickListener : SingleClickListener() {
            override fun onSingleClick(v: View) {}
        }
    }
}

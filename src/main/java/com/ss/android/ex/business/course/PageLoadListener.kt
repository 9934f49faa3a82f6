/*
 * Measures the time from a start timestamp to the web page's ready callback and reports it under a
 * fixed event and page name.
 */
package com.ss.android.ex.business.course

import android.os.SystemClock
import com.ss.android.ex.component.web.ExWebFragment
import com.ss.android.ex.monitor.EventReporter

/**
 * startTime must come from SystemClock.elapsedRealtime, the same clock onPageReady reads, or the
 * difference is meaningless.
 */
class PageLoadListener internal constructor(private val startTime: Long) :
    ExWebFragment.LoadListener {
    override fun onPageReady() {
        val loadFinished = SystemClock.elapsedRealtime()
        val loadCost = loadFinished - startTime
        EventReporter.report(
            "FragmentCreateToPageFinished",
            loadCost,
            "BookingGuideFragment"
        )
    }

    override fun onPageExit() {}
}

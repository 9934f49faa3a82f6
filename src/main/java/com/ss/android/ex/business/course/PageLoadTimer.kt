/*
 * Reports, as a monitoring event, how long the learning web page took to become ready.
 */
package com.ss.android.ex.business.course

import android.os.SystemClock
import com.ss.android.ex.component.web.ExWebFragment
import com.ss.android.ex.monitor.EventReporter

class PageLoadTimer(private val startTime: Long) : ExWebFragment.LoadListener {
    override fun onPageReady() {
        EventReporter.report(
            "FragmentCreateToPageFinished",
            SystemClock.elapsedRealtime() - startTime,
            "LearningFragment"
        )
    }

    override fun onPageExit() {
    }
}

/*
 * Shows a web page and reports how long it stayed visible as a category stay event. Launcher.start
 * puts the title, URL and log category into extras. onResume records a timestamp. onStop reports
 * the time elapsed since that timestamp, but only for the two category values it knows; null or
 * any other value reports nothing.
 */
package com.ss.android.ex.business.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.component.web.ExWebActivity

class LogWebActivity : ExWebActivity() {
    private var logCategory: String? = null
    /**
     * Milliseconds at the last onResume. Example: resuming at 1000 and stopping at 6000 reports a
     * stay time of 5000.
     */
    private var resumeTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        logCategory = intent.getStringExtra("log_category")
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        if (logCategory != null) {
            // Each known string maps to its TrackingEvents category name, and both cases report
            // clickCategory as enter-from.
            when (logCategory) {
                "top_live" -> {
                    EventTracker.stayCategory()
                        .setCategoryName(TrackingEvents.topLive)
                        .setEnterFrom(TrackingEvents.clickCategory)
                        .setStayTime(System.currentTimeMillis() - resumeTime)
                        .report()
                }
                "top_minor_course" -> {
                    EventTracker.stayCategory()
                        .setCategoryName(TrackingEvents.topMinorCourse)
                        .setEnterFrom(TrackingEvents.clickCategory)
                        .setStayTime(System.currentTimeMillis() - resumeTime)
                        .report()
                }
            }
        }
    }

    companion object Launcher {
        fun start(
            context: Context?,
            title: String?,
            url: String?,
            logCategory: String?
        ) {
            // Only a null context stops the launch. A null title, URL or category is still put
            // into the intent.
            if (context == null) {
                return
            }
            val intent = Intent(context, LogWebActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("log_category", logCategory)
            context.startActivity(intent)
        }
    }

}

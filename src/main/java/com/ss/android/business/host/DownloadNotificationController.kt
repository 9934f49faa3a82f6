/*
 * Extends the exit helper so flushing also cancels the two download notifications, and registers a
 * shared listener that triggers a coverage upload whenever the app goes to the background.
 */
package com.ss.android.business.host

import android.app.Activity
import com.ss.android.ex.base.legacy.newmedia.exit.ActivityExitHelper
import com.ss.android.ex.toolkit.activity.ActivityTracker

class DownloadNotificationController(context: Activity?) : ActivityExitHelper(context) {

    override fun flushData() {
        super.flushData()
        try {
            // Failures while cancelling are swallowed, so flushData() always finishes after
            // super.flushData().
            notificationManager.cancel(R.id.notify_downloading)
            notificationManager.cancel(R.id.notify_download_done)
        } catch (e: Exception) {
        }
    }

    companion object {
        private val foregroundListener: ActivityTracker.ForegroundListener = object : ActivityTracker.ForegroundListener {
            override fun onForeground() {

            }

            override fun onBackground() {
                //仅用于测试代码覆盖率
                CodeCoverageUploader.uploadCoverageData()
            }
        }
    }


    init {
        // Each constructed controller registers the same companion listener instance.
        ActivityTracker.addForegroundListener(foregroundListener)

    }
}

package com.ss.android.ex.component.update

import android.app.Activity
import com.ss.android.update.n

/**
 * Reacts to the update service reporting status 1 (a check finished): when it found a newer
 * version and no update prompt is up yet, the prompt is shown on the given activity.
 */
object UpdateStatusHandler {

    @JvmStatic
    fun handle(activity: Activity) {
        if (activity.isFinishing || UpdateManager.isDialogShowing()) {
            return
        }
        val helper = n.a()
        if (helper.j()) {
            UpdateDialog(activity, helper.n()).show()
        }
    }
}

package com.ss.android.ex.component.update

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.update.UpdateService
import com.ss.android.update.n

/**
 * Reacts to the update service reporting status 1 (a check finished): when it found a newer
 * version and no update prompt is up yet, the service is asked to show its prompt, which it hands
 * to UpdateManager's custom dialog (so UpdateManager knows it is showing and a suppressed prompt
 * waits).
 */
object UpdateStatusHandler {

    @JvmStatic
    fun handle(activity: Activity) {
        if (activity.isFinishing || UpdateManager.isDialogShowing()) {
            return
        }
        val helper = n.a()
        if (helper.j()) {
            ServiceManager.getService(UpdateService::class.java).showUpdateDialog(-2, activity, helper.n(), "", "")
        }
    }
}

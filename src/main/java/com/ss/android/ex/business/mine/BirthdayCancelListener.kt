/*
 * Sends a tracking event marking the birthday as unchanged whenever the birthday picker dialog is
 * cancelled, attached by BabyInfoActivity.
 */
package com.ss.android.ex.business.mine

import android.content.DialogInterface
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents

internal object BirthdayCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        EventTracker.clickPortraitContentResult().setPosition(TrackingEvents.birth).setResult(TrackingEvents.noChange).send()
    }

}

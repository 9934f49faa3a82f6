/*
 * Sends a tracking event marking the sex as unchanged whenever the sex picker dialog is cancelled,
 * attached by BabyInfoActivity.
 */
package com.ss.android.ex.business.mine

import android.content.DialogInterface
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents

internal object SexCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        EventTracker.clickPortraitContentResult().setPosition(TrackingEvents.sex).setResult(TrackingEvents.noChange).send()
    }
}

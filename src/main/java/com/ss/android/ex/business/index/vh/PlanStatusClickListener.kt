/*
 * Handles a tap on the home recommendation tip. It sends a tracking event, then opens the plan
 * detail page when a plan exists, or the plan editor when none does.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.view.View
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker

class PlanStatusClickListener(private val activity: Activity?, private val status: AutoSchedulePlanStatus) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventTracker.clickHomepageRecommendationTipsOpenPlan().send()
        if (status.hasPlan()) {
            PageRouter.buildRoute(activity, "//major/plan_detail")
                    .withParam("EXTRA_PLAN_STATUS", if (status.isOpen()) "1" else "0")
                    .open()
        } else {
            PageRouter.buildRoute(activity, "//major/plan_edit").open()
        }
    }
}

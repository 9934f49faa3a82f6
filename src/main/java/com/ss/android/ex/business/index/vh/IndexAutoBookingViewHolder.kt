/*
 * Fills a home-page card for users who have no reservation plan. bindGuide sets the title,
 * description and button text from a ReserveClassGuide and wires the button to open the plan
 * editor. The constructor inflates the layout and calls initViews, so the views are found before
 * any bind. The views are nullable fields reached through ?.let, so a view that is not found is
 * skipped. Each bind also clears the auto-booking flag and reports a show event tagged with the
 * not-planned card status.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.index.ReserveClassGuide
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R

class IndexAutoBookingViewHolder(activity: Activity, parent: ViewGroup) : ExBaseRecyclerViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.ex_featured_course_auto_book, parent, false)) {

    private var emptyCourseCard: CardView? = null
    private var emptyBookButton: TextView? = null
    private var tipTitleView: TextView? = null
    private var tipDescView: TextView? = null
    private var iconView: ImageView? = null
    private var patrolView: View? = null
    private var blueView: View? = null

    init {
        initViews()
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16589).isSupported) {
            return
        }
        emptyCourseCard = findView(R.id.v_card_course_empty)
        emptyBookButton = findView(R.id.tvEmptyCourseBook)
        tipTitleView = findView(R.id.tvEmptyCourseTipTitle)
        tipDescView = findView(R.id.tvEmptyCourseTipDesc)
        iconView = findView(R.id.iv_icon)
        patrolView = findView(R.id.ll_patrol)
        blueView = findView(R.id.iv_blue)
    }

    fun bindGuide(guide: ReserveClassGuide) {
        if (PatchProxy.proxy(arrayOf<Any>(guide), this, patchRedirect, false, 16590).isSupported) {
            return
        }
        CurrentCourse.setAutoBookingFlag(false)
        // The show event is built first and given its card status, but it is reported only at the
        // end, after the views are filled.
        val requestEvent = EventTracker.popupHomepageReservePlan()
        tipTitleView?.let {
            it.text = guide.title
        }
        tipDescView?.let {
            it.text = guide.content
            // The normal typeface and a text size of 10 (sp, the default unit) are set on every
            // bind, overriding whatever the layout gives the description.
            it.setTypeface(null, Typeface.NORMAL);
            it.setTextSize(10f)
        }
        requestEvent.setCardStatus(TrackingEvents.notPlan)
        emptyBookButton?.let {
            it.text = guide.button_text
            // Each bind installs a new listener. A click opens the plan-edit route, then sends two
            // events, the second tagged with the not-planned status and the to-plan button.
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 16591).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    PageRouter.buildRoute(context, "//major/plan_edit").open()
                    EventTracker.clickHomepageRecommendationTipsOpenPlan().report()
                    EventTracker.clickHomepageReservePlan()
                            .setCardStatus(TrackingEvents.notPlan)
                            .setButton(TrackingEvents.toPlan)
                            .report()
                }
            })
        }
        requestEvent.report()

    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

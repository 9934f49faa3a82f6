/*
 * Renders the fallback bottom card of the featured-course section. bind fills in the title and
 * content of a DefaultTypeCardsStruct plus an optional featured tip, and wires the teacher-tips
 * container to the current plan status. Views are looked up once in init, where the button also
 * gets a listener that opens the booking center with the reserve-course-remind tracking event.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.index.DefaultTypeCardsStruct
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.vh.ExIndexSubTitleView
import com.ss.android.ex.business.index.vh.PlanStatusClickListener

class IndexClassByDefaultViewHolder(parent: ViewGroup, activity: Activity) : ExBaseRecyclerViewHolder(
    activity, LayoutInflater.from(activity).inflate(R.layout.ex_featured_course_bottom_strategy, parent, false)
) {

    private var titleView: ExIndexSubTitleView
    /**
     * These references are nullable, so when an id is absent from the layout, that view's update
     * is simply skipped.
     */
    private var infoView: TextView? = null
    private var tipsView: TextView? = null
    private var buttonView: TextView? = null
    private var featuredTipsView: TextView? = null
    private var teacherTipsContainer: View? = null

    init {
        titleView = findViewById(R.id.vTitleView)
        infoView = findViewById(R.id.bottom_strategy_info)
        tipsView = findViewById(R.id.bottom_strategy_tips)
        buttonView = findViewById(R.id.bottom_strategy_button)
        featuredTipsView = findViewById(R.id.v_featured_course_tips)
        teacherTipsContainer = findViewById(R.id.v_teacher_type_tips_container)

        buttonView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16388).isSupported) {
                    return
                }
                com.bytedance.apm.agent.v2.instrumentation.ClickAgent.onClick(v);
                openBookingCenter()
            }
        })
    }

    /**
     * Each bind overwrites every text, so a null featuredTips clears the tip view instead of
     * keeping the previous item's text.
     */
    fun bind(data: DefaultTypeCardsStruct, status: AutoSchedulePlanStatus, featuredTips: String?) {
        if (PatchProxy.proxy(arrayOf(data, status, featuredTips), this, changeQuickRedirect, false, 16385).isSupported) {
            return
        }
        infoView?.text = data.title
        tipsView?.text = data.content
        featuredTipsView?.text = featuredTips
        // The listener is replaced on every bind, so a recycled holder never acts on a previous
        // item's status.
        teacherTipsContainer?.setOnClickListener(PlanStatusClickListener(activity, status))
    }

    /**
     * This path reports homepageReserveCourseRemind, not the course-recommend event used by the
     * carousel.
     */
    private fun openBookingCenter() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16386).isSupported) {
            return
        }
        val service = ServiceManager.getService(IMainCourseService::class.java)
        service.startBookingCenterActivity(activity, false, TrackingEvents.instance.homepageReserveCourseRemind)
    }

    companion object {
        /**
         * A static hook passed to each PatchProxy.proxy call here; it starts as null.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

/*
 * Binds the home feed's recommended class card: a title with a "more" link, up to three time-slot
 * rows, a tips line and a plan-edit entry. bindData first hides every row, then shows and binds
 * one IndexClassByTimeOneBlockView per card in order, so rows from an earlier bind do not linger.
 * The "more" link and each row's overscroll both lead to the booking center.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.index.TimeTypeCardsStruct
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.vh.ExIndexSubTitleView
import com.ss.android.ex.business.index.vh.PlanStatusClickListener

/**
 * 算法推荐课表
 */
class IndexClassByTimeViewHolder(parent: ViewGroup, activity: FragmentActivity) :
    ExBaseRecyclerViewHolder(activity,
        LayoutInflater.from(activity).inflate(R.layout.ex_featured_coures_class_type_by_time_layout, parent, false)) {

    private val sliderRow1: IndexClassByTimeOneBlockView? = itemView.findViewById(R.id.vSliderRow1)
    private val sliderRow2: IndexClassByTimeOneBlockView? = itemView.findViewById(R.id.vSliderRow2)
    private val sliderRow3: IndexClassByTimeOneBlockView? = itemView.findViewById(R.id.vSliderRow3)

    private val titleView: ExIndexSubTitleView? = itemView.findViewById(R.id.v_class_type_title_view)

    /**
     * Rows in layout order; nulls are kept so that each card's index lines up with its row.
     */
    private val blockViews = mutableListOf<IndexClassByTimeOneBlockView?>()

    init {
        blockViews.add(sliderRow1)
        blockViews.add(sliderRow2)
        blockViews.add(sliderRow3)
    }

    fun bindData(data: List<TimeTypeCardsStruct>?, tips: String?, auto: AutoSchedulePlanStatus) {
        // Null or empty data hides the whole item.
        if (data.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        // The title view is required here; if it is missing, the !! throws.
        titleView!!.apply {
            setTitle("精选课程推荐")
            setMoreText("查看更多")
            setMoreVisibility(true)
            setMarginTop(10)
            setMoreClick(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    ClickAgent.onClick(view)
                    openBookingCenter()
                }
            })
        }

        itemView.visibility = View.VISIBLE
        // Reset first, so a list shorter than the last one leaves the extra rows hidden.
        blockViews.filterNotNull().forEach { it.visibility = View.GONE }
        data.forEachIndexed { index, struct ->
            blockViews.getOrNull(index)?.apply {
                visibility = View.VISIBLE
                bindData(struct.timeTypeSlots, struct.timeFormat)
            }
        }

        /**
         * 绑定底部tips
         */
        findViewById<TextView>(R.id.v_class_type_tips).apply {
            // A null tips value falls back to the built-in hint text.
            text = tips ?: "小技巧：制定约课计划可以每周帮你自动约课哦"
        }
        /**
         * 底部去约课计划编辑
         */
        findViewById<View>(R.id.rlGoPlanEdit).apply {
            // The listener captures the current plan status, so it is replaced on every bind.
            setOnClickListener(PlanStatusClickListener(activity, auto))
        }
    }

    private fun openBookingCenter() {
        ServiceManager.getService(IMainCourseService::class.java)
            .startBookingCenterActivity(context, false,
                                        TrackingEvents.instance.getHomepageCourseRecommendCard())
    }
}

/*
 * Makes the course-plan row of the detail page clickable, so a tap opens the plan editor for the
 * bound course with the class-content tracking source.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.minorcourse.MinorCourseNavigator
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

internal class CoursePlanViewHolder(parent: ViewGroup) : BaseViewHolder<CourseStruct>(
        parent, R.layout.ex_minor_course_detail_plan) {

    private var titleView: TextView? = null

    override fun onInit() {
        super.onInit()
        titleView = findView(R.id.tv_title)
    }

    override fun setItem(item: CourseStruct?) {
        super.setItem(item)
        item?.let {
            // The listener is installed only for a non-null item and is replaced on each bind, so
            // a holder has one active listener.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openCoursePlan()
                }
            })
        }
    }

    private fun openCoursePlan() {
        // Reads the holder's item at click time rather than capturing it at bind, so it uses
        // whichever item was last set.
        MinorCourseNavigator.startCoursePlanEdit(context,
                item!!.courseId,
                TrackingEvents.classContent)
    }
}

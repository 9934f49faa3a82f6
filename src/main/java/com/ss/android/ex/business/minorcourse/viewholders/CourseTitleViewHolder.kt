/*
 * Fills the title row of the course detail page with the course name and description, and passes
 * the whole CourseStruct to the tag view.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.business.minorcourse.widget.MinorCourseTagView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

internal class CourseTitleViewHolder(parent: ViewGroup) : BaseViewHolder<CourseStruct>(
        parent, R.layout.ex_minor_course_detail_title) {


    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var tagView: MinorCourseTagView? = null

    override fun onInit() {
        super.onInit()
        titleView = findView(R.id.tv_title)
        descriptionView = findView(R.id.tv_description)
        tagView = findView(R.id.v_course_tag)
    }

    override fun setItem(item: CourseStruct?) {
        super.setItem(item)
        // A null item leaves all three views with the values from the previous bind; the !! uses
        // assume the layout contains all three ids.
        if (item != null) {
            titleView!!.text = item.courseName
            descriptionView!!.text = item.description
            tagView!!.setData(item)
        }
    }


}

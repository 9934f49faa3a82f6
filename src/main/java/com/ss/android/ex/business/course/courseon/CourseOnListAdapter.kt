/*
 * Supplies recycler rows of ClassInfo, each bound through a CourseOnViewHolder built from the
 * activity, a freshly inflated item layout, the ServiceModel and the CourseOnFragment page tag.
 */
package com.ss.android.ex.business.course.courseon

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.ServiceModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.mvp.model.ModelProvider
import com.ss.android.ex.business.course.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter

class CourseOnListAdapter(act: Activity, private val modelProvider: ModelProvider?) : RecyclerAdapter<ClassInfo>(act) {

    private val activity: Activity = act

    /**
     * modelProvider may be null in the constructor but is forced with !! here, so it must be set
     * before the first row is created.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ClassInfo>? {
        return CourseOnViewHolder(
                activity,
                LayoutInflater.from(parent.context).inflate(R.layout.ex_course_item_view_new, parent, false),
                modelProvider!!.getModel(ServiceModel::class.java),
                ExPage.CourseOnFragment
        )
    }

}

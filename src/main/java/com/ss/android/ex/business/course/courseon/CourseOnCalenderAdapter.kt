/*
 * RecyclerView adapter for the course calendar, backed by the caller's mutable list. It picks a
 * layout for each item from that bean's dataType code: title, empty week or course item. Any code
 * not listed falls through to the course item layout. There is no header; a footer is always
 * present, with its text view hidden.
 */
package com.ss.android.ex.business.course.courseon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.widgets.refreshlist.ExRecyclerViewAdapter
import com.ss.android.ex.base.widgets.refreshlist.ExRvFooterViewHolder
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.viewholder.CourseOnCalenderViewHolder
import com.ss.android.ex.business.course.viewholder.EmptyViewHolder
import com.ss.android.ex.business.course.viewholder.TitleViewHolder

class CourseOnCalenderAdapter(
    context: Context,
    private val dataList: MutableList<IExRvDataBean>
) : ExRecyclerViewAdapter<IExRvDataBean>(context) {
    override fun createFooterViewHolder(parent: ViewGroup, i: Int): ExRvFooterViewHolder {
        val footerViewHolder = super.createFooterViewHolder(parent, i)
        // The footer stays because hasFooter returns true; only its text is hidden.
        footerViewHolder.findViewCompat<View>(R.id.tv_text).visibility = View.GONE
        return footerViewHolder
    }

    override fun createNormalViewHolder(
        parent: ViewGroup, i: Int
    ): RecyclerView.ViewHolder {
        ExLog.logRecycleView("view_type:$i")
        // Title view types
        return if (i == 100 || i == 201 || i == 301 || i == 401) {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.ex_course_on_week_title_wrapper, parent, false)
            TitleViewHolder(context, v)
        // Empty week view types
        } else if (i == 101 || i == 202 || i == 302) {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ex_course_on_calender_empty_week, parent, false)
            EmptyViewHolder(context, v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.ex_course_on_calender_item, parent, false)
            CourseOnCalenderViewHolder(context, v)
        }
    }

    /**
     * The type is read straight from the bean, so whoever builds the list decides which layout
     * each row receives.
     */
    override fun getDataViewType(i: Int, dataList: List<IExRvDataBean>): Int {
        val bean = dataList[i] as IExRvDataBean
        return bean.dataType
    }

    /**
     * Returns the same list passed to the constructor. The fragment's clear and addAll on this
     * list change the adapter's data directly.
     */
    override fun getData(): MutableList<IExRvDataBean> {
        return dataList
    }

    override fun hasHeader(): Boolean {
        return false
    }

    override fun hasFooter(): Boolean {
        return true
    }
}

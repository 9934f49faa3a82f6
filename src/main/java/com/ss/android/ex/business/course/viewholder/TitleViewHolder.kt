/*
 * Binds a week-title row in a recycler list and adjusts its look from its neighbours. The holder
 * passes the row's data to a CourseOnWeekTitleView. It then checks the items just after and just
 * before it. If a neighbour is a default item whose payload is a TupleTwo with an empty list as
 * its second value, the title gets a bottom border or a top margin of 24.
 */
package com.ss.android.ex.business.course.viewholder

import android.content.Context
import android.view.View
import com.ss.android.ex.base.widgets.refreshlist.DataTypeBean
import com.ss.android.ex.base.widgets.refreshlist.ExRvNormalViewHolder
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.business.course.courseon.CourseOnWeekTitleView
import com.ss.android.ex.toolkit.TupleTwo
import com.ss.android.ex.toolkit.utils.CollectionUtils

class TitleViewHolder(context: Context?, view: View) : ExRvNormalViewHolder<IExRvDataBean>(context, view) {

    private val titleView: CourseOnWeekTitleView = view.findViewById(R.id.v_title)

    override fun bindData(viewType: Int, position: Int, data: IExRvDataBean, dataList: List<IExRvDataBean>) {
        // The border and margin are reset before the checks because holders are reused, so a value
        // from an earlier binding would otherwise stay.
        titleView.setSwitchVisible(false)
        // The payload must be a CourseOnTitleBean, or this cast throws a ClassCastException.
        titleView.setDataBean(data.get() as CourseOnTitleBean)
        titleView.refreshContent()
        titleView.setBottomBorder(false)
        // The bottom part is shown when the following item holds an empty course list
        if (position + 1 < dataList.size) {
            val nextBean = dataList[position + 1]
            if (nextBean.isDefault()) {
                val courseBean = nextBean.get() as TupleTwo<*, *>
                if (courseBean?.mValue2 is List<*>) {
                    if (CollectionUtils.isEmpty(courseBean.mValue2 as Collection<*>)) {
                        titleView.setBottomBorder(true)
                    }
                }
            }
        }
        titleView.setMarginTop(0)
        // A top margin is added when the preceding item holds an empty course list
        if (position - 1 >= 0 && dataList[position - 1].isDefault()) {
            if (dataList[position - 1] is DataTypeBean) {
                if ((dataList[position - 1].get()) is TupleTwo<*, *>) {
                    val lastCourseBean = (dataList[position - 1].get()) as TupleTwo<*, *>
                    if (lastCourseBean.mValue2 is List<*>) {
                        if (CollectionUtils.isEmpty((lastCourseBean.mValue2 as List<*>))) {
                            // Example: at position 3, if item 2 is a default DataTypeBean holding
                            // an empty list, the margin becomes 24; a non-empty list keeps it at
                            // 0.
                            titleView.setMarginTop(24)
                        }
                    }
                }
            }
        }
    }
}

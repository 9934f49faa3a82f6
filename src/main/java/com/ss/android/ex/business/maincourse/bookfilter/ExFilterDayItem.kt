/*
 * Contract for one day cell of the week filter: updateDay fills the cell from a time in
 * milliseconds and an optional FilterDayTimeBean, and setVisibility takes a View visibility
 * constant.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import com.ss.android.ex.base.model.bean.FilterDayTimeBean

interface ExFilterDayItem {

    fun updateDay(time: Long, bean: FilterDayTimeBean?) : ExFilterDayItem
    fun setVisibility(visibilityVisible: Int)

}

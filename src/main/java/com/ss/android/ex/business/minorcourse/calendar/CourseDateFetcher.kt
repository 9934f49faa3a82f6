/*
 * Produces the days a minor-course calendar can show. In planning mode it builds one BookDate per
 * day locally and answers at once; for booking, altering or long minor classes it asks
 * CourseModelImpl for the course's dates. Any other params leave the callback uncalled.
 */
package com.ss.android.ex.business.minorcourse.calendar

import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.utils.DateUtils2
import java.util.ArrayList
import java.util.Calendar

class CourseDateFetcher(private val params: CourseCalenderParams) {

    fun fetchDates(callback: SimpleCallback<List<BookDate>>) {
        if (params.isMinorPlanning) {
            callback.onSuccess(buildDates(params.beginTime, params.endTime))
        } else if (params.isMinorBookClass || params.isMinorAlterClass || params.isLongMinorClass()) {
            CourseModelImpl.getInstance().getBookDates(params.courseId, callback)
        }
    }

    // One BookDate per day from the begin day to the end day, inclusive
    private fun buildDates(beginMills: Long, endMills: Long): List<BookDate> {
        val dates =  ArrayList<BookDate>()
        // Both ends are cut to start of day, so day 1 afternoon to day 3 morning gives three
        // dates; a begin after the end gives none.
        val from = DateUtils2.startOfDay(beginMills, DateUtils2.getTimeZone())
        val to = DateUtils2.startOfDay(endMills, DateUtils2.getTimeZone())
        while (from <= to) {
            dates.add(BookDate().apply {
                // beginTime is read before from advances, so each date spans one midnight to the
                // next.
                beginTime = from.timeInMillis
                from.add(Calendar.DAY_OF_MONTH, 1)
                endTime = from.timeInMillis
            })
        }
        return dates
    }
}

/*
 * Supplies the minor-course calendar with bookable times. fetchTimes asks BookModelImpl for one
 * date's times, and createPageInfo then lays them onto a fixed grid of half-hour slots, filling
 * the gaps with generated placeholders. When planning with forbidden cells, fetched times first go
 * through sortAndDedupe, which flags those already chosen in the view's params. Results reach
 * CourseCalenderActivity through onFetchSuccess or onFetchFailed, and requests are tagged with the
 * course id.
 */
package com.ss.android.ex.business.minorcourse.calendar

import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.destructible.DestructibleCallback
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.component.widget.calender.CalenderPresenter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class CourseCalenderPresenter : CalenderPresenter<CourseCalenderActivity>() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    // Fills the day from 9:00 to 20:30 in 30-minute slots, reusing fetched times where present
    override fun createPageInfo(index: Int, date: BookDate, selectedTimes: List<BookTime>): CalenderPageInfoBean {
        // Keyed by begin millis so each grid slot can claim the fetched time that starts exactly
        // on it. If two fetched times share a start, the later one wins, and fetched times that
        // start off the half-hour grid are never placed on the page.
        val map = HashMap<Long, BookTime>()
        for(time in selectedTimes) {
            map.put(time.beginTime, time)
        }
        val pageTimes = ArrayList<BookTime>()
        // Both bounds are computed in the China time zone, so the grid runs 9:00 to 20:30 there
        // whatever the device zone. The inclusive loop below yields 24 slots (9:00, 9:30, ...,
        // 20:30).
        val startTime =
            DateUtils2.startOfDay(date.beginTime, DateUtils2.getChinaTimeZone()).apply {
            set(Calendar.HOUR_OF_DAY, 9)
        }
        val endTime = DateUtils2.startOfDay(date.beginTime, DateUtils2.getChinaTimeZone()).apply {
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 30)
        }
        // t is the same object as startTime and is advanced in place, which works because
        // startTime is not read again.
        var t = startTime
        while (t.timeInMillis <= endTime.timeInMillis) {
            // Removing the matched entry means each fetched begin time fills at most one slot.
            val time = if (map.containsKey(t.timeInMillis)) map.remove(t.timeInMillis)!! else buildSlot(t.timeInMillis, t)
            time.setCalenderFilter()
            pageTimes.add(time)
            t.add(Calendar.MINUTE, 30)
        }
        return CalenderPageInfoBean(index, date, pageTimes)
    }

    override fun fetchTimes(dateList: List<BookDate>, date: BookDate, callback: DestructibleCallback<List<BookTime>>) {
        // The course id is used as the tag, the same value getRequestTag returns.
        callback.setTag(view!!.courseId.toString() + "")
        // Only this branch post-processes results; otherwise the caller's callback goes straight
        // to the model. Within this branch the flag passed as !isMinorPlanning is always false.
        if (view!!.params!!.isMinorPlanning && view!!.params!!.hasForbiddenCells()) {
            BookModelImpl.getInstance().queryBookTimes(date.beginTime, date.endTime, view!!.courseId, "",
                CourseType.MINOR.type, !view!!.params!!.isMinorPlanning,
                object : SimpleCallback<List<BookTime>>() {
                    override fun onSuccess(times: List<BookTime>?) {
                        // A null list reaches neither onSuccess nor onError of the caller.
                        if (times != null) {
                            val filteredTimes = sortAndDedupe(times)
                            callback.onSuccess(filteredTimes)
                        }
                    }

                    override fun onError(errorCode: IExCallback.ERROR, statusCode: Int, message: String) {
                        callback.onError(errorCode, statusCode, message)
                    }
                })
        } else {
            BookModelImpl.getInstance().queryBookTimes(date.beginTime, date.endTime, view!!.courseId, "",
                CourseType.MINOR.type, !view!!.params!!.isMinorPlanning, callback)
        }
    }

    // Marks the times already selected in the params as booked
    private fun sortAndDedupe(times: List<BookTime>): List<BookTime> {
        // Returns the input list itself when there is nothing to match. Otherwise it flags
        // matching times in place and returns the same list.
        if (CollectionUtils.isEmpty(times) || CollectionUtils.isEmpty(view!!.params?.selectedTimes)) {
            return times
        }
        val map = view!!.params?.getSelectedTimeMap()
        for (time in times) {
            // Matching is by begin time against the params' selected-time map; == true also covers
            // a null map.
            if (map?.contains(time.getBeginTime()) == true) {
                time.setBooked()
            }
        }
        return times
    }

    override fun onFetchSuccess(activity: CourseCalenderActivity, index: Int, date: BookDate, calenderPageInfoBean: CalenderPageInfoBean) {
        activity.updatePage(index, calenderPageInfoBean)
    }

    override fun onFetchFailed(activity: CourseCalenderActivity, index: Int, date: BookDate) {
        activity.refreshCalender()
    }

    override fun getRequestTag(): String {
        return view!!.courseId.toString() + ""
    }

    companion object {
        /**
         * Makes a placeholder for an empty slot lasting 30 minutes (1800000 ms), labelled with the
         * hour and minute padded to two digits in the passed calendar's zone, e.g. 9:30 gives
         * 09:30. Cloning keeps that zone without changing the caller's calendar.
         */
        private fun buildSlot(time: Long, startOfDay: Calendar): BookTime {
            val slotCalendar = startOfDay.clone() as Calendar
            slotCalendar.timeInMillis = time
            return BookTime(time, 1800000 + time).apply {
                val minute = slotCalendar[Calendar.MINUTE]
                val hour = slotCalendar[Calendar.HOUR_OF_DAY]
                val showText = StringBuilder()
                if (hour < 10) showText.append('0')
                showText.append(hour).append(':')
                if (minute < 10) showText.append('0')
                showText.append(minute)
                setShowText(showText.toString())
                mStatus = -100
            }
        }
    }
}

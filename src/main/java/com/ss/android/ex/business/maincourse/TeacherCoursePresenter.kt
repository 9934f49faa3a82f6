/*
 * Builds calendar pages of a selected teacher's bookable times, one page per day. fetchTimes asks
 * BookModelImpl for two weeks of class-day data, and CourseDaysCallback turns that reply into the
 * chosen day's bookings while flagging which dates in the strip have classes. createPageInfo then
 * fills the 8:45–20:45 window with 30-minute placeholder slots wherever no booking starts. The
 * view must be attached when fetchTimes and getRequestTag run, because both dereference it with
 * !!.
 */
package com.ss.android.ex.business.maincourse

import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.DestructibleCallback
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.TeacherClassDaysInfo
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.component.widget.calender.CalenderPresenter
import java.util.Calendar
import java.util.LinkedList

class TeacherCoursePresenter : CalenderPresenter<TeacherCourseActivity>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The walk assumes data is sorted by beginTime. Example with one booking at 10:00: the
     * 8:45–9:15 slot inserts placeholder 9:00 before it, 9:15–9:45 inserts 9:30, and 9:45–10:15 is
     * covered by the booking, so iteration moves past it. Later slots are appended at the end.
     */
    override fun createPageInfo(page: Int, date: BookDate, data: MutableList<BookTime>): CalenderPageInfoBean {
        val mHalfSlotSpace = SLOT_SPACE / 2
        //本页时段从 8:45 开始，到 20:45 结束
        val calendar = Calendar.getInstance(ExDateTimeUtils.getChinaTimeZone())
        calendar.timeInMillis = date.beginTime
        calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_BOOK_HOUR_START)
        calendar.set(Calendar.MINUTE, DEFAULT_BOOK_MIN_START)
        val startTime = calendar.timeInMillis
        calendar.set(
            Calendar.HOUR_OF_DAY,
            DEFAULT_BOOK_HOUR_END
        )
        calendar.set(
            Calendar.MINUTE,
            DEFAULT_BOOK_MIN_END
        )
        val endTime = calendar.timeInMillis

        // Mutates the caller's list, and a booking starting exactly at 20:45 is kept.
        removeBookTimesAfter(data, endTime)

        val filledBookTimeList = LinkedList(data)
        var currentBookTime: BookTime? = null
        val iterator = filledBookTimeList.listIterator()
        if (iterator.hasNext()) {
            currentBookTime = iterator.next()
        }
        var t = startTime
        while (t < endTime) {
            val lower = t
            t += SLOT_SPACE

            if (currentBookTime == null) {
                // No bookings remain, so the iterator sits at the end and the placeholder is
                // appended.
                iterator.add(createTimeSlot(lower + mHalfSlotSpace, calendar))
            } else if (currentBookTime.beginTime < t) {
                // Every booking starting before this slot ends fills it.
                while (currentBookTime != null && currentBookTime.beginTime < t) {
                    currentBookTime = if (iterator.hasNext()) iterator.next() else null
                }
            } else {
                // Steps back over currentBookTime so the placeholder is inserted before it; the
                // following next() returns the same booking again.
                if (iterator.hasPrevious()) {
                    iterator.previous()
                }
                iterator.add(createTimeSlot(lower + mHalfSlotSpace, calendar))
                if (iterator.hasNext()) {
                    currentBookTime = iterator.next()
                    continue
                }
                currentBookTime = null
            }
        }

        return CalenderPageInfoBean(page, date, filledBookTimeList)
    }

    /**
     * Keeps entries whose beginTime equals endTime; only strictly later ones are dropped.
     */
    private fun removeBookTimesAfter(bookTimeList: MutableList<BookTime>, endTime: Long) {
        val iterator = bookTimeList.iterator()
        while (iterator.hasNext()) {
            val bookTime = iterator.next()
            if (bookTime.beginTime > endTime) {
                iterator.remove()
            }
        }
    }

    override fun fetchTimes(dateList: List<BookDate>, date: BookDate,
                            callback: DestructibleCallback<List<BookTime>>) {
        // Returns without calling callback when no teacher is selected.
        val courseActivity = view!!
        val teacher = courseActivity.selectedTeacher ?: return
        // The tag is the teacher id as text, the same value getRequestTag produces when a teacher
        // is set.
        var tag: String = teacher.mId.toString() + ""
        callback.tag = tag
        //请求从本周开始到下下周开始的数据；起止相同时只请求一天
        val startCalendar = ExDateTimeUtils.getThisWeekStart(date.beginTime)
        val startTime = startCalendar.timeInMillis
        val endCalendar = ExDateTimeUtils.getNextWeekStart(startTime)
        // Spans two weeks: from this week's start to the start of the week after next.
        val lastCalendar = ExDateTimeUtils.getNextWeekStart(endCalendar.timeInMillis)
        var lastTime = lastCalendar.timeInMillis
        // Widens an empty range to one day so the query never has equal bounds.
        if (startTime == lastTime) {
            lastTime += ExDateTimeUtils.oneDay
        }
        val model = BookModelImpl.getInstance()
        model.queryClassDays(
            startTime,
            lastTime,
            teacher.mId,
            date.beginTime,
            CourseDaysCallback(callback, dateList, date)
        )
    }

    /**
     * Adapts the model's per-day reply into the BookTime list the calendar expects, forwarding
     * errors and the enabled state unchanged.
     */
    private class CourseDaysCallback(private val callback: DestructibleCallback<List<BookTime>>, private val dateList: List<BookDate>, private val date: BookDate) :
            IExCallback<List<TeacherClassDaysInfo>> {
        override fun onSuccess(data: List<TeacherClassDaysInfo>?) {
            // A null reply stays null and an empty one becomes an empty list, so the caller can
            // tell the two apart.
            if (data == null) {
                this.callback.onSuccess(null)
                return
            } else if (data.isEmpty()) {
                this.callback.onSuccess(ArrayList())
                return
            }
            val bookTimes = ArrayList<BookTime>()
            for (info in data) {
                for (bookDate in dateList) {
                    // Each date in dateList whose timestamp matches a returned day gets that day's
                    // reservable flag.
                    if (bookDate.beginTime == info.day_timestamp) {
                        bookDate.setHasClass(info.has_reservable_class)
                    }
                }
                // Only the requested day contributes bookings; its detail list is cleared after
                // copying.
                if (info.day_timestamp == date.beginTime && info.class_day_detail != null) {
                    bookTimes.addAll(info.class_day_detail!!)
                    info.class_day_detail = null
                }
            }
            callback.onSuccess(bookTimes)
        }

        override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMessage: String) {
            this.callback.onError(error, errorCode, errorMessage)
        }

        override fun isEnabled(): Boolean {
            return callback.isEnabled
        }
    }

    override fun onFetchFailed(view: TeacherCourseActivity, currentPage: Int,
                               date: BookDate) {
        view.refreshCalenderPage()
    }

    override fun onFetchSuccess(view: TeacherCourseActivity, currentPage: Int,
                                date: BookDate, data: CalenderPageInfoBean) {
        view.updateCalenderPage(currentPage, data)
    }

    override fun getRequestTag(): String {
        val courseActivity = view!!
        val teacher = courseActivity.selectedTeacher
        return teacher?.mId.toString() + ""
    }

    /**
     * The placeholder covers 30 minutes from beginTime, and its label is zero-padded "HH:mm" in
     * the calendar's time zone, e.g. 9:00 becomes "09:00". The shared calendar is reset to
     * beginTime, so the caller's calendar value changes. Status -100 marks it as a generated slot.
     */
    private fun createTimeSlot(beginTime: Long, calendar: Calendar): BookTime {
        val bookTime = BookTime(beginTime, beginTime + SLOT_SPACE)
        calendar.timeInMillis = beginTime
        val minute = calendar.get(Calendar.MINUTE)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val showTime = StringBuilder()
        if (hour < 10) {
            showTime.append('0')
        }
        showTime.append(hour)
        showTime.append(':')
        if (minute < 10) {
            showTime.append('0')
        }
        showTime.append(minute)
        bookTime.showText = showTime.toString()
        bookTime.mStatus = -100
        return bookTime
    }

    companion object {
        // 每个时段 30 分钟
        private const val SLOT_SPACE = 30 * 60 * 1000L
        private const val DEFAULT_BOOK_HOUR_START = 8
        private const val DEFAULT_BOOK_MIN_START = 45
        private const val DEFAULT_BOOK_HOUR_END = 20
        private const val DEFAULT_BOOK_MIN_END = 45
    }
}

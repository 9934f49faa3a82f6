/*
 * Gives the screens one set of date and time names, all passed on to DateUtils2. JvmStatic and
 * JvmField let Java code call the members as statics on ExDateTimeUtils.
 */
package com.ss.android.ex.base.utils

import com.ss.android.ex.toolkit.TupleTwo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time helpers under the names the screens use; the work is done by DateUtils2. All
 * calendars are in the service's time zone (GMT+8).
 */
object ExDateTimeUtils {

    const val MINUTE_MILLIS = 60 * 1000L
    /**
     * 60 × 60,000 = 3,600,000 ms; the 1000L makes both constants Long.
     */
    const val HOUR_MILLIS = 60 * MINUTE_MILLIS

    /**
     * Read once, when the object is first loaded, and exposed to Java as a static field.
     */
    @JvmField
    val oneDay: Long = DateUtils2.oneDay

    @JvmStatic
    fun getSimpleDateFormat(pattern: String, locale: Locale): SimpleDateFormat = DateUtils2.newDateFormat(pattern, locale)

    @JvmStatic
    fun newDateFormat(pattern: String): SimpleDateFormat = DateUtils2.newDateFormat(pattern)

    @JvmStatic
    fun getChinaTimeZone(): TimeZone = DateUtils2.getChinaTimeZone()

    @JvmStatic
    fun getTimeZone(): TimeZone = DateUtils2.getTimeZone()

    /**
     * Now, as a calendar in the service's time zone.
     */
    @JvmStatic
    fun getChinaNow(): Calendar = DateUtils2.getCurrentCalendar()

    /**
     * Makes the same call as getChinaNow.
     */
    @JvmStatic
    fun getDefaultTimeNow(): Calendar = DateUtils2.getCurrentCalendar()

    /**
     * The getter runs the call on every read, so it returns no cached value.
     */
    val defaultTimeNow: Calendar
        /**
         * Renamed because the default Java getter name, getDefaultTimeNow, would clash with the
         * method above.
         */
        @JvmName("defaultTimeNowValue") get() = DateUtils2.getCurrentCalendar()

    @JvmStatic
    fun getCalendarInstance(): Calendar = DateUtils2.newCalendar()

    @JvmStatic
    fun startOfToday(): Calendar = DateUtils2.startOfToday()

    @JvmStatic
    fun getDayStart(time: Long): Calendar = DateUtils2.truncateToDay(time)

    /**
     * Unlike getDayStart, this takes its time zone from the caller.
     */
    @JvmStatic
    fun getTodayCalendar(time: Long, timeZone: TimeZone): Calendar = DateUtils2.startOfDay(time, timeZone)

    @JvmStatic
    fun getThisWeekStart(time: Long): Calendar = DateUtils2.getStartOfWeek(time)

    @JvmStatic
    fun getNextWeekStart(time: Long): Calendar = DateUtils2.getStartOfNextWeek(time)

    @JvmStatic
    fun getHourMinute(calendar: Calendar): TupleTwo<Int, Int> = DateUtils2.getHourAndMinute(calendar)

    @JvmStatic
    fun isMonday(time: Long): Boolean = DateUtils2.isMonday(time)

    @JvmStatic
    fun isWeekend(time: Long): Boolean = DateUtils2.isWeekend(time)

    @JvmStatic
    fun isSameDay(a: Calendar, b: Calendar): Boolean = DateUtils2.isSameDay(a, b)

    @JvmStatic
    fun formatRelativeDate(time: Long): String = DateUtils2.formatRelativeDate(time)
}

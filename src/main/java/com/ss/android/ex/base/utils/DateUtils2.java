/*
 * Date and time helpers that pin every calendar and format to the fixed GMT+8 zone rather than the
 * device zone. Cached SimpleDateFormat getters build their instance on first use and hand that
 * same instance to all later callers, the calendar helpers snap a moment to the start of its day,
 * week or year, and the relative formatters combine both. Those formatters take today's midnight
 * from startOfDay, derive tomorrow, the day after and yesterday through startOfNextDay and
 * startOfPreviousDay, then choose a label and format by where the timestamp falls among those
 * bounds. Most methods first offer their arguments to PatchProxy.proxy with patchRedirect and
 * return its result instead of running their body when it reports isSupported.
 */
package com.ss.android.ex.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.toolkit.TupleTwo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils2 {

    /**
     * Handed to PatchProxy.proxy at the top of most methods here; when the returned result is
     * marked isSupported, that result is cast and returned and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Cached formats, each null until its getter first runs; after that the getter returns this
     * same instance to every caller, so a pattern or zone changed through one caller carries over
     * to all later uses.
     */
    private static SimpleDateFormat yearMonthFormat;
    private static SimpleDateFormat isoDateFormat;
    private static SimpleDateFormat chineseDateFormat;
    private static SimpleDateFormat shortDateFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat monthDayTimeFormat;
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat fullDateTimeFormat;
    private static SimpleDateFormat weekdayTimeFormat;
    private static SimpleDateFormat fullWeekdayTimeFormat;

    /**
     * Returns a new instance on each call, so unlike the cached getters the caller alone holds it;
     * locale-dependent text follows the default locale, while times are rendered in GMT+8.
     */
    public static SimpleDateFormat newDateFormat(String pattern) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pattern}, null, patchRedirect, true, 14652);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(getChinaTimeZone());
        return sdf;
    }

    /**
     * Same as the one-argument form except that the given locale decides locale-dependent text,
     * such as the weekday name printed by an E field.
     */
    public static SimpleDateFormat newDateFormat(String pattern, Locale locale) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pattern, locale}, null, patchRedirect, true, 14653);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setTimeZone(getChinaTimeZone());
        return sdf;
    }

    public static SimpleDateFormat getShortDateFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14654);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Built on first use from the platform's default date instance cast to SimpleDateFormat;
        // applyPattern replaces its pattern, so only its default locale is kept, and the zone is
        // then set to GMT+8. With this pattern, 2021-07-05 formats as 21/07/05.
        if (shortDateFormat == null) {
            shortDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            shortDateFormat.applyPattern("yy/MM/dd");
            shortDateFormat.setTimeZone(getChinaTimeZone());
        }
        return shortDateFormat;
    }

    public static SimpleDateFormat getYearMonthFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14655);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Same lazy build as getShortDateFormat; a July 2021 instant formats as 2021年07月, with the
        // month zero-padded.
        if (yearMonthFormat == null) {
            yearMonthFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            yearMonthFormat.applyPattern("yyyy年MM月");
            yearMonthFormat.setTimeZone(getChinaTimeZone());
        }
        return yearMonthFormat;
    }

    public static SimpleDateFormat getIsoDateFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14656);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Lazily built like the other getters; the date printed is the GMT+8 date, so it does not
        // shift with the device zone.
        if (isoDateFormat == null) {
            isoDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            isoDateFormat.applyPattern("yyyy-MM-dd");
            isoDateFormat.setTimeZone(getChinaTimeZone());
        }
        return isoDateFormat;
    }

    public static SimpleDateFormat getChineseDateFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14657);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        if (chineseDateFormat == null) {
            chineseDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            chineseDateFormat.applyPattern("yyyy年MM月dd日");
            chineseDateFormat.setTimeZone(getChinaTimeZone());
        }
        return chineseDateFormat;
    }

    public static SimpleDateFormat getTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14658);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // 24-hour clock with zero padding, so five past two in the afternoon prints 14:05 and half
        // past nine in the morning prints 09:30; the relative formatters append this after their
        // day label.
        if (timeFormat == null) {
            timeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            timeFormat.applyPattern("HH:mm");
            timeFormat.setTimeZone(getChinaTimeZone());
        }
        return timeFormat;
    }

    public static SimpleDateFormat getMonthDayTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14659);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Has no year; formatSmartDate uses it only for timestamps inside the current year, e.g.
        // 07-05 14:05.
        if (monthDayTimeFormat == null) {
            monthDayTimeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            monthDayTimeFormat.applyPattern("MM-dd HH:mm");
            monthDayTimeFormat.setTimeZone(getChinaTimeZone());
        }
        return monthDayTimeFormat;
    }

    public static SimpleDateFormat getDateTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14660);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // formatSmartDate uses this for timestamps outside the current year and then drops its
        // first two characters, turning 2019-03-05 14:20 into 19-03-05 14:20.
        if (dateTimeFormat == null) {
            dateTimeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            dateTimeFormat.applyPattern("yyyy-MM-dd HH:mm");
            dateTimeFormat.setTimeZone(getChinaTimeZone());
        }
        return dateTimeFormat;
    }

    public static SimpleDateFormat getFullDateTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14661);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Adds seconds to getDateTimeFormat's layout: 2021-07-05 14:05:09.
        if (fullDateTimeFormat == null) {
            fullDateTimeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            fullDateTimeFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
            fullDateTimeFormat.setTimeZone(getChinaTimeZone());
        }
        return fullDateTimeFormat;
    }

    public static SimpleDateFormat getWeekdayTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14662);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // M and d are not padded and E prints the weekday in the default locale, so 2021-07-05
        // 14:05 prints 7月5日, then that locale's name for Monday, then 14:05. Used for timestamps
        // inside the current year.
        if (weekdayTimeFormat == null) {
            weekdayTimeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            weekdayTimeFormat.applyPattern("M月d日 E HH:mm");
            weekdayTimeFormat.setTimeZone(getChinaTimeZone());
        }
        return weekdayTimeFormat;
    }

    public static SimpleDateFormat getFullWeekdayTimeFormat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14663);
        if (proxyResult.isSupported) {
            return (SimpleDateFormat) proxyResult.result;
        }
        // Like getWeekdayTimeFormat with a two-digit year in front, so a 2019 date starts with
        // 19年; used for timestamps outside the current year.
        if (fullWeekdayTimeFormat == null) {
            fullWeekdayTimeFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            fullWeekdayTimeFormat.applyPattern("yy年M月d日 E HH:mm");
            fullWeekdayTimeFormat.setTimeZone(getChinaTimeZone());
        }
        return fullWeekdayTimeFormat;
    }

    /**
     * A fixed offset eight hours ahead of GMT with no daylight saving, so every day here is
     * exactly 24 hours; all formats and calendars in this class use it, so results do not change
     * with the device zone.
     */
    public static TimeZone getChinaTimeZone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14664);
        if (proxyResult.isSupported) {
            return (TimeZone) proxyResult.result;
        }
        return TimeZone.getTimeZone("GMT+8");
    }

    /**
     * Current time in GMT+8, the same result newCalendar gives.
     */
    public static Calendar newChinaCalendar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14665);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        return Calendar.getInstance(getChinaTimeZone());
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long oneDay = TimeUnit.DAYS.toMillis(1);

    public static final long oneSecond = TimeUnit.SECONDS.toMillis(1);

    public static final long oneMinute = TimeUnit.MINUTES.toMillis(1);
    /**
     * 30 × 60,000 = 1,800,000 ms.
     */
    public static final long thirtyMinutes = oneMinute * 30;

    public static final long oneHour = TimeUnit.HOURS.toMillis(1);

    /**
     * Same value as oneDay, 86,400,000 ms.
     */
    public static final long oneDayInMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * A fixed 365 days, 31,536,000,000 ms; a leap year is one day longer than this.
     */
    public static final long oneYear = TimeUnit.DAYS.toMillis(365);

    /**
     * Midnight of 1 January in the calendar's own year and zone: a calendar at 2021-07-15 10:30
     * yields 2021-01-01 00:00:00.000.
     */
    public static Calendar startOfYear(Calendar now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{now}, null, patchRedirect, true, 14666);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        // Works on a copy so the caller's calendar keeps its time; setting every field below the
        // year to its lowest value resets the whole date.
        Calendar startOfYear = (Calendar) now.clone();
        startOfYear.set(Calendar.MONTH, Calendar.JANUARY);
        startOfYear.set(Calendar.DAY_OF_MONTH, 1);
        startOfYear.set(Calendar.HOUR_OF_DAY, 0);
        startOfYear.set(Calendar.MINUTE, 0);
        startOfYear.set(Calendar.SECOND, 0);
        startOfYear.set(Calendar.MILLISECOND, 0);
        return startOfYear;
    }

    /**
     * Adds one year to startOfYear's result, so 2021-07-15 yields 2022-01-01 00:00:00.000; the
     * relative formatters treat a timestamp as this year only when it lies strictly between the
     * two.
     */
    public static Calendar startOfNextYear(Calendar now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{now}, null, patchRedirect, true, 14667);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar startOfYear = startOfYear(now);
        startOfYear.add(Calendar.YEAR, 1);
        return startOfYear;
    }

    /**
     * The midnight found depends on the zone: an instant at 2021-07-15 02:00 GMT+8 gives 07-15
     * 00:00 in GMT+8 but 07-14 00:00 in UTC, where the same instant is 07-14 18:00.
     */
    public static Calendar startOfDay(long timeInMillis, TimeZone timezone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeInMillis), timezone}, null, patchRedirect, true, 14668);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar startTime = Calendar.getInstance(timezone);
        startTime.setTimeInMillis(timeInMillis);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        return startTime;
    }

    /**
     * Returns a copy at midnight of the day after now's day, leaving now untouched; the formatters
     * chain it, calling it on tomorrow to get the day after tomorrow.
     */
    public static Calendar startOfNextDay(Calendar now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{now}, null, patchRedirect, true, 14669);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // step a day plus some slack forward, then snap back to midnight
        next.add(Calendar.HOUR_OF_DAY, 24);
        // In GMT+8 every day is 24 hours, so 07-15 00:00 becomes 07-16 00:00 after the hours,
        // 00:25 after this line, and 07-16 00:00 once hour and minute are reset; seconds and
        // milliseconds stay zero from the first reset.
        next.add(Calendar.MINUTE, 25);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        return next;
    }

    /**
     * Renders startTime as a GMT+8 date through the shared yy/MM/dd format; an instant at
     * 2021-07-04 20:00 UTC prints 21/07/05, since it is already 07-05 04:00 in GMT+8.
     */
    public static String formatShortDate(long startTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, null, patchRedirect, true, 14671);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(startTime);
        return getShortDateFormat().format(cal.getTime());
    }

    /**
     * Same path with HH:mm, so 2021-07-04 20:00 UTC prints 04:00.
     */
    public static String formatTimeOfDay(long value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(value)}, null, patchRedirect, true, 14672);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(value);
        return getTimeFormat().format(cal.getTime());
    }

    /**
     * Copy of now moved to midnight of the previous day; the argument keeps its time.
     */
    public static Calendar startOfPreviousDay(Calendar now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{now}, null, patchRedirect, true, 14673);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // step a day back with some slack, then snap back to midnight
        next.add(Calendar.HOUR_OF_DAY, -24);
        // Going back 24 hours from 07-15 00:00 gives 07-14 00:00; this line moves it to 00:25 and
        // the resets below bring it back to 07-14 00:00.
        next.add(Calendar.MINUTE, 25);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        return next;
    }

    /**
     * Labels a timestamp relative to the current GMT+8 day: today, tomorrow or yesterday plus
     * HH:mm, otherwise month, day, weekday and time, with a two-digit year added when the
     * timestamp is outside the current year. The tests run in order and the first match wins.
     */
    public static String formatRelativeDate(long startTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, null, patchRedirect, true, 14674);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar now = newChinaCalendar();
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(startTime);
        Calendar today = startOfDay(now.getTimeInMillis(), getChinaTimeZone());
        Calendar tomorrow = startOfNextDay(today);
        Calendar day_after_tomorrow = startOfNextDay(tomorrow);
        Calendar yesterday = startOfPreviousDay(today);
        // The comparisons are strict, so a timestamp exactly at today's midnight is neither after
        // today nor before it; it matches no day label and falls through to the weekday format.
        if (cal.after(today) && cal.before(tomorrow)) {
            return "今天 " + getTimeFormat().format(new Date(startTime));
        } else if (cal.after(today) && cal.before(day_after_tomorrow)) {
            return "明天 " + getTimeFormat().format(new Date(startTime));
        } else if (cal.after(yesterday) && cal.before(today)) {
            return "昨天 " + getTimeFormat().format(new Date(startTime));
        } else {
            // Year bounds come from now, not from the timestamp, so any current-year date outside
            // the three labelled days, earlier or later, uses the short weekday form; 1 January
            // exactly at midnight is not after the start of the year and gets the form with the
            // year.
            Calendar start_of_year = startOfYear(now);
            Calendar start_of_next_year = startOfNextYear(now);
            if (cal.after(start_of_year) && cal.before(start_of_next_year)) {
                return getWeekdayTimeFormat().format(new Date(startTime));
            } else {
                return getFullWeekdayTimeFormat().format(new Date(startTime));
            }
        }
    }

    /**
     * Same day tests as formatRelativeDate, strict bounds included, but other dates of the current
     * year print as MM-dd HH:mm and dates outside it as yy-MM-dd HH:mm, with no weekday.
     */
    public static String formatSmartDate(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, patchRedirect, true, 14675);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        final TimeZone timeZone = getChinaTimeZone();
        Calendar now = Calendar.getInstance(timeZone);
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(timestamp);

        Calendar today = startOfDay(now.getTimeInMillis(), timeZone);
        Calendar tomorrow = startOfNextDay(today);
        Calendar day_after_tomorrow = startOfNextDay(tomorrow);
        Calendar yesterday = startOfPreviousDay(today);

        if (cal.after(today) && cal.before(tomorrow)) {
            return "今天 " + getTimeFormat().format(new Date(timestamp));
        } else if (cal.after(today) && cal.before(day_after_tomorrow)) {
            return "明天 " + getTimeFormat().format(new Date(timestamp));
        } else if (cal.after(yesterday) && cal.before(today)) {
            return "昨天 " + getTimeFormat().format(new Date(timestamp));
        } else {
            Calendar start_of_year = startOfYear(now);
            Calendar start_of_next_year = startOfNextYear(now);
            if (cal.after(start_of_year) && cal.before(start_of_next_year)) {
                return getMonthDayTimeFormat().format(new Date(timestamp));
            } else {
                final String result = getDateTimeFormat().format(new Date(timestamp));
                // Drops the century from the yyyy-MM-dd HH:mm text: 2019-03-05 14:20 becomes
                // 19-03-05 14:20. A result of two characters or fewer is returned unchanged.
                return !TextUtils.isEmpty(result) && result.length() > 2 ? result.substring(2) : result;
            }
        }
    }

    /**
     * Labels a lesson time with a status suffix. For today, liveStatus 4 is checked before
     * isInClass, so it wins when both hold; times strictly after tomorrow's midnight always get
     * 未开始; earlier days, and the exact midnights the strict comparisons skip, get the plain
     * weekday format with no suffix.
     */
    public static String formatLessonStatus(int liveStatus, boolean isInClass, long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(liveStatus), new Byte(isInClass ? (byte) 1 : (byte) 0), new Long(timestamp)}, null, patchRedirect, true, 14676);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        final TimeZone timeZone = getChinaTimeZone();
        Calendar now = Calendar.getInstance(timeZone);
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(timestamp);
        Calendar today = startOfDay(now.getTimeInMillis(), timeZone);
        Calendar tomorrow = startOfNextDay(today);
        Calendar day_after_tomorrow = startOfNextDay(tomorrow);
        startOfPreviousDay(today);
        // With neither status set, the suffix depends only on whether the time is still ahead of
        // the current moment, so a lesson at 09:00 viewed at 10:00 prints just 今天 09:00.
        if (cal.after(today) && cal.before(tomorrow)) {
            if (liveStatus == 4) {
                return "今天 " + getTimeFormat().format(new Date(timestamp)) + " 正在上课";
            } else {
                if (isInClass) {
                    return "今天 " + getTimeFormat().format(new Date(timestamp)) + " 课程即将开始";
                } else {
                    if (cal.after(now)) {
                        return "今天 " + getTimeFormat().format(new Date(timestamp)) + " 未开始";
                    } else {
                        return "今天 " + getTimeFormat().format(new Date(timestamp));
                    }
                }
            }
        } else if (cal.after(tomorrow) && cal.before(day_after_tomorrow)) {
            return "明天 " + getTimeFormat().format(new Date(timestamp)) + " 未开始";
        } else if (cal.after(day_after_tomorrow)) {
            // Covers any time after the day after tomorrow's midnight; the year bounds come from
            // now, so a date early next year uses the form with the two-digit year.
            Calendar start_of_year = startOfYear(now);
            Calendar start_of_next_year = startOfNextYear(now);
            if (cal.after(start_of_year) && cal.before(start_of_next_year)) {
                return getWeekdayTimeFormat().format(new Date(timestamp)) + " 未开始";
            } else {
                return getFullWeekdayTimeFormat().format(new Date(timestamp)) + " 未开始";
            }
        } else {
            // Reached for times before today and for the exact midnights of today, tomorrow and
            // the day after; the year test is the same as above but no status is appended.
            Calendar start_of_year = startOfYear(now);
            Calendar start_of_next_year = startOfNextYear(now);
            if (cal.after(start_of_year) && cal.before(start_of_next_year)) {
                return getWeekdayTimeFormat().format(new Date(timestamp));
            } else {
                return getFullWeekdayTimeFormat().format(new Date(timestamp));
            }
        }
    }

    /**
     * Returns the same GMT+8 zone as getChinaTimeZone, whatever the device zone is.
     */
    public static TimeZone getTimeZone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14677);
        if (proxyResult.isSupported) {
            return (TimeZone) proxyResult.result;
        }
        return getChinaTimeZone();
    }

    /**
     * A GMT+8 calendar set to the current time, the same result newChinaCalendar gives.
     */
    public static Calendar getCurrentCalendar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14678);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        final Calendar calendar = Calendar.getInstance(getTimeZone());
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }


    /**
     * Compares the short, non-daylight names of GMT+8 and the device's default zone, so two zones
     * with equal offsets but different names count as different.
     */
    public static boolean isDefaultTimeZone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14679);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Starts true so that if either lookup throws, the method reports the zones as equal after
        // printing the stack trace.
        boolean equal = true;
        try {
            String chineseTimeZone = getChinaTimeZone().getDisplayName(false, TimeZone.SHORT);
            String systemTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            equal = chineseTimeZone.equals(systemTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return equal;
    }

    /**
     * Both instants are read in GMT+8: 2021-03-01 15:30 UTC and 16:10 UTC are 23:30 on 03-01 and
     * 00:10 on 03-02 there, so they are not the same day.
     */
    public static boolean isSameDay(long timeA, long timeB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeA), new Long(timeB)}, null, patchRedirect, true, 14680);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Calendar calendarA = newCalendar();
        calendarA.setTimeInMillis(timeA);
        Calendar calendarB = newCalendar();
        calendarB.setTimeInMillis(timeB);
        return isSameDay(calendarA, calendarB);
    }

    /**
     * Day of year and year are each read in their own calendar's zone, so calendars in different
     * zones are compared by their local dates.
     */
    public static boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{calendarA, calendarB}, null, patchRedirect, true, 14681);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR) && calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR);
    }

    public static boolean isSameYear(Calendar lhs, Calendar rhs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, null, patchRedirect, true, 14682);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return lhs.get(Calendar.YEAR) == rhs.get(Calendar.YEAR);
    }

    /**
     * Both instants are read in GMT+8, so 2020-12-31 17:00 UTC is already 2021 there and differs
     * from 2020-12-31 15:00 UTC.
     */
    public static boolean isSameYear(long timeA, long timeB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeA), new Long(timeB)}, null, patchRedirect, true, 14683);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Calendar calendarA = newCalendar();
        calendarA.setTimeInMillis(timeA);
        Calendar calendarB = newCalendar();
        calendarB.setTimeInMillis(timeB);
        return isSameYear(calendarA, calendarB);
    }

    /**
     * Only MONTH is read, so July 2020 and July 2021 give true.
     */
    public static boolean isSameMonth(Calendar lhs, Calendar rhs) {
        // assume year is the same
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, null, patchRedirect, true, 14684);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return lhs.get(Calendar.MONTH) == rhs.get(Calendar.MONTH);
    }

    /**
     * Day of week of the GMT+8 date, mapped by getChineseWeekday; timestamp 0 is 1970-01-01 08:00
     * in GMT+8, a Thursday, giving 周四.
     */
    public static String getWeekdayName(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, patchRedirect, true, 14685);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(timestamp);
        return getChineseWeekday(cal.get(Calendar.DAY_OF_WEEK));
    }

    public static boolean isMonday(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, patchRedirect, true, 14686);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(timestamp);
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }

    /**
     * Read in GMT+8, so Friday 23:00 UTC, already Saturday 07:00 there, counts as weekend.
     */
    public static boolean isWeekend(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, patchRedirect, true, 14687);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(timestamp);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Hour on the 24-hour clock and minute, read in the calendar's own zone: 14:05 gives (14, 5).
     */
    public static TupleTwo<Integer, Integer> getHourAndMinute(Calendar cal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cal}, null, patchRedirect, true, 14688);
        if (proxyResult.isSupported) {
            return (TupleTwo) proxyResult.result;
        }
        return new TupleTwo<>(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 Saturday; any other number
     * yields the empty string. Unlike most methods here it does not consult PatchProxy.
     */
    public static String getChineseWeekday(int week) {
        switch (week)
        {
            default:
                return "";
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
        }
    }


    /**
     * Monday 00:00 GMT+8 of the week after the one holding now, with weeks starting on Monday:
     * Sunday 2021-07-18 15:00 belongs to the week from Monday 07-12, so the result is Monday 07-19
     * 00:00.
     */
    public static Calendar getStartOfNextWeek(long now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(now)}, null, patchRedirect, true, 14690);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(now);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        // Setting Monday as the first day before this line is what places a Sunday at the end of
        // its week rather than the start; the hour set and the cleared fields above make the
        // result midnight.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        return cal;
    }

    /**
     * The Monday 00:00 GMT+8 that starts now's week; for 2021-07-18 15:00 it is 07-12 00:00, one
     * week before getStartOfNextWeek's answer.
     */
    public static Calendar getStartOfWeek(long now) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(now)}, null, patchRedirect, true, 14691);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setTimeInMillis(now);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal;
    }

    /**
     * Midnight of the current GMT+8 day; the Monday week start only matters to a caller that later
     * does week arithmetic on the result.
     */
    public static Calendar startOfToday() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14692);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        return cal;
    }

    /**
     * Midnight of time's GMT+8 date, like startOfDay with the zone fixed: 2021-07-15 02:00 UTC,
     * which is 10:00 in GMT+8, gives 07-15 00:00 GMT+8.
     */
    public static Calendar truncateToDay(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, null, patchRedirect, true, 14693);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        Calendar cal = Calendar.getInstance(getChinaTimeZone());
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        return cal;
    }


    /**
     * Current time in GMT+8; the long overloads of isSameDay and isSameYear read both instants
     * through calendars from here.
     */
    public static Calendar newCalendar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 14694);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        return Calendar.getInstance(getChinaTimeZone());
    }

    /**
     * duration is in seconds; hours are not wrapped at 24 and the hour field is left out when
     * zero. 3725 gives 1 h, 2 min, 5 s, printed 01:02:05; 125 prints 02:05; 90000 prints 25:00:00.
     */
    public static String formatDuration(int duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, patchRedirect, true, 14695);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Integer division and remainder keep the sign of the input, so -65 gives minute -1 and
        // second -5 and prints -1:-5.
        int second = duration % 60;
        int minute = ((duration / 60) % 60);
        int hour = (duration / 60) / 60;
        if (0 == hour) {
            return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * A GMT+8 calendar at the current time, like newCalendar; callers set the time they format.
     */
    public static Calendar getCalendar() {
        return newCalendar();
    }

    /**
     * The date format of dates shown on their own in lists and notices, e.g. 2020年05月01日.
     */
    public static SimpleDateFormat getDateFormat() {
        return getChineseDateFormat();
    }
}

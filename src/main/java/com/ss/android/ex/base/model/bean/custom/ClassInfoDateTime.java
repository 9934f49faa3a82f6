/*
 * Splits one epoch-millisecond class start into China-zone calendar fields in the constructor and
 * formats them as Chinese labels for display. The Calendar is used only to compute those fields,
 * and nothing changes after construction. Its fields and formatters mirror those of ExDateTime,
 * without the time shifting or week checks.
 */
package com.ss.android.ex.base.model.bean.custom;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;

public class ClassInfoDateTime implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;
    private final long mBeginTime;
    private final Calendar classTime;
    private final int year;
    private final int month;
    private final int dayOfMonth;
    private final int dayOfWeek;
    private final int hour;
    private final int minute;

    public ClassInfoDateTime(long timeStamp){
        this.mBeginTime = timeStamp;

        // The China zone from DateUtils2 fixes the wall clock, so the same timestamp shows the
        // same date and time whatever zone the device uses.
        this.classTime = Calendar.getInstance(DateUtils2.getChinaTimeZone());
        this.classTime.setTimeInMillis(this.mBeginTime);
        //确保第一天是周一
        this.classTime.setFirstDayOfWeek(Calendar.MONDAY);

        this.year = this.classTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores 1 to 12.
        this.month = this.classTime.get(Calendar.MONTH) + 1;
        this.dayOfMonth = this.classTime.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK keeps Calendar's Sunday-first constants, where SUNDAY is 1 and SATURDAY is
        // 7; the first-day setting above does not change them.
        this.dayOfWeek = this.classTime.get(Calendar.DAY_OF_WEEK);

        this.hour = classTime.get(Calendar.HOUR_OF_DAY);
        this.minute = classTime.get(Calendar.MINUTE);
    }

    public boolean isSameMonth(ClassInfoDateTime compare){
        // compare must not be null; only year and month are compared, so any two days of one month
        // match.
        return compare.year == this.year
                && compare.month == this.month;
    }

    public String getShowMonthYear(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13648);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The month is not zero-padded, so month 3 ends in 3月 rather than 03月.
        return this.year + "年" + this.month + "月";
    }

    public String getShowDayOfMonth(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13649);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.valueOf(this.dayOfMonth);
    }

    public String getShowWeekDay(){
        // Returns the empty string only if dayOfWeek holds none of Calendar's seven weekday
        // constants.
        switch (this.dayOfWeek){
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
            case Calendar.SUNDAY:
                return "周日";
        }
        return "";
    }

    public String getShowTime(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13650);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Zero-pads hour and minute into a 24-hour HH:mm string: hour 9 and minute 5 give "09:05",
        // and 14:30 stays "14:30".
        String time = "";
        time += this.hour < 10 ? "0" : "";
        time +=  this.hour;
        time += ":";
        time += this.minute < 10 ? "0" : "";
        time += this.minute;
        return time;
    }
}

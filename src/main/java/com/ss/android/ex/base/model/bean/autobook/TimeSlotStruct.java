/*
 * One weekly time slot: day runs from 1 (一) to 7 (日), and begin and end are clock times packed as
 * HHMM numbers, such as 930 for 09:30. The display getters turn these into weekday labels and
 * "HH:MM" strings, and getStartEndTimeShow joins the two times. getExDateTimeStart and
 * getExDateTimeEnd place the slot in the week of a given server time: they start from
 * DateUtils2.getStartOfWeek, call nextDay with day - 1, then add the parsed hour and minute, and
 * getExDateTimeSpan pairs the two. Every derived getter except getWeekShowNum first consults
 * PatchProxy.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.custom.ExDateTime;
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan;
import com.ss.android.ex.base.utils.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;

public class TimeSlotStruct implements Serializable {
    private static final long serialVersionUID = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("date")
    public String date;

    @SerializedName(value = "day")
    public int day;

    @SerializedName("begin")
    public long begin;

    @SerializedName("end")
    public long end;

    public TimeSlotStruct() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getWeekShow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13587);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Index day - 1 maps day 1 to 一. Any day outside 1 to 7, including the default 0,
            // yields an empty string instead of an index error; for example, day 3 gives 每周三.
            String[] weeks = new String[]{"一", "二", "三", "四", "五", "六", "日"};
            return day >= 1 && day <= 7 ?  "每周" + weeks[day - 1] : "";
        }
    }

    /**
     * Same lookup as getWeekShow, but without the 每周 prefix and without the PatchProxy check; day
     * 7 gives 日.
     */
    public String getWeekShowNum() {
        String[] weeks = new String[]{"一", "二", "三", "四", "五", "六", "日"};
        return day >= 1 && day <= 7 ? weeks[day - 1] : "";
    }

    private String getTimeShow(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 13588);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Pads the digits on the left to four, then inserts a colon after the first two: 930
            // becomes "0930" and then "09:30", and 5 becomes "00:05". A value with more than four
            // digits keeps all of them, so 12345 gives "12:345".
            StringBuilder sb = new StringBuilder("" + time);

            while(sb.length() < 4) {
                sb.insert(0, '0');
            }

            sb.insert(2, ':');
            return sb.toString();
        }
    }

    public String getStartShow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13589);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return getTimeShow(begin);
        }
    }

    public String getEndShow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13590);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return getTimeShow(end);
        }
    }

    public String getStartEndTimeShow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13591);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Example: begin 900 and end 1030 give "09:00-10:30".
            return getStartShow() + "-" + getEndShow();
        }
    }

    public ExDateTime getExDateTimeStart(long currentServerTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(currentServerTime)}, this, changeQuickRedirect, false, 13592);
        if (proxyResult.isSupported) {
            return (ExDateTime) proxyResult.result;
        } else {
            // Starts from the week containing currentServerTime, so the same slot maps to
            // different dates once that time crosses into another week.
            Calendar startOfWeek = DateUtils2.getStartOfWeek(currentServerTime);
            ExDateTime exDateTime = new ExDateTime(startOfWeek.getTimeInMillis()).nextDay(day - 1);
            // Repeats the zero padding of getTimeShow so that the first two characters hold the
            // hour and the next two the minutes. For begin 1930 on day 3, it passes 2 to nextDay,
            // 19 to nextHour and 30 to nextMinute.
            StringBuilder sb = new StringBuilder("" + begin);

            while(sb.length() < 4) {
                sb.insert(0, "0");
            }

            // Only the first four characters are parsed, so any digits past the fourth are
            // ignored.
            int beginHour = Integer.parseInt(sb.substring(0, 2));
            int beginMin = Integer.parseInt(sb.substring(2, 4));
            return exDateTime.nextHour(beginHour).nextMinute(beginMin);
        }
    }

    public ExDateTime getExDateTimeEnd(long currentServerTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(currentServerTime)}, this, changeQuickRedirect, false, 13593);
        if (proxyResult.isSupported) {
            return (ExDateTime) proxyResult.result;
        } else {
            Calendar startOfWeek = DateUtils2.getStartOfWeek(currentServerTime);
            ExDateTime exDateTime = new ExDateTime(startOfWeek.getTimeInMillis()).nextDay(day - 1);
            // Same steps as getExDateTimeStart but reads end; here beginHour and beginMin hold the
            // end's hour and minute.
            StringBuilder sb = new StringBuilder("" + end);

            while(sb.length() < 4) {
                sb.insert(0, "0");
            }

            int beginHour = Integer.parseInt(sb.substring(0, 2));
            int beginMin = Integer.parseInt(sb.substring(2, 4));
            return exDateTime.nextHour(beginHour).nextMinute(beginMin);
        }
    }

    public ExDateTimeSpan getExDateTimeSpan(long currentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(currentTime)}, this, changeQuickRedirect, false, 13594);
        if (proxyResult.isSupported) {
            return (ExDateTimeSpan) proxyResult.result;
        } else {
            // Both ends are computed from the same currentTime, so each is measured from the same
            // week start.
            return new ExDateTimeSpan(getExDateTimeStart(currentTime), getExDateTimeEnd(currentTime));
        }
    }
}

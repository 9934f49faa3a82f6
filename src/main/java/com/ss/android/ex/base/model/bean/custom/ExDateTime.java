/*
 * Wraps an epoch-millisecond timestamp and a time zone (China's by default), and splits it once at
 * construction into year, month, day, weekday, hour and minute fields that every formatter reads.
 * Fields are final, and the internal calendar is only handed out as a clone. The shifting methods
 * and copy build new instances in the same zone instead of changing this one. Week checks compare
 * DateUtils2 week starts against the current clock, and the relative weekday label builds on them.
 * Parcel writing and the Parcel constructor must keep the same field order.
 */
package com.ss.android.ex.base.model.bean.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ExDateTime implements Parcelable, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;
    private static final long ONE_DAY_IN_MILLI = TimeUnit.DAYS.toMillis(1);
    // 2030-01-01 00:00:00 +08:00
    private static final long TS_TIMESTAMP = 1893427200000L;
    /**
     * A fixed 24-hour span used by nextDay, counted in elapsed milliseconds rather than calendar
     * days.
     */
    private static final long Hour24_MILLI = 1000 * 60 * 60 * 24L;

    private static final long SECOND_MILLI = TimeUnit.SECONDS.toMillis(1);
    private static final long MINUTE_MILLI = TimeUnit.MINUTES.toMillis(1);
    private static final long HALF_HOUR = 30 * MINUTE_MILLI;
    private static final long HOUR_MILLI = TimeUnit.HOURS.toMillis(1);
    private static final long DAY_MILLI = TimeUnit.DAYS.toMillis(1);
    private static final long YEAR_MILLI = TimeUnit.DAYS.toMillis(365);

    /**
     * The instant this object stands for; every other field is derived from it and mTimeZone in
     * the constructor.
     */
    private final long mTimeStamp;
    private final TimeZone mTimeZone;
    /**
     * Mutable Calendar kept internally; it is exposed only through getTimeCalendar's clone, so the
     * derived fields cannot drift from it.
     */
    private final Calendar timeCalendar;
    private final int year;
    private final int month;
    private final int dayOfMonth;
    private final int dayOfWeek;
    private final int hour;
    private final int minute;

    /**
     * Every shifting method and copy goes through this constructor with mTimeZone, so derived
     * instances keep the caller's zone.
     */
    private ExDateTime(long timeStamp, TimeZone timeZone){
        this.mTimeStamp = timeStamp;
        this.mTimeZone = timeZone;

        this.timeCalendar = Calendar.getInstance(this.mTimeZone);
        this.timeCalendar.setTimeInMillis(this.mTimeStamp);
        //确保第一天是周一
        this.timeCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        this.year = this.timeCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores 1 to 12.
        this.month = this.timeCalendar.get(Calendar.MONTH) + 1;
        this.dayOfMonth = this.timeCalendar.get(Calendar.DAY_OF_MONTH);
        // Keeps Calendar's constants, where SUNDAY is 1, MONDAY is 2 and SATURDAY is 7, whatever
        // first day was set; getWeekDayOrder converts them to Monday-first order.
        this.dayOfWeek = this.timeCalendar.get(Calendar.DAY_OF_WEEK);

        // HOUR_OF_DAY runs 0 to 23, so the formatters always produce a 24-hour clock.
        this.hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        this.minute = timeCalendar.get(Calendar.MINUTE);
    }

    public Calendar getTimeCalendar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13653);
        if (proxy.isSupported) {
            return (Calendar) proxy.result;
        }
        // Returns a clone because Calendar is mutable; a caller changing a shared instance would
        // leave it out of step with the fields fixed at construction.
        return (Calendar) this.timeCalendar.clone();
    }

    /**
     * Main entry point; it uses DateUtils2's China zone, so the derived fields are that zone's
     * wall-clock values whatever zone the device uses.
     */
    public ExDateTime(long timeStamp){
        this(timeStamp, DateUtils2.getChinaTimeZone());
    }

    /**
     * Compares only year and month, each taken in its instance's own zone; compare must not be
     * null.
     */
    public boolean isSameMonth(ExDateTime compare){
        return compare.year == this.year
                && compare.month == this.month;
    }

    /**
     * The raw instant, unaffected by zone, which notLargerThan and copy rely on.
     */
    public long getTimeStamp(){
        return this.mTimeStamp;
    }

    /**
     * The month is not padded, unlike getShowMonthDay: month 3 ends in 3月.
     */
    public String getShowMonthYear(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13654);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return this.year + "年" + this.month + "月";
    }

    public String getShowDayOfMonth(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13655);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return this.dayOfMonth + "";
    }

    //把日的值小于10的指定成<="01", "02", "03"...>
    public String getShowDayOfMonthZeroPrefix(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13656);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if(this.dayOfMonth < 10) {
            return "0" + this.dayOfMonth;
        }else{
            return this.dayOfMonth + "";
        }
    }

    /**
     * The month as 1 to 12 without padding.
     */
    public String getShowMonth(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13657);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return this.month + "";
    }

    /**
     * Zero-pads both parts: month 9 and day 5 give "09-05", while two-digit values are appended
     * unchanged.
     */
    public String getShowMonthDay(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13658);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String time = "";
        time += this.month < 10 ? "0" : "";
        time +=  this.month;
        time += "-";
        time += this.dayOfMonth < 10 ? "0" : "";
        time += this.dayOfMonth;
        return time;
    }

    /**
     * Uses the same padding as getShowMonthDay with 月 and 日 as separators: month 9 and day 5 give
     * "09月05日".
     */
    public String getShowMonthDayChinese(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13659);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String time = "";
        time += this.month < 10 ? "0" : "";
        time +=  this.month;
        time += "月";
        time += this.dayOfMonth < 10 ? "0" : "";
        time += this.dayOfMonth;
        time += "日";
        return time;
    }

    /**
     * Maps Calendar's weekday constant to a 周 label; returns the empty string for any value
     * outside the seven constants.
     */
    public String getShowWeekDay(){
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

    /**
     * Uses the same mapping as getShowWeekDay but returns only the numeral character, without the
     * 周 prefix.
     */
    public String getShowWeekDayNum(){
        switch (this.dayOfWeek){
            case Calendar.MONDAY:
                return "一";
            case Calendar.TUESDAY:
                return "二";
            case Calendar.WEDNESDAY:
                return "三";
            case Calendar.THURSDAY:
                return "四";
            case Calendar.FRIDAY:
                return "五";
            case Calendar.SATURDAY:
                return "六";
            case Calendar.SUNDAY:
                return "日";
        }
        return "";
    }

    /**
     * Converts Sunday-first numbering to Monday-first: MONDAY (2) becomes 1 and SUNDAY (1) becomes
     * 7; any other value falls back to 1.
     */
    public int getWeekDayOrder(){
        switch (this.dayOfWeek){
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
        }
        return 1;
    }

    /**
     * Delegates to getShowTime, so both give the same HH:mm text unless a patch redirects one of
     * them.
     */
    public String getShowHourMinuteTime(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13660);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getShowTime();
    }

    /**
     * Builds a 24-hour HH:mm string by zero-padding each part: hour 9 and minute 5 give "09:05",
     * and 14:30 stays "14:30".
     */
    public String getShowTime(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13661);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String time = "";
        time += this.hour < 10 ? "0" : "";
        time +=  this.hour;
        time += ":";
        time += this.minute < 10 ? "0" : "";
        time += this.minute;
        return time;
    }

    /**
     * Shifts by whole 24-hour blocks, backwards when offset is negative, rather than by calendar
     * days. The wall-clock time stays the same only while the zone's UTC offset does not change in
     * between. Hour24_MILLI is a long, so the product is computed in long.
     */
    public ExDateTime nextDay(int offset){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 13662);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        long target = this.mTimeStamp + Hour24_MILLI * offset;
        return new ExDateTime(target, this.mTimeZone);
    }

    /**
     * The most general shift; the millisecond amount is added as a long, and the result keeps this
     * instance's zone.
     */
    public ExDateTime nextMilliSeconds(long milliseconds){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{milliseconds}, this, changeQuickRedirect, false, 13663);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        long target = this.mTimeStamp + milliseconds;
        return new ExDateTime(target, this.mTimeZone);
    }

    public ExDateTime nextSecond(int seconds){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 13664);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        // 1000 * seconds is evaluated in int before it is added to the long timestamp, so the
        // result is exact only while seconds stays within about ±2,147,483 (roughly 24.8 days).
        long target = this.mTimeStamp + 1000 * seconds;
        return new ExDateTime(target, this.mTimeZone);
    }

    public ExDateTime nextMinute(int minutes){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{minutes}, this, changeQuickRedirect, false, 13665);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        // Converts to seconds and goes through nextSecond, so that int range also applies to
        // minutes * 60.
        int seconds = 60;
        return nextSecond(minutes * seconds);
    }

    public ExDateTime nextHour(int hours){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hours}, this, changeQuickRedirect, false, 13666);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        // Chains through nextMinute and nextSecond: 2 hours become 120 minutes, then 7200 seconds,
        // then 7,200,000 ms.
        int minutes = 60;
        return nextMinute(hours * minutes);
    }

    /**
     * Milliseconds since local midnight from hour and minute only, with seconds ignored: 14:30
     * gives 14 * 3,600,000 + 30 * 60,000 = 52,200,000.
     */
    public long getDayHourMinuteOffset(){
        return this.hour * HOUR_MILLI + this.minute * MINUTE_MILLI;
    }

    /**
     * 指定时间戳在本周内
     */
    public boolean isThisWeek(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13667);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Compares week starts rather than ranges, so two instants count as one week when
        // DateUtils2 maps them to the same start; the current time is read fresh on each call.
        Calendar weekStart = DateUtils2.getStartOfWeek(getTimeStamp());
        Calendar currentWeekStart = DateUtils2.getStartOfWeek(DateUtils2.newChinaCalendar().getTimeInMillis());
        return weekStart.getTimeInMillis() == currentWeekStart.getTimeInMillis();
    }

    /**
     * 指定时间戳在下周
     */
    public boolean isNextWeek(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13668);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        Calendar weekStart = DateUtils2.getStartOfWeek(getTimeStamp());
        // Matches only when this instant's week start equals the week start DateUtils2 gives for
        // the week after the current one.
        Calendar nextWeekStart = DateUtils2.getStartOfNextWeek(DateUtils2.newChinaCalendar().getTimeInMillis());
        return weekStart.getTimeInMillis() == nextWeekStart.getTimeInMillis();
    }

    /**
     * 指定时间戳在再下周
     */
    public boolean isNextOfNextWeek(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13669);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        Calendar weekStart = DateUtils2.getStartOfWeek(getTimeStamp());
        long nextWeekMillis = DateUtils2.getStartOfNextWeek(DateUtils2.newChinaCalendar().getTimeInMillis()).getTimeInMillis();
        int tenSecond = 10 * 1000;
        // Adding ten seconds moves the probe past next week's start instant before asking for the
        // following week's start, so the boundary instant itself is never passed in.
        Calendar weekAfterNextStart = DateUtils2.getStartOfNextWeek(nextWeekMillis + tenSecond);
        return weekStart.getTimeInMillis() == weekAfterNextStart.getTimeInMillis();
    }

    public String getShowForStatics(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13670);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String weekDay = getShowWeekDay();
        // Describes a 30-minute slot starting at this time: Monday 09:00 gives "周一 09:00-09:30",
        // and a slot starting at 23:45 shows an end of "00:15" with no day change.
        String time = getShowHourMinuteTime() + "-" + nextMinute(30).getShowHourMinuteTime();
        return weekDay + " " + time;
    }

    public String getShowWeekDayRelativeToThisWeek(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13671);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // The checks run in order, each reading the current time again; a time outside these three
        // weeks, past weeks included, gets only the weekday label.
        if(isThisWeek()){
            sb.append("本");
        }else if(isNextWeek()){
            sb.append("下");
        }else if(isNextOfNextWeek()){
            sb.append("下下");
        }
        // The weekday label is appended in every case, after whatever prefix was chosen.
        sb.append(getShowWeekDay());
        return sb.toString();
    }

    /**
     * 以/拼接年月日
     */
    public String getYearMonthDay(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13672);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Parts are not zero-padded, so month 9 and day 5 end in "/9/5".
        return this.year + "/" + this.month + "/" + this.dayOfMonth;
    }

    /**
     * 拷贝一个新的时间
     */
    public ExDateTime copy(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13673);
        if (proxy.isSupported) {
            return (ExDateTime) proxy.result;
        }
        // Rebuilds from the timestamp and zone, so the copy computes its own fields and calendar
        // instead of sharing this one's.
        return new ExDateTime(getTimeStamp(), this.mTimeZone);
    }

    public boolean equalsDayAndOffset(ExDateTime other){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 13674);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Matches a weekly slot: the same weekday with the same hour and minute, whatever the date
        // or seconds; null never matches.
        if(other == null) return false;
        return this.dayOfWeek == other.dayOfWeek
                && getDayHourMinuteOffset() == other.getDayHourMinuteOffset();
    }

    /**
     * 小于等于指定时间
     *
     * @param other 指定时间
     */
    public boolean notLargerThan(ExDateTime other){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 13675);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null other gives false; otherwise it is a plain timestamp comparison, so equal
        // instants count as not larger.
        if(other == null) return false;
        return getTimeStamp() <= other.getTimeStamp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13676).isSupported) {
            return;
        }
        // The write order must match the Parcel constructor exactly: timestamp, zone, calendar,
        // then the six derived ints.
        dest.writeLong(mTimeStamp);
        // TimeZone and Calendar are written with Java serialization inside the parcel.
        dest.writeSerializable(mTimeZone);
        dest.writeSerializable(timeCalendar);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.dayOfMonth);
        dest.writeInt(this.dayOfWeek);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
    }

    /**
     * Restores every field as it was written instead of recomputing from the timestamp, so the
     * derived fields are exactly what the writer stored.
     */
    public ExDateTime(Parcel in) {
        mTimeStamp = in.readLong();
        mTimeZone = (TimeZone) in.readSerializable();
        timeCalendar = (Calendar) in.readSerializable();
        year = in.readInt();
        month = in.readInt();
        dayOfMonth = in.readInt();
        dayOfWeek = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
    }

    /**
     * Android finds this factory by the field name CREATOR when reading ExDateTime from a Parcel;
     * both callbacks delegate to the helper methods below.
     */
    public static final Creator<ExDateTime> CREATOR = new Creator<ExDateTime>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ExDateTime createFromParcel(Parcel in) {
            return createExDateTime(in);
        }

        @Override
        public ExDateTime[] newArray(int size) {
            return newExDateTimeArray(size);
        }

        public ExDateTime createExDateTime(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13677);
            if (proxy.isSupported) {
                return (ExDateTime) proxy.result;
            }
            return new ExDateTime(in);
        }

        // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
        // expects.
        public ExDateTime[] newExDateTimeArray(int size) {
            return new ExDateTime[size];
        }
    };
}

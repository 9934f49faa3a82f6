/*
 * Gson-mapped bookable time slot with fixed begin and end times, a status code, lesson and class
 * ids, and tips. getStatusStr maps the code to a Chinese label: the full set normally, or only
 * bookable, booked and not-bookable once setCalenderFilter has been called. Equality and hashing
 * use only begin, end and class id. getShowText fills in an HH:mm label from the begin time when
 * the server sent none, and caches it.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;

public class BookTime implements Serializable {
    /**
     * Set by setNotOpen; getStatusStr shows it as "not yet released" (未放课) outside calendar mode.
     */
    public static final int STATUS_NOT_OPEN = -100;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("begin_time")
    private final long mBeginTime;
    @SerializedName("end_time")
    private final long mEndTime;
    @SerializedName("show_text")
    private String mShowText;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("lesson_id")
    public long mLessonId;
    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("tips")
    public String mTips;

    private transient long courseId;

    /**
     * Only setCalenderFilter changes this, and only to true, so once a slot is switched to
     * calendar labels it stays that way.
     */
    private boolean calenderFilter;

    public long getClassId() {
        return mClassId;
    }

    public void setClassId(long mClassId) {
        this.mClassId = mClassId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    /**
     * The only constructor, and the only place the final begin and end times are assigned.
     */
    public BookTime(long beginTime, long endTime) {
        mBeginTime = beginTime;
        mEndTime = endTime;
    }

    /**
     * Codes 0 to 3 read as ended, bookable, full and booked; -100 reads as not released; any other
     * code gives an empty string.
     */
    public String getStatusStr() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13400);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (isCalenderFilter()) {
            return getStatusCalenderStr();
        }
        switch (mStatus) {
            case 0:
                return "结束";
            case 1:
                return "可预约";
            case 2:
                return "约满";
            case 3:
                return "已预约";
            case -100:
                return "未放课";
            default:
                return "";
        }
    }

    /**
     * Collapses the codes: for example, status 2 (full) reads as not bookable (不可约) here instead
     * of full (约满). Only codes 1 and 3 keep their own labels.
     */
    private String getStatusCalenderStr() {
        switch (mStatus) {
            case 1:
                return "可预约";

            case 3:
                return "已预约";
            default:
                return "不可约";
        }
    }

    public boolean isBookable() {
        return mStatus == 1;
    }

    /**
     * Status, lessonId, tips, text and courseId are ignored, so two slots with the same times and
     * class compare equal even if their status differs. A null argument fails the instanceof test
     * and returns false.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof BookTime)) {
            return false;
        }
        BookTime other = (BookTime) o;
        return mBeginTime == other.mBeginTime && mEndTime == other.mEndTime && mClassId == other.mClassId;
    }

    /**
     * Folds each of the same three long fields into an int by XOR with its upper 32 bits, combined
     * with factor 31. This keeps hashCode consistent with equals.
     */
    @Override public int hashCode() {
        int result = (int) (mBeginTime ^ (mBeginTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + (int) (mClassId ^ (mClassId >>> 32));
        return result;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * With no server text, formats the begin time in the DateUtils2 time zone as zero-padded hour
     * and minute. For example, 9:05 gives "09:05". The result is stored in mShowText, so later
     * calls return the same string.
     */
    public String getShowText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13401);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(mShowText)) {
            Calendar c = Calendar.getInstance(DateUtils2.getTimeZone());
            c.setTimeInMillis(mBeginTime);
            int minute = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append('0');
            }
            builder.append(hour);
            builder.append(':');
            if (minute < 10) {
                builder.append('0');
            }
            builder.append(minute);
            mShowText = builder.toString();
        }
        return mShowText;
    }

    public void setShowText(String showText) {
        mShowText = showText;
    }

    /**
     * Returns this so the call can be chained, for example new BookTime(b, e).setNotOpen().
     */
    public BookTime setNotOpen() {
        mStatus = STATUS_NOT_OPEN;
        return this;
    }

    /**
     * Status 3 reads as booked (已预约) in both label modes and makes isBookable false.
     */
    public void setBooked() {
        mStatus = 3;
    }

    public void setCalenderFilter() {
        calenderFilter = true;
    }

    public boolean isCalenderFilter() {
        return calenderFilter;
    }
}

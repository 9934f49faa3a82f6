/*
 * Gson-mapped bookable day for a course, with begin and end times and optional server display
 * strings. getShowMonthDay and getShowWeekday prefer the server strings and fall back to an
 * ExDateTime built lazily from mBeginTime. Clearing mMonthDay in clone forces that fallback for
 * copies. courseId and the cached ExDateTime are transient and are only set on the client.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.custom.ExDateTime;

import java.io.Serializable;

public class BookDate implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    private boolean hasClass = true;

    @SerializedName("show_text")
    private String mShowText;
    @SerializedName("month_day")
    private String mMonthDay;

    @SerializedName("begin_time")
    private long mBeginTime;
    @SerializedName("end_time")
    private long mEndTime;

    /**
     * Built on first use from mBeginTime and kept afterwards, so calling setBeginTime after it
     * exists does not change the weekday or month-day derived from it.
     */
    private transient ExDateTime mOpExDateTime;

    public BookDate() {

    }

    public BookDate(long beginTime, long endTime) {
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    public boolean isHasClass() {
        return hasClass;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        this.mBeginTime = beginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }


    /**
     * Transient, so it is not serialized; callers set it after parsing.
     */
    private transient long courseId;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    @Override
    public BookDate clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13396);
        if (result.isSupported) {
            return (BookDate) result.result;
        }
        BookDate bookDate = (BookDate) super.clone();
        bookDate.mShowText = mShowText == null ? "" : mShowText;
        bookDate.mMonthDay = "";
        return bookDate;
    }

    /**
     * A server value such as 07/15 is returned as 07-15. An empty or null value falls back to
     * ExDateTime.
     */
    public String getShowMonthDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13397);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(mMonthDay)) {
            return getOpExDateTime().getShowMonthDay();
        } else {
            return mMonthDay.contains("/") ? mMonthDay.replace("/", "-") : mMonthDay;
        }
    }

    /**
     * An empty or null mShowText falls back to the weekday derived from mBeginTime.
     */
    public String getShowWeekday() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13398);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(mShowText)) {
            return getOpExDateTime().getShowWeekDay();
        }else{
            return mShowText;
        }
    }

    private ExDateTime getOpExDateTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13399);
        if (result.isSupported) {
            return (ExDateTime) result.result;
        }
        if (mOpExDateTime == null) {
            mOpExDateTime = new ExDateTime(mBeginTime);
        }
        return mOpExDateTime;
    }
}

/*
 * Holds a span between two ExDateTime values plus an AdditionalClassStatus, with checks for
 * validity, equality and same-weekday overlap. It is both Parcelable and Serializable, but the
 * Parcel path writes only the two endpoints, so status falls back to its default when a span is
 * read back from a Parcel. Most methods first call PatchProxy.proxy with their own numeric id;
 * when the result is supported, that result is returned instead of running the method body.
 */
package com.ss.android.ex.base.model.bean.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.autobook.v2.AdditionalClassStatus;

import java.io.Serializable;

public class ExDateTimeSpan implements Parcelable,Serializable {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class, including the one inside
     * CREATOR.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExDateTime timeStart;
    private ExDateTime timeEnd;
    /**
     * Only setStatus changes this, and it is neither written to nor read from a Parcel.
     */
    private AdditionalClassStatus status= AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_UNDEFINED;

    private ExDateTimeSpan() {
    }

    public ExDateTimeSpan(long timeStampStart, long timeStampEnd) {
        this.timeStart = new ExDateTime(timeStampStart);
        this.timeEnd = new ExDateTime(timeStampEnd);
    }

    /**
     * timeStart must be non-null and is stored as passed; the end is whatever
     * timeStart.nextMilliSeconds returns for duration.
     */
    public ExDateTimeSpan(ExDateTime timeStart, long duration) {
        this.timeStart = timeStart;
        this.timeEnd = timeStart.nextMilliSeconds(duration);
    }

    /**
     * Both references are stored without checking their order, so a span that ends before it
     * starts can be built; isValid reports that case.
     */
    public ExDateTimeSpan(ExDateTime timeStart, ExDateTime timeEnd) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    /**
     * Reads start then end, the same order writeToParcel writes them; status keeps its default.
     */
    public ExDateTimeSpan(Parcel in) {
        this.timeStart = (ExDateTime) in.readSerializable();
        this.timeEnd = (ExDateTime) in.readSerializable();
    }

    public void setStatus(AdditionalClassStatus status)
    {
        this.status=status;
    }

    public AdditionalClassStatus getStatus()
    {
        return status;
    }

    public ExDateTime getTimeStart() {
        // If an installed patch supports this method, its result replaces the body below; the same
        // guard opens the other patched methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13678);
        if (result.isSupported) {
            return (ExDateTime) result.result;
        }
        return timeStart.copy();
    }

    public ExDateTime getTimeEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13679);
        if (result.isSupported) {
            return (ExDateTime) result.result;
        }
        return timeEnd.copy();
    }

    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13680);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Throws NullPointerException if either endpoint is null, and is negative when the end
        // precedes the start.
        return timeEnd.getTimeStamp() - timeStart.getTimeStamp();
    }

    /**
     * timeStart and timeEnd not null
     * timeStart <= timeEnd
     * @return 课程时间段是否合法
     */
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13681);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return timeStart != null && timeEnd != null
                && timeStart.getTimeStamp() <= timeEnd.getTimeStamp();
    }

    /**
     * 判定两个课程时间段是否相等
     */
    public boolean equals(ExDateTimeSpan other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 13682);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // This overloads rather than overrides Object.equals, so hash-based collections and
        // Object-typed calls still compare by identity. Invalid spans never match: a span whose
        // start is after its end is unequal even to an identical copy.
        if (other == null) {
            return false;
        } else {
            // 双方合法才比较，否则认为都不相同
            if (this.isValid() && other.isValid()) {
                return this.timeStart.getTimeStamp() == other.timeStart.getTimeStamp() &&
                        this.timeEnd.getTimeStamp() == other.timeEnd.getTimeStamp();
            } else {
                return false;
            }
        }
    }

    /**
     * 判定两个课程时间段是否在自然日和所偏移时区时间上都相等
     */
    public boolean equalsDayAndOffset(ExDateTimeSpan other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 13683);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (other == null) {
            return false;
        } else {
            // 双方合法才比较，否则认为都不相同
            if (this.isValid() && other.isValid()) {
                return this.timeStart.equalsDayAndOffset(other.timeStart) &&
                        this.timeEnd.equalsDayAndOffset(other.timeEnd);
            } else {
                return false;
            }
        }
    }

    /**
     * 判定两个课程时间段是否存在重叠
     * @param other  对比的区间
     */
    public boolean overlap(ExDateTimeSpan other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 13684);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Spans whose starts fall on different weekday orders never overlap, whatever their dates;
        // other is dereferenced here without a null check.
        if (this.timeStart.getWeekDayOrder() != other.timeStart.getWeekDayOrder()) {
            return false;
        }
        // Each of these two checks returns false when one span's end is notLargerThan the other's
        // start; only when both fail is the pair reported as overlapping.
        if (this.timeEnd.notLargerThan(other.timeStart)) {
            return false;
        }
        if (other.timeEnd.notLargerThan(this.timeStart)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content bitmask is zero.
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor and is itself routed through
     * PatchProxy.
     */
    public static final Creator<ExDateTimeSpan> CREATOR = new Creator<ExDateTimeSpan>() {
        @Override
        public ExDateTimeSpan createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13686);
            if (result.isSupported) {
                return (ExDateTimeSpan) result.result;
            }
            return new ExDateTimeSpan(in);
        }

        @Override
        public ExDateTimeSpan[] newArray(int size) {
            return new ExDateTimeSpan[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13685).isSupported) {
            return;
        }
        // The order must match the Parcel constructor, which reads start then end.
        dest.writeSerializable(this.timeStart);
        dest.writeSerializable(this.timeEnd);
    }
}

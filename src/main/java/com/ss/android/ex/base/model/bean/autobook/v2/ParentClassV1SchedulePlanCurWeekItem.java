/*
 * Represents one class in the current week: begin and end times, the teacher name, and the
 * time-set status that getBeginEndTimePlanedShow turns into display text. The fields are plain and
 * filled by Gson.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ParentClassV1SchedulePlanCurWeekItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("begin_time")
    public long beginTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("teacher_name")
    public String teacherName;
    @SerializedName("time_set_status")
    public TimeSetStatusStruct timeSetStatus;

    public TimeSetStatusStruct getTimeSetStatus() {
        return timeSetStatus;
    }

    public void setTimeSetStatus(TimeSetStatusStruct timeSetStatus) {
        this.timeSetStatus = timeSetStatus;
    }

    /**
     * Builds the display text from the first time slot only. It returns "" when the status is
     * null, its slot list is null or the list is empty. With two slots, only slot 0's
     * getStartEndTimeShow is used.
     */
    public String getBeginEndTimePlanedShow() {
        // A supported redirect result replaces the computed string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13599);
        if (result.isSupported) {
            return (String) result.result;
        }
        return (timeSetStatus != null && timeSetStatus.timeSlot != null && timeSetStatus.timeSlot.size() > 0) ? timeSetStatus.timeSlot.get(0).getStartEndTimeShow() : "";
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}

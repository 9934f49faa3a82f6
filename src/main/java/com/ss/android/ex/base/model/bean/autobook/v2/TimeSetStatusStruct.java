/*
 * Pairs a list of time slots with an AdditionalClassStatus for one make-up class.
 * ParentClassV1AdditionalSchedulePlanStruct keeps a list of these, and
 * ParentClassV1SchedulePlanCurWeekItem displays only the first slot.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;

import java.io.Serializable;
import java.util.List;

public class TimeSetStatusStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("time_slot")
    public List<TimeSlotStruct> timeSlot;
    @SerializedName("class_status")
    public AdditionalClassStatus classStatus;


    public List<TimeSlotStruct> getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(List<TimeSlotStruct> timeSlot) {
        this.timeSlot = timeSlot;
    }

    public AdditionalClassStatus getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(AdditionalClassStatus classStatus) {
        this.classStatus = classStatus;
    }

}

/*
 * Wraps the JSON "time_slot" list of TimeSlotStruct for one next-week plan item, with plain
 * accessors and no logic.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1SchedulePlanNextWeekItem implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("time_slot")
    public List<TimeSlotStruct> timeSlot;

    public List<TimeSlotStruct> getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(List<TimeSlotStruct> timeSlot) {
        this.timeSlot = timeSlot;
    }
}

/*
 * One next-week plan entry from JSON, holding the time slots under time_slot; the list stays null
 * if the key is absent.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParentClassV2AutoSchedulePlanNextWeekItem implements Serializable {
    private static final long serialVersionUID = 1;

    @SerializedName("time_slot")
    public List<TimeSlotStruct> timeSlot;
}

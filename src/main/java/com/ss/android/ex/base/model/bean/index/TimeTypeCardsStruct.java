/*
 * Groups the class slots available on one date, each slot naming a teacher.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimeTypeCardsStruct implements Serializable {
    /**
     * time_format
     * 日期
     */
    @SerializedName("time_format")
    private String timeFormat;

    /**
     * time_type_slots
     * 每节课时间
     */
    @SerializedName("time_type_slots")
    private List<TimeTypeSlotsStruct> timeTypeSlots;

    private static final long serialVersionUID = 1L;

    public String getTimeFormat() {
        return this.timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Copies this card's date text into every slot before returning the stored list, so each slot
     * can be shown on its own. This rewrites slot state on every call. A null list throws
     * NullPointerException in the loop.
     */
    public List<TimeTypeSlotsStruct> getTimeTypeSlots() {
        for (TimeTypeSlotsStruct struct : timeTypeSlots) {
            struct.timeFormat = this.timeFormat;
        }
        return this.timeTypeSlots;
    }

    public void setTimeTypeSlots(List<TimeTypeSlotsStruct> timeTypeSlots) {
        this.timeTypeSlots = timeTypeSlots;
    }

}

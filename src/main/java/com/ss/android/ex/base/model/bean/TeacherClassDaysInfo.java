/*
 * One day of a teacher's bookable time, mapped by Gson. It holds the day timestamp, the list of
 * BookTime slots and a flag saying whether any slot can still be reserved.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的老师可预约时间列表
 */
public class TeacherClassDaysInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("day_timestamp")
    public long day_timestamp;
    /**
     * Declared as BookTime, so Gson builds BookTime entries rather than the TeacherClassDayDetail
     * subclass.
     */
    @SerializedName("class_day_detail")
    public List<BookTime> class_day_detail;
    @SerializedName("has_reservable_class")
    public boolean has_reservable_class;
}

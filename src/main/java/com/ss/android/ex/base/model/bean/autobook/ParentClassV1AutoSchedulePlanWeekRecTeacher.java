package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;
import com.ss.android.ex.base.model.bean.enums.TimeScheduleStatus;

import java.io.Serializable;

/**
 * A teacher recommended for this week of a schedule plan, with the free class that can be booked
 * with them.
 */
public class ParentClassV1AutoSchedulePlanWeekRecTeacher implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("teacher_id")
    public long teacherId;

    @SerializedName("teacher_name")
    public String teacherName;

    @SerializedName("teacher_avatar")
    public ImageInfoStruct teacherAvatar;

    @SerializedName("begin_time")
    public long beginTime;

    /**
     * Class id as a string; null when there is no class to book.
     */
    @SerializedName("class_id")
    public String class_id;

    /**
     * Set to SCHEDULED locally once the class is booked.
     */
    @SerializedName("schedule_status")
    public TimeScheduleStatus schedule_status;
}

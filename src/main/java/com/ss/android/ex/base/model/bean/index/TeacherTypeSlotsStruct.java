/*
 * Holds one bookable slot on a teacher card. It combines the server's class id and display time
 * with two fields used for display and calendar filtering.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeacherTypeSlotsStruct implements Serializable {

    /**
     * class_id
     * string
     * 约课 id
     */
    @SerializedName("class_id")
    public String classId;

    /**
     * time_format
     * string
     * 时间
     */
    @SerializedName("time_format")
    public String timeFormat;

    /**
     * Lets a slot carry its teacher's name on its own, since the slot JSON documented above has
     * only class_id and time_format.
     */
    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * valid starts as true, so every slot passes the calendar filter until setValid(false) marks
     * it otherwise.
     */
    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * teacherName
     * 老师名字(无需接口)
     */
    public String teacherName;
    /**
     * valid
     * 单个课程是否可以满足日历筛选(无需接口)
     */
    public boolean valid = true;

    private static final long serialVersionUID = 1L;

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTimeFormat() {
        return this.timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}

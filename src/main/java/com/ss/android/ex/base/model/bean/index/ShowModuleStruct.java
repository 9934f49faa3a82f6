/*
 * Holds four server flags, each switching one home module on or off: the auto-booking guide, the
 * recommendation block, the teacher list and the timetable. ParentClassV1RecommendClassStruct
 * reads the public fields directly and pairs most of them with a data check.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowModuleStruct implements Serializable {
    /**
     * A flag missing from the JSON stays false, so any module the server leaves out is hidden.
     */
    @SerializedName("auto_schedule_guide")
    public boolean autoScheduleGuide;

    @SerializedName("less_consume_or_no_register")
    public boolean lessConsumeOrNoRegister;

    @SerializedName("selected_foreign_teachers")
    public boolean selectedForeignTeachers;

    @SerializedName("timetable")
    public boolean timetable;

    private static final long serialVersionUID = 1L;

    /**
     * Boolean getters here use a get prefix rather than is.
     */
    public boolean getAutoScheduleGuide() {
        return this.autoScheduleGuide;
    }

    public void setAutoScheduleGuide(boolean autoScheduleGuide) {
        this.autoScheduleGuide = autoScheduleGuide;
    }

    public boolean getLessConsumeOrNoRegister() {
        return this.lessConsumeOrNoRegister;
    }

    public void setLessConsumeOrNoRegister(boolean lessConsumeOrNoRegister) {
        this.lessConsumeOrNoRegister = lessConsumeOrNoRegister;
    }

    public boolean getSelectedForeignTeachers() {
        return this.selectedForeignTeachers;
    }

    public void setSelectedForeignTeachers(boolean selectedForeignTeachers) {
        this.selectedForeignTeachers = selectedForeignTeachers;
    }

    public boolean getTimetable() {
        return this.timetable;
    }

    public void setTimetable(boolean timetable) {
        this.timetable = timetable;
    }
}

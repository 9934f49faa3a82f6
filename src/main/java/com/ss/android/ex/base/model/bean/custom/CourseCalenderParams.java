package com.ss.android.ex.base.model.bean.custom;

import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the minor-course calendar is opened for, passed to it as a Serializable extra. A short-term
 * course is planned (mode 0), has one class moved (mode 1) or a class made up (mode 2); a
 * long-term course is booked.
 */
public class CourseCalenderParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private long courseId;
    private String courseName;
    private CourseBizSalesType minorCourseType;
    private long classId;
    private int mode;
    private boolean in24Hour;
    /**
     * Planning only: the window the dates are built from.
     */
    private long beginTime;
    private long endTime;
    /**
     * Planning only: start times already picked for other classes of the plan.
     */
    private List<Long> selectedTimes;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * The calendar's title is the course name.
     */
    public String getTitle() {
        return courseName;
    }

    public CourseBizSalesType getMinorCourseType() {
        return minorCourseType;
    }

    public void setMinorCourseType(CourseBizSalesType minorCourseType) {
        this.minorCourseType = minorCourseType;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isIn24Hour() {
        return in24Hour;
    }

    public void setIn24Hour(boolean in24Hour) {
        this.in24Hour = in24Hour;
    }

    public long getBeginTime() {
        return beginTime;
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

    public List<Long> getSelectedTimes() {
        return selectedTimes;
    }

    public void setSelectedTimes(List<Long> selectedTimes) {
        this.selectedTimes = selectedTimes;
    }

    /**
     * The selected start times as keys, for lookups by begin time.
     */
    public Map<Long, Boolean> getSelectedTimeMap() {
        Map<Long, Boolean> map = new HashMap<>();
        if (selectedTimes != null) {
            for (Long time : selectedTimes) {
                map.put(time, Boolean.TRUE);
            }
        }
        return map;
    }

    public boolean hasForbiddenCells() {
        return selectedTimes != null && !selectedTimes.isEmpty();
    }

    public boolean isMinorPlanning() {
        return minorCourseType == CourseBizSalesType.SHORT_TERM && mode == 0;
    }

    public boolean isMinorAlterClass() {
        return minorCourseType == CourseBizSalesType.SHORT_TERM && mode == 1;
    }

    public boolean isMinorBookClass() {
        return minorCourseType == CourseBizSalesType.SHORT_TERM && mode == 2;
    }

    public boolean isLongMinorClass() {
        return minorCourseType == CourseBizSalesType.LONG_TERM;
    }

    /**
     * A course and a sales type are needed to open the calendar.
     */
    public boolean isValid() {
        return courseId > 0 && (minorCourseType == CourseBizSalesType.SHORT_TERM || minorCourseType == CourseBizSalesType.LONG_TERM);
    }
}

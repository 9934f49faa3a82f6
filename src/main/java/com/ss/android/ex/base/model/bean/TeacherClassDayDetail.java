/*
 * A bookable time slot of a teacher. It adds no fields and passes its start and end times straight
 * to BookTime.
 */
package com.ss.android.ex.base.model.bean;

/**
 * 老师可预约的详细时间
 */
public class TeacherClassDayDetail extends BookTime {

    public TeacherClassDayDetail(long start_time, long end_time) {
        super(start_time, end_time);

    }
}

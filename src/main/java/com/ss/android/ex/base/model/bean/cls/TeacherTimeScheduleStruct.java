/*
 * Describes one teacher schedule slot as Gson parses it: the teacher's uid, a begin and an end
 * time as longs, a slot status, and the class it belongs to with that class's status and course
 * type. Gson fills the enum fields from the JSON values, and the getters and setters read and
 * write the public fields directly.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.TimeScheduleStatus;

import java.io.Serializable;

public class TeacherTimeScheduleStruct implements Serializable {

    private static final long serialVersionUID = 1L;
    //老师uid
    @SerializedName("teacher_uid")
    public long teacherUid;
    //开始时间
    @SerializedName("begin_time")
    public long beginTime;
    //结束时间
    @SerializedName("end_time")
    public long endTime;
    //状态
    @SerializedName("status")
    public TimeScheduleStatus status;
    //班id
    @SerializedName("class_id")
    public long classId;
    //班状态
    @SerializedName("class_status")
    public ClassStatus classStatus;
    /**
     * The class id also arrives as a string under its own key. Nothing here keeps classIdStr in
     * step with classId, so each is read as sent.
     */
    @SerializedName("class_id_str")
    public String classIdStr;
    //课的类型
    @SerializedName("course_type")
    public CourseType courseType;
    
    public long getTeacherUid() {
        return teacherUid;
    }
    
    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }
    
    /**
     * beginTime and endTime are stored as given; no check keeps endTime after beginTime.
     */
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
    
    /**
     * status, classStatus and courseType stay null when their keys are absent.
     */
    public TimeScheduleStatus getStatus() {
        return status;
    }
    
    public void setStatus(TimeScheduleStatus status) {
        this.status = status;
    }
    
    public long getClassId() {
        return classId;
    }
    
    public void setClassId(long classId) {
        this.classId = classId;
    }
    
    public ClassStatus getClassStatus() {
        return classStatus;
    }
    
    public void setClassStatus(ClassStatus classStatus) {
        this.classStatus = classStatus;
    }

    public String getClassIdStr() {
        return classIdStr;
    }

    public void setClassIdStr(String classIdStr) {
        this.classIdStr = classIdStr;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }
}

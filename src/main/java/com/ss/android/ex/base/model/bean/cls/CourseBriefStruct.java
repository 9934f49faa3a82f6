/*
 * Gson-mapped brief record of one course: its id, its name and the time the user signed up.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

/**
 * 课程简介
 */
public class CourseBriefStruct {
    @SerializedName("course_id")
    public long courseId;
    @SerializedName("course_name")
    public String courseName;
    @SerializedName("sign_up_time")
    public long signUpTime;
}

/*
 * Gson-mapped result of a course sign-up check: whether sign-up is allowed, which alert type
 * applies, and a brief course record. allowSignup reads as false when the key is missing.
 */
package com.ss.android.ex.base.model.bean.classwrapper;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.CourseBriefStruct;
import com.ss.android.ex.base.model.bean.enums.StudentCourseSignUpAlertType;

import java.io.Serializable;

public class ParentClassV1CourseSignUpCheckStruct implements Serializable {

    @SerializedName("allow_signup")
    public boolean allowSignup;
    @SerializedName("alert_type")
    public StudentCourseSignUpAlertType alertType;
    @SerializedName("course")
    public CourseBriefStruct course;

}

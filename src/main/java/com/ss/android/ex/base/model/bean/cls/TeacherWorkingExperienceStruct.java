/*
 * Has the same shape as a teaching entry minus the school and subject fields: four strings copied
 * as sent, with time left as text.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任教/工作经历
 */
public class TeacherWorkingExperienceStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("time")
    public String time;

    @SerializedName("organization")
    public String organization;

    @SerializedName("position")
    public String position;

    @SerializedName("description")
    public String description;
}

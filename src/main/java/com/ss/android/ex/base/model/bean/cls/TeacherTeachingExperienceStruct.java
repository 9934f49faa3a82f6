/*
 * A Gson-filled record of one teaching entry. The time is kept as the server's text, not parsed.
 * schoolLevel and teachSubject are lists that stay null when their keys are missing, so check them
 * before iterating.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 授课/教学经历
 */
public class TeacherTeachingExperienceStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("time")
    public String time;

    @SerializedName("school_type")
    public String schoolType;

    /**
     * Shown one entry a line.
     */
    @SerializedName("school_level")
    public List<String> schoolLevel;

    @SerializedName("organization")
    public String organization;

    @SerializedName("position")
    public String position;

    @SerializedName("teach_subject")
    public List<String> teachSubject;

    @SerializedName("description")
    public String description;
}

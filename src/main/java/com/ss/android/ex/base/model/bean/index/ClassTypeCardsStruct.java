package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recommended class of a course card: the class, its teacher and its time.
 */
public class ClassTypeCardsStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * class_id
     * 课程 id
     */
    @SerializedName("class_id")
    public String classId;

    /**
     * teacher_uid
     * 老师 uid
     */
    @SerializedName("teacher_uid")
    public String teacherUid;

    @SerializedName("teacher_name")
    public String teacherName;

    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * teaching_age
     * 教龄
     */
    @SerializedName("teaching_age")
    public int teachingAge;

    /**
     * time_format
     * 上课时间，已格式化
     */
    @SerializedName("time_format")
    public String timeFormat;

    /**
     * valid
     * 是否可预约；预约或取消后在本地改写
     */
    @SerializedName("valid")
    public boolean valid;
}

/*
 * One entry of the teacher_groups list in SingleCourseStructureData, pairing a teacher type with a
 * list of teacher tags, both enum-typed and filled by Gson.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.TeacherTag;
import com.ss.android.ex.base.model.bean.enums.TeacherType;

import java.io.Serializable;
import java.util.List;

public class TeacherGroup implements Serializable {
    /**
     * 教师类型
     */
    @SerializedName("teacher_type")
    public TeacherType teacherType;

    /**
     * 教师标签
     */
    @SerializedName("teacher_tags")
    public List<TeacherTag> teacherTags;

    private static final long serialVersionUID = 1L;
    public TeacherType getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(TeacherType teacherType) {
        this.teacherType = teacherType;
    }

    /**
     * Returns the held list by reference; null if teacher_tags is absent, and a tag string
     * matching no TeacherTag constant becomes a null element.
     */
    public List<TeacherTag> getTeacherTags() {
        return teacherTags;
    }

    public void setTeacherTags(List<TeacherTag> teacherTags) {
        this.teacherTags = teacherTags;
    }
}

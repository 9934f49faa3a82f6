/*
 * Describes one bookable class slot on a date card, naming the teacher who gives it. Most fields
 * come from JSON. timeFormat stays "" until the owning TimeTypeCardsStruct.getTimeTypeSlots copies
 * the date in, so a slot obtained another way shows no date. isBooked starts false and tracks
 * booking state. isValid tells whether the slot has the ids needed to act on it.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.utils.StringUtils2;

import java.io.Serializable;

public class TimeTypeSlotsStruct implements Serializable {

    /**
     * class_id
     * string
     * 约课 id
     */
    @SerializedName("class_id")
    public String classId;

    /**
     * teacher_uid
     * integer
     * 老师 uid
     */
    @SerializedName("teacher_uid")
    public String teacherUid;

    /**
     * teacher_name
     * string
     * 老师名字
     */
    @SerializedName("teacher_name")
    public String teacherName;

    /**
     * avatar_url
     * string
     * 头像
     */
    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * teaching_age
     * integer
     * 教龄
     */
    @SerializedName("teaching_age")
    public int teachingAge;
    /**
     * timeFormat
     * 由所属的 TimeTypeCardsStruct 填入
     */
    public String timeFormat = "";
    /**
     * 是否已经被约 true, 未被约 false
     */
    public boolean isBooked = false;

    private static final long serialVersionUID = 1L;

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Stored as a String like TeacherTypeCardsStruct.teacherUid, so a numeric JSON uid is read as
     * its text.
     */
    public String getTeacherUid() {
        return this.teacherUid;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Stays 0 when the JSON has no teaching_age key, because the field is a primitive int.
     */
    public int getTeachingAge() {
        return this.teachingAge;
    }

    public void setTeachingAge(int teachingAge) {
        this.teachingAge = teachingAge;
    }

    /**
     * Requires classId and teacherUid to be non-blank, as StringUtils2.isBlank judges. The name,
     * avatar and teachingAge are not checked.
     */
    public boolean isValid() {
        return !StringUtils2.isBlank(classId) && !StringUtils2.isBlank(teacherUid);
    }
}

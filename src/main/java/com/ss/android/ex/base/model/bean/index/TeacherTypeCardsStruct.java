/*
 * Describes one teacher recommendation card: the teacher's identity and avatar, plus a list of
 * that teacher's bookable class slots. The uid is stored as text, and getUidLong turns it into a
 * number for callers that need one.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherTypeCardsStruct implements Serializable {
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
     * always_register
     * boolean
     * 老师是否常空
     */
    @SerializedName("always_register")
    public boolean alwaysRegister;

    /**
     * teacher_type_slots
     * teacher_type_slots_struct
     * 每节课时间
     */
    @SerializedName("teacher_type_slots")
    public List<TeacherTypeSlotsStruct> teacherTypeSlots;

    private static final long serialVersionUID = 1L;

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

    public boolean getAlwaysRegister() {
        return this.alwaysRegister;
    }

    public void setAlwaysRegister(boolean alwaysRegister) {
        this.alwaysRegister = alwaysRegister;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this card.
     */
    public List<TeacherTypeSlotsStruct> getTeacherTypeSlots() {
        return this.teacherTypeSlots;
    }

    public void setTeacherTypeSlots(List<TeacherTypeSlotsStruct> teacherTypeSlots) {
        this.teacherTypeSlots = teacherTypeSlots;
    }

    /**
     * teacherUid is a String, and Gson reads a JSON number into a String field as its digits.
     * Long.parseLong then turns "1024" into 1024L. A null, empty or non-numeric uid throws
     * NumberFormatException, so callers need a numeric uid first.
     */
    public long getUidLong() {
        return (long) Long.parseLong(this.teacherUid);
    }
}

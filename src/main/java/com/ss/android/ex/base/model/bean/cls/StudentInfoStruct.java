/*
 * Collects the profile of one student as returned in JSON: names, avatar, sex, birthday, ID, age,
 * an intention sub-struct, join and paid values, the ctKey and oriCtKey strings, favourites,
 * group, evaluation and renewal status, region and level data. Gson fills the public fields by
 * their @SerializedName keys, including the nested ImageInfoStruct and StudentIntentionStruct
 * objects. Every getter and setter just reads or writes one field.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class StudentInfoStruct implements Serializable {

    /**
     * [学生信息]学生信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "avatar")
    public ImageInfoStruct avatar;

    /**
     * Sex is a raw int code rather than an enum, so this class does not define what each value
     * means.
     */
    @SerializedName(value = "sex")
    public int sex;

    /**
     * Kept as a String exactly as received. No date parsing happens here, and age is a separate
     * field that is not computed from it.
     */
    @SerializedName(value = "birthday")
    public String birthday;

    /**
     * A long, unlike the int-typed groupId. It defaults to 0 when "student_id" is missing, which
     * callers cannot tell apart from a real 0.
     */
    @SerializedName(value = "student_id")
    public long studentId;

    @SerializedName(value = "age")
    public int age;

    /**
     * Nested struct with its own englishBase and classDevice items. It is null when "intention" is
     * absent, so callers must check for null before reaching into it.
     */
    @SerializedName(value = "intention")
    public StudentIntentionStruct intention;

    @SerializedName(value = "join_day_count")
    public int joinDayCount;

    @SerializedName(value = "paid_time")
    public long paidTime;

    @SerializedName(value = "ct_key")
    public String ctKey;

    /**
     * oriCtKey is kept alongside ctKey as an independent string; nothing here copies one into the
     * other or compares them.
     */
    @SerializedName(value = "ori_ct_key")
    public String oriCtKey;

    @SerializedName(value = "favor_teacher")
    public String favorTeacher;

    @SerializedName(value = "favor_timeslot")
    public String favorTimeslot;

    @SerializedName(value = "group_id")
    public int groupId;

    /**
     * evaluateStatus and renewStatus are plain int codes with no enum type, unlike levelType.
     * Their accessors sit at different places in the class but behave like the rest.
     */
    @SerializedName(value = "evaluate_status")
    public int evaluateStatus;

    @SerializedName(value = "renew_status")
    public int renewStatus;

    @SerializedName(value = "region")
    public String region;

    @SerializedName("level_type")
    public LevelType levelType;

    @SerializedName("level_no")
    public int levelNo;

    @SerializedName("level_name")
    public String levelName;

    /**
     * Accessors return the stored references as they are. For avatar and intention, this means
     * callers share the nested objects and can change them.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ImageInfoStruct getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageInfoStruct avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public StudentIntentionStruct getIntention() {
        return intention;
    }

    public void setIntention(StudentIntentionStruct intention) {
        this.intention = intention;
    }

    public int getJoinDayCount() {
        return joinDayCount;
    }

    public void setJoinDayCount(int joinDayCount) {
        this.joinDayCount = joinDayCount;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public String getCtKey() {
        return ctKey;
    }

    public void setCtKey(String ctKey) {
        this.ctKey = ctKey;
    }

    public String getOriCtKey() {
        return oriCtKey;
    }

    public void setOriCtKey(String oriCtKey) {
        this.oriCtKey = oriCtKey;
    }

    public String getFavorTeacher() {
        return favorTeacher;
    }

    public void setFavorTeacher(String favorTeacher) {
        this.favorTeacher = favorTeacher;
    }

    public String getFavorTimeslot() {
        return favorTimeslot;
    }

    public void setFavorTimeslot(String favorTimeslot) {
        this.favorTimeslot = favorTimeslot;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getRenewStatus() {
        return renewStatus;
    }

    public void setRenewStatus(int renewStatus) {
        this.renewStatus = renewStatus;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }
}

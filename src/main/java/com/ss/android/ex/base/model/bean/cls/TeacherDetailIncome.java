/*
 * Describes one income line for a teacher, decoded by Gson from the JSON keys named in each
 * @SerializedName. Its getters and setters just read and write the public fields. The class
 * fields, times, bonus sub type, tags and invitee details are all filled only if their keys are
 * present, and absent keys leave 0 or null. Nothing here checks that the fields present match
 * incomeType.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.TeacherBonusType;
import com.ss.android.ex.base.model.bean.enums.TeacherIncomeTags;
import com.ss.android.ex.base.model.bean.enums.TeacherIncomeType;

import java.io.Serializable;
import java.util.List;

public class TeacherDetailIncome implements Serializable {
    /**
     * Robust hook; static, so it is written neither by Gson by default nor by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("teacher_uid")
    public long teacherUid;

    @SerializedName("income_type")
    public TeacherIncomeType incomeType;

    /**
     * classId and classIdStr are read from separate keys. No code keeps them in step, so one can
     * be set while the other is 0 or null.
     */
    @SerializedName("class_id")
    public long classId;

    @SerializedName("class_id_str")
    public String classIdStr;

    /**
     * An int with no sign or unit applied here. A JSON value outside the int range, or a
     * fractional one, fails the parse.
     */
    @SerializedName("amount")
    public int amount;

    @SerializedName("course_type")
    public CourseType courseType;

    /**
     * A raw int here, while TeacherDetailCredit decodes its op_type key into an enum, so the two
     * cannot be passed around interchangeably.
     */
    @SerializedName("op_type")
    public int opType;

    /**
     * classTime, enrolmentTime and commentTime are independent longs. Each is 0 when its key is
     * absent or JSON null.
     */
    @SerializedName("class_time")
    public long classTime;

    @SerializedName("enrolment_time")
    public long enrolmentTime;

    @SerializedName("comment_time")
    public long commentTime;

    @SerializedName("class_status")
    public ClassStatus classStatus;

    @SerializedName("description")
    public String description;

    @SerializedName("student_name")
    public String studentName;

    @SerializedName("sub_type")
    public TeacherBonusType subType;           // 奖励类型

    /**
     * Null when the key is absent. Gson fills an ArrayList, and a list given to setTags must also
     * be serializable for Java serialization to succeed.
     */
    @SerializedName("tags")
    public List<TeacherIncomeTags> tags;       // 标签

    @SerializedName("invitee_id")
    public String inviteeId;

    @SerializedName("invitee_name")
    public String inviteeName;

    @SerializedName("invitee_email")
    public String inviteeEmail;

    /**
     * inviteeCount is a String, so callers must parse it. Gson also accepts a JSON number here and
     * keeps its text, turning 3 into "3". inviteeId, inviteeName and inviteeEmail get no format
     * check either.
     */
    @SerializedName("invitee_count")
    public String inviteeCount;

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    public TeacherIncomeType getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(TeacherIncomeType incomeType) {
        this.incomeType = incomeType;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassIdStr() {
        return classIdStr;
    }

    public void setClassIdStr(String classIdStr) {
        this.classIdStr = classIdStr;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public long getClassTime() {
        return classTime;
    }

    public void setClassTime(long classTime) {
        this.classTime = classTime;
    }

    public long getEnrolmentTime() {
        return enrolmentTime;
    }

    public void setEnrolmentTime(long enrolmentTime) {
        this.enrolmentTime = enrolmentTime;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public ClassStatus getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(ClassStatus classStatus) {
        this.classStatus = classStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public TeacherBonusType getSubType() {
        return subType;
    }

    public void setSubType(TeacherBonusType subType) {
        this.subType = subType;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<TeacherIncomeTags> getTags() {
        return tags;
    }

    public void setTags(List<TeacherIncomeTags> tags) {
        this.tags = tags;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public String getInviteeEmail() {
        return inviteeEmail;
    }

    public void setInviteeEmail(String inviteeEmail) {
        this.inviteeEmail = inviteeEmail;
    }

    public String getInviteeCount() {
        return inviteeCount;
    }

    public void setInviteeCount(String inviteeCount) {
        this.inviteeCount = inviteeCount;
    }
}

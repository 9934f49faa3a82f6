/*
 * Holds the full record of one class as Gson maps it from snake_case JSON keys onto public fields,
 * with nested structs for the lesson, teacher, preparation, homework, replay, comment and reward
 * counts. The public fields and the plain getters and setters reach the same state, so either
 * route sees the same values. Nothing is validated: an absent key leaves object fields null and
 * primitives at zero or false. The one derived accessor, getCourseTypeStr, first offers the call
 * to the Robust patch proxy and otherwise delegates to the nested lesson.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;

import java.io.Serializable;
import java.util.List;

public class ClassDetailsStruct implements Serializable {
    /**
     * Static hook for the Robust patch proxy, passed to PatchProxy.proxy by getCourseTypeStr.
     * Being static, it takes no part in Java serialization of an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1, so Java serialization accepts earlier serialized instances as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The numeric class_id and the string class_id_str are mapped independently, and nothing here
     * keeps them in step, so code that changes one must set the other too.
     */
    @SerializedName("class_id")
    public long classId;
    @SerializedName("class_id_str")
    public String classIdStr;
    /**
     * A missing begin_time or end_time leaves 0 rather than null, since these are primitive longs.
     */
    @SerializedName("begin_time")
    public long beginTime;
    @SerializedName("end_time")
    public long endTime;
    /**
     * Null when the key is absent or when Gson finds no ClassStatus constant matching the value.
     */
    @SerializedName("status")
    public ClassStatus status;
    @SerializedName("student_class_url")
    public String studentClassUrl;
    /**
     * Only stored here; unlike ClassSummaryStruct, this class has no method comparing these
     * deadlines with the clock.
     */
    @SerializedName("cancelable_time")
    public long cancelableTime;
    @SerializedName("reschedulable_time")
    public long reschedulableTime;
    @SerializedName("lesson")
    public LessonDetailsStruct lesson;
    @SerializedName("teacher")
    public TeacherDetailsStruct teacher;
    @SerializedName("prepare")
    public StudentPrepareDetailsStruct prepare;
    @SerializedName("homework")
    public StudentHomeworkDetailsStruct homework;
    @SerializedName("replay")
    public ClassReplayStruct replay;
    @SerializedName("comment")
    public ClassCommentStruct comment;
    /**
     * Defaults to false when the key is missing, which reads the same as an explicit false.
     */
    @SerializedName("class_consumed")
    public boolean classConsumed;
    /**
     * Null when the key is absent; callers iterating it must check first.
     */
    @SerializedName("level_list")
    public List<LevelInfo> levelList;
    @SerializedName("reward_count")
    public CommentRewardStruct rewardCount;
    /**
     * Declared long here, while ClassSummaryStruct maps the same key into an int.
     */
    @SerializedName("class_day_count")
    public long classDayCount;
    @SerializedName("patrol_class_url")
    public String patrolClassUrl;
    @SerializedName("vendor")
    public String vendor;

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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ClassStatus getStatus() {
        return status;
    }

    public void setStatus(ClassStatus status) {
        this.status = status;
    }

    public String getStudentClassUrl() {
        return studentClassUrl;
    }

    public void setStudentClassUrl(String studentClassUrl) {
        this.studentClassUrl = studentClassUrl;
    }

    public long getCancelableTime() {
        return cancelableTime;
    }

    public void setCancelableTime(long cancelableTime) {
        this.cancelableTime = cancelableTime;
    }

    public long getReschedulableTime() {
        return reschedulableTime;
    }

    public void setReschedulableTime(long reschedulableTime) {
        this.reschedulableTime = reschedulableTime;
    }

    public LessonDetailsStruct getLesson() {
        return lesson;
    }

    public void setLesson(LessonDetailsStruct lesson) {
        this.lesson = lesson;
    }

    public TeacherDetailsStruct getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherDetailsStruct teacher) {
        this.teacher = teacher;
    }

    public StudentPrepareDetailsStruct getPrepare() {
        return prepare;
    }

    public void setPrepare(StudentPrepareDetailsStruct prepare) {
        this.prepare = prepare;
    }

    public StudentHomeworkDetailsStruct getHomework() {
        return homework;
    }

    public void setHomework(StudentHomeworkDetailsStruct homework) {
        this.homework = homework;
    }

    public ClassReplayStruct getReplay() {
        return replay;
    }

    public void setReplay(ClassReplayStruct replay) {
        this.replay = replay;
    }

    public ClassCommentStruct getComment() {
        return comment;
    }

    public void setComment(ClassCommentStruct comment) {
        this.comment = comment;
    }

    /**
     * Uses a get prefix rather than is for the boolean, which matters to any code locating
     * accessors by name.
     */
    public boolean getClassConsumed() {
        return classConsumed;
    }

    public void setClassConsumed(boolean classConsumed) {
        this.classConsumed = classConsumed;
    }

    public List<LevelInfo> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelInfo> levelList) {
        this.levelList = levelList;
    }

    public long getClassDayCount() {
        return classDayCount;
    }

    public void setClassDayCount(long classDayCount) {
        this.classDayCount = classDayCount;
    }

    public String getPatrolClassUrl() {
        return patrolClassUrl;
    }

    public void setPatrolClassUrl(String patrolClassUrl) {
        this.patrolClassUrl = patrolClassUrl;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Returns an empty string rather than null when no lesson is attached, so the result can be
     * shown or concatenated directly. Otherwise the text comes from the lesson's own
     * getCourseTypeStr.
     */
    public String getCourseTypeStr() {
        // When a loaded patch reports isSupported, its result is cast and returned and the body
        // below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13618);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The lesson is read twice; a concurrent setLesson(null) between the reads could make the
        // second call hit null.
        return getLesson() == null ? "" : getLesson().getCourseTypeStr();
    }
}

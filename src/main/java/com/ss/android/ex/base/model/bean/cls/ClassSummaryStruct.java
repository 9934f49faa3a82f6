/*
 * Holds the summary form of one class, mapped by Gson from snake_case JSON onto public fields,
 * with getters and setters over the same state. Beyond raw data it derives three answers.
 * getCourseDeductFlag maps the status code and classConsumed onto a three-state FlagBoolean.
 * isCancelable compares the current time from DateUtils2 with cancelableTime. hasCancelableTime
 * tells whether that deadline was sent at all. Several fields have no accessors and are read
 * directly, among them the report status and URL, the AI assist data, the reward count and the
 * fake-live flag.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.AiAssistSummaryStruct;
import com.ss.android.ex.base.model.bean.custom.FlagBoolean;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.FinishCourseReportStatus;
import com.ss.android.ex.base.utils.DateUtils2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ClassSummaryStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("class_id")
    public long classId;
    @SerializedName("class_id_str")
    public String classIdStr;
    @SerializedName("begin_time")
    public long beginTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("status")
    public ClassStatus status;
    @SerializedName("student_class_url")
    public String studentClassUrl;
    @SerializedName("cancelable_time")
    public long cancelableTime;
    @SerializedName("reschedulable_time")
    public long reschedulableTime;
    @SerializedName("lesson")
    public LessonSummaryStruct lesson;
    @SerializedName("teacher")
    public TeacherSummaryStruct teacher;
    @SerializedName("prepare")
    public StudentPrepareSummaryStruct prepare;
    @SerializedName("homework")
    public StudentHomeWorkSummaryStruct homework;
    @SerializedName("replay")
    public ClassReplayStruct replay;
    @SerializedName("comment")
    public ClassCommentStruct comment;
    @SerializedName("class_consumed")
    public boolean classConsumed;
    @SerializedName("reward_count")
    public CommentRewardStruct rewardCount;
    /**
     * Declared int here, while ClassDetailsStruct maps the same key into a long.
     */
    @SerializedName("class_day_count")
    public int classDayCount;
    @SerializedName("fake_live_attended")
    public boolean fake_live_attended;//是否虚拟参课
    @SerializedName("patrol_class_url")
    public String patrolClassUrl;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("is_minor_over_term")
    public boolean isMinorOverTerm;

    /**
     * Null when the key is absent or the value matches no FinishCourseReportStatus constant.
     */
    @SerializedName("finish_course_report_status")
    public FinishCourseReportStatus finishCourseReportStatus;
    @SerializedName("finish_course_report_url")
    public String mFinishCourseReportUrl;
    @SerializedName("ai_assist_details_struct")
    public AiAssistSummaryStruct ai_assist_details_struct;

    /**
     * Returns NONE when status is null or its code is not in the list below; otherwise it returns
     * TRUE or FALSE following classConsumed. For example, code 8 with classConsumed true gives
     * TRUE, code 8 with false gives FALSE, and code 15 gives NONE whatever classConsumed holds.
     */
    public FlagBoolean getCourseDeductFlag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13620);
        if (proxyResult.isSupported) {
            return (FlagBoolean) proxyResult.result;
        }
        // The sixteen codes are boxed into a fresh list on each call. contains then scans it
        // linearly using equals.
        List<Integer> shouldDeductCodeList = Arrays.asList(7,8,9,10,11,12,13,14,17,21,22,25,26,27,28,29);
        // The null check must come first, since getCode is called on status.
        if (status != null && shouldDeductCodeList.contains(status.getCode())) {
            return classConsumed ? FlagBoolean.TRUE : FlagBoolean.FALSE;
        } else {
            return FlagBoolean.NONE;
        }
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

    public LessonSummaryStruct getLesson() {
        return lesson;
    }

    public void setLesson(LessonSummaryStruct lesson) {
        this.lesson = lesson;
    }

    public TeacherSummaryStruct getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherSummaryStruct teacher) {
        this.teacher = teacher;
    }

    public StudentPrepareSummaryStruct getPrepare() {
        return prepare;
    }

    public void setPrepare(StudentPrepareSummaryStruct prepare) {
        this.prepare = prepare;
    }

    public StudentHomeWorkSummaryStruct getHomework() {
        return homework;
    }

    public void setHomework(StudentHomeWorkSummaryStruct homework) {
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

    public boolean getClassConsumed() {
        return classConsumed;
    }

    public void setClassConsumed(boolean classConsumed) {
        this.classConsumed = classConsumed;
    }

    public int getClassDayCount() {
        return classDayCount;
    }

    public void setClassDayCount(int classDayCount) {
        this.classDayCount = classDayCount;
    }

    /**
     * True only while the current time is strictly before cancelableTime, both in epoch
     * milliseconds as Calendar.getTimeInMillis gives them. For example, with cancelableTime 1000,
     * a current time of 999 gives true and 1000 gives false. A missing cancelable_time leaves 0,
     * so this returns false, and hasCancelableTime tells that case apart.
     */
    public boolean isCancelable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13621);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return DateUtils2.getCurrentCalendar().getTimeInMillis() < cancelableTime;
    }

    /**
     * Any positive value counts as a sent deadline, and 0 or a negative value counts as none.
     * Unlike isCancelable, it does not go through the patch proxy.
     */
    public boolean hasCancelableTime() {
        return cancelableTime > 0;
    }

    public boolean isMinorOverTerm() {
        return isMinorOverTerm;
    }

    public void setMinorOverTerm(boolean minorOverTerm) {
        isMinorOverTerm = minorOverTerm;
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
}
